package com.galrifen.cleaner.rambooster;

class SaverAdapterRunnable implements Runnable {
    final SaverActivity activity;

    SaverAdapterRunnable(SaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A fresh AppIconAdapter replaces the old one, so the grid rebuilds its cells.
        this.activity.runningAppsGrid.setAdapter(this.activity.new AppIconAdapter());
    }
}
