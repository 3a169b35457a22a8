/*
 * Base listener that registers itself with the LoginUserManager singleton when constructed. On
 * each user load it keeps its uid in step with the login state: the manager's uid while logged in,
 * and 0 otherwise.
 */
package com.obdarex.core.login.provider;

public abstract class UserBoundListener implements LoginUserManager.UserListener
{
   protected long uid;

   public UserBoundListener()
   {
      LoginUserManager.getInstance().addListener(this);
   }

   protected void setUid(long uid)
   {
      this.uid = uid;
   }

   protected void clearUid()
   {
      this.uid = 0;
   }

   @Override
   public void onUserLoaded(LoginUserInfo user)
   {
      if (LoginUserManager.getInstance().isLoggedIn())
      {
         if (user.uid != this.uid)
         {
            setUid(LoginUserManager.getInstance().getUid());
         }
      }
      else
      {
         if (this.uid != 0)
         {
            clearUid();
         }
      }
   }
}
