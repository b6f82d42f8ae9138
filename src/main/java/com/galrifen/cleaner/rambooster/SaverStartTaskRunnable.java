package com.galrifen.cleaner.rambooster;

class SaverStartTaskRunnable implements Runnable {
    final SaverActivity activity;

    SaverStartTaskRunnable(SaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An AsyncTask executes only once, so each run builds a new OptimizeTask.
        this.activity.new OptimizeTask().execute(new String[]{"init"});
    }
}
