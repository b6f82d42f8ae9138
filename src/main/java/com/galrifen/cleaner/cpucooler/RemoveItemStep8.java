/*
 * Step 8 of the removal chain removes the head row, notifies the adapter, and schedules step 9,
 * keeping the 300 ms spacing between removals.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep8 implements Runnable {

    final RemoveItemStep7 previousStep;

    RemoveItemStep8(RemoveItemStep7 removeItemStep7) {
        this.previousStep = removeItemStep7;
    }

    public void run() {
        // Seven hops back reach step 1; every step finds the adapter this way.
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.data.remove(0);
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new RemoveItemStep9(this), 300);
    }
}
