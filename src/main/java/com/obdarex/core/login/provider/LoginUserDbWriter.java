/*
 * Static helpers that write login user fields through the content resolver. Each helper updates
 * LoginUserContentProvider.CONTENT_URI with no selection or arguments, so the provider decides
 * which rows change.
 */
package com.obdarex.core.login.provider;

import android.content.ContentValues;

import com.obdarex.core.CoreApplication;

public class LoginUserDbWriter
{
   /**
    * Writes every user column in one update; the booleans are stored as 1 or 0 to match the
    * integer logined and newUser fields of LoginUserInfo.
    */
   public static void writeUser(long uid, String token, String deviceId, boolean logined, boolean newUser,
         long accessExpiresIn, long refreshExpiresIn, String refreshToken, int userType)
   {
      ContentValues values = new ContentValues();
      values.put("user_uid", uid);
      values.put("user_devid", deviceId);
      values.put("user_token", token);
      values.put("user_logined", logined ? 1 : 0);
      values.put("user_new", newUser ? 1 : 0);
      values.put("user_accessexpiresin", accessExpiresIn);
      values.put("user_refreshexpiresin", refreshExpiresIn);
      values.put("user_refreshtoken", refreshToken);
      values.put("user_type", userType);
      CoreApplication.getInstance().getContentResolver()
            .update(LoginUserContentProvider.CONTENT_URI, values, null, null);
   }

   /**
    * Sends only the logined column, set to 1, in the update.
    */
   public static void setLogined()
   {
      ContentValues values = new ContentValues();
      values.put("user_logined", 1);
      CoreApplication.getInstance().getContentResolver()
            .update(LoginUserContentProvider.CONTENT_URI, values, null, null);
   }

   /**
    * Gets cleared values by building a LoginUserInfo and calling reset(), then writes them to the
    * same columns that writeUser sets.
    */
   public static void clearUser()
   {
      LoginUserInfo user = new LoginUserInfo();
      user.reset();
      ContentValues values = new ContentValues();
      values.put("user_uid", user.uid);
      values.put("user_devid", user.deviceId);
      values.put("user_token", user.token);
      // logined and newUser are already ints in LoginUserInfo, so they are copied as-is instead of
      // being converted from booleans.
      values.put("user_logined", user.logined);
      values.put("user_new", user.newUser);
      values.put("user_accessexpiresin", user.accessExpiresIn);
      values.put("user_refreshexpiresin", user.refreshExpiresIn);
      values.put("user_refreshtoken", user.refreshToken);
      values.put("user_type", user.userType);
      CoreApplication.getInstance().getContentResolver()
            .update(LoginUserContentProvider.CONTENT_URI, values, null, null);
   }
}
