/*
 * Runnable that takes a snapshot of the manager's cached user and its listener keys while holding
 * the manager's lock. Outside the lock, it hands separate copies of that user to the process
 * manager, to the socket client manager and to each snapshotted listener. When no user is cached,
 * nothing is delivered.
 */
package com.obdarex.core.login.provider;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.socket.SocketClientManager;
import com.obdarex.core.util.Logger;

import java.util.HashSet;
import java.util.Set;

class LoginNotifyTask implements Runnable
{
   final LoginUserManager owner;

   LoginNotifyTask(LoginUserManager manager)
   {
      this.owner = manager;
   }

   @Override
   public void run()
   {
      LoginUserInfo result = null;
      Set<LoginUserManager.UserListener> listeners = null;
      // Copying under the lock lets the callbacks below run without holding it, so listeners may
      // change the manager safely.
      synchronized (this.owner)
      {
         if (this.owner.cachedUser != null)
         {
            result = this.owner.cachedUser.copy();
            listeners = new HashSet<LoginUserManager.UserListener>(this.owner.listeners.keySet());
         }
      }
      if (result != null)
      {
         ProcessManager.getInstance().onUserLoaded(result.copy());
         SocketClientManager.getInstance().onUserLoaded(result.copy());
         if(listeners != null && listeners.size() > 0){
        	 for(LoginUserManager.UserListener listener : listeners)
             {
                // A failing listener is only logged, so the remaining listeners are still
                // notified.
                try
                {
                   listener.onUserLoaded(result.copy());
                }
                catch (Exception ex)
                {
                   Logger.log("LoginUserDataSource", "" + ex);
                }
             }
         }
      }
   }
}
