/*
 * Step 3 of the removal chain takes out the adapter's head row and then queues step 4 to run 300
 * ms later.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep3 implements Runnable {

    final RemoveItemStep2 previousStep;

    RemoveItemStep3(RemoveItemStep2 removeItemStep2) {
        this.previousStep = removeItemStep2;
    }

    public void run() {
        // Two previousStep hops are needed to reach the adapter held by step 1.
        this.previousStep.previousStep.adapter.data.remove(0);
        this.previousStep.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new RemoveItemStep4(this), 300);
    }
}
