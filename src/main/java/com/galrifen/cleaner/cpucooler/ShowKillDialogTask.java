/*
 * Ends the removal chain 300 ms after step 11 by asking the activity to show its dialog, about
 * 3600 ms after kill started.
 */
package com.galrifen.cleaner.cpucooler;

class ShowKillDialogTask implements Runnable {

    final RemoveItemStep11 previousStep;

    ShowKillDialogTask(RemoveItemStep11 removeItemStep11) {
        this.previousStep = removeItemStep11;
    }

    /**
     * Eleven hops back reach step 1's adapter, whose context must be a CPUKillActivity for the
     * cast to succeed.
     */
    public void run() {
        ((CPUKillActivity) previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.previousStep.adapter.context).showDialog();
    }
}
