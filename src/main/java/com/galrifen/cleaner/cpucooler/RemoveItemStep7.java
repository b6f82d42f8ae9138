/*
 * Step 7 of the removal chain removes one more row from the top of the list and schedules step 8
 * after 300 ms.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep7 implements Runnable {

    final RemoveItemStep6 previousStep;

    RemoveItemStep7(RemoveItemStep6 removeItemStep6) {
        this.previousStep = removeItemStep6;
    }

    public void run() {
        // Six previousStep hops lead back to the adapter kept by step 1.
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.data.remove(0);
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new RemoveItemStep8(this), 300);
    }
}
