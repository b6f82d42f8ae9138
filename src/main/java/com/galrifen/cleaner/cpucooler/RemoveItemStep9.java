/*
 * Step 9 of the removal chain removes the next head row and passes itself to step 10, which runs
 * 300 ms later.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep9 implements Runnable {

    final RemoveItemStep8 previousStep;

    RemoveItemStep9(RemoveItemStep8 removeItemStep8) {
        this.previousStep = removeItemStep8;
    }

    public void run() {
        // Eight previousStep hops are needed to reach the adapter stored in step 1.
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.data.remove(0);
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new RemoveItemStep10(this), 300);
    }
}
