package com.galrifen.cleaner.util;

import android.os.Handler;
import android.os.Message;

class WheelHandler extends Handler {
  final ProgressWheel progressWheel;

  WheelHandler(ProgressWheel progressWheel) {
    this.progressWheel = progressWheel;
  }

  // Advances the spin by one step and schedules the next frame while spinning.
  @Override
  public void handleMessage(Message message) {
    progressWheel.invalidate();
    if (progressWheel.isSpinning) {
      progressWheel.progress = (progressWheel.progress + progressWheel.spinSpeed);
      // Any overshoot past 360 resets to 0 rather than wrapping. Exactly 360 is kept for one
      // frame.
      if (progressWheel.progress > 360) progressWheel.progress = 0;
      // Rescheduling only while spinning is what stops the frame loop.
      progressWheel.spinHandler.sendEmptyMessageDelayed(0, progressWheel.delayMillis);
    }

  }
}
