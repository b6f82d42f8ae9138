package com.galrifen.cleaner.activity.rambooster;

/**
 * Posted 1.5 s after resume on SDK above 23 when optimize is due; starts an "init" OptimizeTask.
 */
class InitTaskStarter implements Runnable {
    final RAMActivity activity;

    InitTaskStarter(RAMActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.new OptimizeTask().execute("init");
    }
}
