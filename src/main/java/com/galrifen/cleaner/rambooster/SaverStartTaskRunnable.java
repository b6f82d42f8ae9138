package com.galrifen.cleaner.rambooster;

class SaverStartTaskRunnable implements Runnable {
    final SaverActivity activity;

    SaverStartTaskRunnable(SaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An AsyncTask executes only once, so each run builds a new AppLoadTask.
        this.activity.new AppLoadTask().execute(new String[]{"init"});
    }
}
