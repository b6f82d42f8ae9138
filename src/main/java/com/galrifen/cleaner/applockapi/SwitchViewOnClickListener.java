/*
 * Switches the PIN lock away from its fingerprint prompt: parentLayout2 becomes visible and
 * fingerprintLayout is set to GONE, which also frees its space.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class SwitchViewOnClickListener implements View.OnClickListener {


        final PinLock pinLock;

        SwitchViewOnClickListener(final PinLock c) {
            pinLock = c;
        }

        @Override
        public void onClick(View view) {
            pinLock.parentLayout2.setVisibility(View.VISIBLE);
            pinLock.fingerprintLayout.setVisibility(View.GONE);
        }

}
