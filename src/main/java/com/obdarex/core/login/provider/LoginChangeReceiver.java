/*
 * Broadcast receiver that reacts to every intent it receives by asking its owning LoginUserManager
 * to reload user data.
 */
package com.obdarex.core.login.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginChangeReceiver extends BroadcastReceiver
{
   final LoginUserManager owner;

   LoginChangeReceiver(LoginUserManager manager)
   {
      this.owner = manager;
   }

   @Override
   public void onReceive(Context context, Intent intent)
   {
      this.owner.loadData();
   }
}
