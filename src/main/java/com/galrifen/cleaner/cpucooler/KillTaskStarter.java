package com.galrifen.cleaner.cpucooler;

class KillTaskStarter implements Runnable {

    final CPUKillActivity activity;

    KillTaskStarter(CPUKillActivity cpuKillActivity) {
        this.activity = cpuKillActivity;
    }

    public void run() {
        // Each run builds a new LoadAppsTask bound to this activity and passes "init".
        this.activity.new LoadAppsTask().execute(new String[]{"init"});
    }
}
