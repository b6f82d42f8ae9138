/*
 * Step 10 of the removal chain removes the head row 300 ms after step 9 and then schedules step
 * 11.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep10 implements Runnable {

    final RemoveItemStep9 previousStep;

    RemoveItemStep10(RemoveItemStep9 removeItemStep9) {
        this.previousStep = removeItemStep9;
    }

    public void run() {
        // Nine previousStep hops lead back to step 1, the only link that holds the adapter.
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.data.remove(0);
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new RemoveItemStep11(this), 300);
    }
}
