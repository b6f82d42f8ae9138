/*
 * Step 2 of the removal chain: it removes the head row 300 ms after step 1 and schedules step 3
 * with the same delay.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep2 implements Runnable {

    final RemoveItemStep1 previousStep;

    RemoveItemStep2(RemoveItemStep1 removeItemStep1) {
        this.previousStep = removeItemStep1;
    }

    public void run() {
        // One hop back reaches step 1, which holds the adapter.
        this.previousStep.adapter.data.remove(0);
        this.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new RemoveItemStep3(this), 300);
    }
}
