package com.galrifen.cleaner.activity.rambooster;

 /**
  * Posted 1.5 s after resume on SDK 23 or lower; starts an "init" OptimizeTask.
  */
 class DelayedInitStarter implements Runnable {
     final RAMActivity activity;

     DelayedInitStarter(RAMActivity activity) {
         this.activity = activity;
     }

     public  final void run() {
         activity.new OptimizeTask().execute("init");
     }
 }
