/*
 * Step 6 of the removal chain removes the current head row, notifies the adapter, and schedules
 * step 7 300 ms later.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep6 implements Runnable {

    final RemoveItemStep5 previousStep;

    RemoveItemStep6(RemoveItemStep5 removeItemStep5) {
        this.previousStep = removeItemStep5;
    }

    public void run() {
        // Five hops back reach step 1, the only holder of the adapter reference.
        this.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.data.remove(0);
        this.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new RemoveItemStep7(this), 300);
    }
}
