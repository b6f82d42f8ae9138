package com.galrifen.cleaner.activity.rambooster;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import java.util.Random;

/**
 * Runs one ticker step on the main thread. Below totalSteps, each run shows the activity's next
 * tick value, reposts itself 500 ms later and then advances currentStep. When currentStep equals
 * totalSteps, it shows max and cancels the TimerTask. On SDK above 23 it also reveals the
 * optimized layout if the last optimize was under a minute ago.
 */
class CountTickRunnable implements Runnable {
    final RAMActivity.CountdownTask countdownTask;
    final Handler handler;

    CountTickRunnable(RAMActivity.CountdownTask countdownTask, Handler handler) {
        this.countdownTask = countdownTask;
        this.handler = handler;
    }

    public void run() {
        if (this.countdownTask.currentStep == this.countdownTask.totalSteps) {
            this.countdownTask.activity.tickerView.setText(this.countdownTask.max + "");
            this.countdownTask.cancel();
            System.out.println("i am here");
            if (!this.countdownTask.activity.isOptimizeDue() && Build.VERSION.SDK_INT > 23) {
                this.countdownTask.activity.ramOptimizedLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        new Random().nextInt(50);
        this.countdownTask.activity.tickerView.setText(this.countdownTask.activity.nextTickValue() + "");
        this.handler.postDelayed(this, 500);
        this.countdownTask.currentStep++;
    }
}
