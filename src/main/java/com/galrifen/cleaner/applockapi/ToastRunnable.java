/*
 * Shows a custom view as a short toast, centred at the bottom and offset 30 pixels up, using the
 * service's application context. It is a Runnable so it can be posted to a thread that has a
 * Looper.
 */
package com.galrifen.cleaner.applockapi;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class ToastRunnable implements Runnable
{
   final Lockservice service;
   final View view;

   ToastRunnable(Lockservice service1, View view1)
   {
      service = service1;
      view = view1;
   }

   public void run()
   {
      Toast toast = new Toast(service.getApplicationContext());
      // Duration 0 is the value of Toast.LENGTH_SHORT.
      toast.setDuration(0);
	  toast.setGravity(Gravity.BOTTOM,0,30);
      toast.setView(view);
      toast.show();
   }
}
