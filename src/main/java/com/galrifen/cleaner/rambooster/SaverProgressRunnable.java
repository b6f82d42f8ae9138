/*
 * Steps the progress wheel until progress reaches progressDegrees. Each step advances
 * progressWheel, adds one to progress and progressStep to progressOffset, posts message 0 to
 * uiHandler and sleeps 8 ms; 360 steps take at least 2.88 s.
 */
package com.galrifen.cleaner.rambooster;

class SaverProgressRunnable implements Runnable {
    final SaverActivity activity;

    SaverProgressRunnable(SaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (this.activity.progress < this.activity.progressDegrees) {
            this.activity.progressWheel.advance();
            SaverActivity saverActivity = this.activity;
            saverActivity.progress++;
            saverActivity = this.activity;
            saverActivity.progressOffset += this.activity.progressStep;
            try {
                this.activity.uiHandler.sendEmptyMessage(0);
                Thread.sleep(8);
            } catch (InterruptedException e) {
                // An interrupt only prints the stack trace, and the loop keeps going until
                // progress catches up.
                e.printStackTrace();
            }
        }
    }
}
