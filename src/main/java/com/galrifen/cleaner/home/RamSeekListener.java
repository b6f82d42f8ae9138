/*
 * Copies every progress change of the RAM arc into ramSpaceText as a plain number, whether the
 * user or the code made the change.
 */
package com.galrifen.cleaner.home;

import com.galrifen.cleaner.util.SeekArc;

class RamSeekListener implements SeekArc.SeekArcListener {
    final RamFragment fragment;

    RamSeekListener(RamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        this.fragment.ramSpaceText.setText(String.valueOf(progress));
    }
}
