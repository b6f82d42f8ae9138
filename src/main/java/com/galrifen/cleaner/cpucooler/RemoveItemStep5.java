/*
 * Step 5 of the removal chain deletes the first remaining row, notifies the adapter, and then
 * queues step 6 after 300 ms.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep5 implements Runnable {

    final RemoveItemStep4 previousStep;

    RemoveItemStep5(RemoveItemStep4 removeItemStep4) {
        this.previousStep = removeItemStep4;
    }

    public void run() {
        // Four previousStep hops walk back to step 1, where the adapter is stored.
        this.previousStep.previousStep.previousStep.previousStep.adapter.data.remove(0);
        this.previousStep.previousStep.previousStep.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new RemoveItemStep6(this), 300);
    }
}
