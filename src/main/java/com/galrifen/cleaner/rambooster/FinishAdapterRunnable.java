package com.galrifen.cleaner.rambooster;

class FinishAdapterRunnable implements Runnable {
    final SaverFinishActivity activity;

    FinishAdapterRunnable(SaverFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new AppIconAdapter replaces the old one, so the grid rebuilds its cells.
        this.activity.runningAppsGrid.setAdapter(this.activity.new AppIconAdapter());
    }
}
