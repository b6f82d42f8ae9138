/*
 * Step 4 of the removal chain takes out the head row, notifies the adapter, and queues step 5
 * after another 300 ms.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep4 implements Runnable {

    final RemoveItemStep3 previousStep;

    RemoveItemStep4(RemoveItemStep3 removeItemStep3) {
        this.previousStep = removeItemStep3;
    }

    public void run() {
        // Three hops back through the chain reach step 1's adapter.
        this.previousStep.previousStep.previousStep.adapter.data.remove(0);
        this.previousStep.previousStep.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new RemoveItemStep5(this), 300);
    }
}
