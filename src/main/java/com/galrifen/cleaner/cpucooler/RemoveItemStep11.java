/*
 * Last removal step, eleventh after kill's own removal, which deletes the twelfth row and then
 * schedules the dialog task 300 ms later.
 */
package com.galrifen.cleaner.cpucooler;

import android.os.Handler;

class RemoveItemStep11 implements Runnable {

    final RemoveItemStep10 previousStep;

    RemoveItemStep11(RemoveItemStep10 removeItemStep10) {
        this.previousStep = removeItemStep10;
    }

    public void run() {
        // Ten hops back reach step 1 and its adapter; the chain holds no other adapter reference.
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.data.remove(0);
        this.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.notifyItemRangeRemoved(0, 1);
        new Handler().postDelayed(new ShowKillDialogTask(this), 300);
    }
}
