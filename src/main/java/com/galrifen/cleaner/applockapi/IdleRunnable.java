/*
 * Runnable that RunningAppTask posts to the main thread; its run body is empty, and it only holds
 * the task that posted it.
 */
package com.galrifen.cleaner.applockapi;

class IdleRunnable implements Runnable {
    final RunningAppTask runningAppTask;

    IdleRunnable(RunningAppTask runningAppTask) {
        this.runningAppTask = runningAppTask;
    }

    public void run() {
    }
}
