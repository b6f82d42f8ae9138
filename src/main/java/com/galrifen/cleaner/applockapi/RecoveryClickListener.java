/*
 * Click listener that starts the Recovery screen from PasswordActivity and passes the extra
 * "_nav_type" set to "from_pattern".
 */
package com.galrifen.cleaner.applockapi;

import android.content.Intent;
import android.view.View;

class RecoveryClickListener implements android.view.View.OnClickListener
{
   final PasswordActivity passwordActivity;

   RecoveryClickListener(PasswordActivity passwordactivity)
   {
      passwordActivity = passwordactivity;
   }

   public void onClick(View view)
   {
      // The application context only names the target class; the Activity starts it, so no
      // new-task flag is needed.
      Intent intent = new Intent(passwordActivity.getApplicationContext(), Recovery.class);
      intent.putExtra("_nav_type", "from_pattern");
      passwordActivity.startActivity(intent);
   }
}
