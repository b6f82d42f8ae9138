/*
 * Click listener that asks PasswordActivity to open the store page for one fixed package id,
 * passing the activity itself as the context.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class ProAppClickListener implements android.view.View.OnClickListener
{
   final PasswordActivity passwordActivity;

   ProAppClickListener(PasswordActivity passwordactivity)
   {
      passwordActivity = passwordactivity;
   }

   public void onClick(View view)
   {
      passwordActivity.openPlayStore(passwordActivity, "pnd.app.vault_pro");
   }
}
