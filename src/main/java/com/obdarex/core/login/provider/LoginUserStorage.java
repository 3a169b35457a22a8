/*
 * Keeps the login user as one JSON string under the key_login_userinfo preference. storeUser
 * writes the version 1 layout and readUser parses that layout back into a LoginUserInfo.
 * restoreUser converts a record whose Version is 0 or missing: it maps the record's older fields
 * and rewrites it through storeUser, after which readUser can parse it.
 */
package com.obdarex.core.login.provider;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.core.storage.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

class LoginUserStorage
{
   private static String versionKey = "Version";

   private static String uidKey = "mUid";

   private static String tokenKey = "mToken";

   private static String devIdKey = "mDevId";

   private static String newKey = "mNew";

   private static String curPageKey = "mCurpage";

   private static String loginedKey = "mLogined";

   public static void restoreUser()
   {
      String userInfo = PreferenceStore.getInstance().getString("key_login_userinfo", "");
      if (!TextUtils.isEmpty(userInfo))
      {
         try
         {
            JSONObject json = new JSONObject(userInfo);
            LoginUserInfo user = new LoginUserInfo();
            // optInt gives 0 when Version is absent, so a record without that key is converted,
            // while a version 1 record is left untouched.
            if (json.optInt(versionKey) == 0)
            {

               user.uid = json.optLong(uidKey);
               user.token = JsonUtils.optString(json, tokenKey);
               user.deviceId = JsonUtils.optString(json, devIdKey);
               // The older layout has no logined key: a nonzero mCurpage maps to logined 0, and a
               // zero or missing mCurpage maps to 1.
               user.logined = json.optInt(curPageKey) != 0 ? 0 : 1;
               user.newUser = json.optInt(newKey);
               user.version = 1;
               // storeUser writes Version 1, so a later call finds a nonzero version and does not
               // convert the same record again.
               storeUser(user);
            }
         }
         catch (JSONException e)
         {
            // A malformed string is only logged, and the stored preference stays as it was.
            e.printStackTrace();
         }
      }
   }

   public static void storeUser(LoginUserInfo user)
   {
      // A null user is ignored and nothing is written.
      if (user != null)
      {
         String userInfo = PreferenceStore.getInstance().getString("key_login_userinfo", "");
         JSONObject json = new JSONObject();
         try
         {
            json.put(uidKey, user.uid);
            json.put(tokenKey, user.token);
            json.put(devIdKey, user.deviceId);
            json.put(loginedKey, user.logined);
            json.put(newKey, user.newUser);
            json.put(versionKey, 1);
            json.put("access_expiresin", user.accessExpiresIn);
            json.put("refresh_expiresin", user.refreshExpiresIn);
            json.put("refresh_token", user.refreshToken);
            json.put("user_type", user.userType);
         }
         catch (JSONException e)
         {
            e.printStackTrace();
         }
         // The preference is rewritten only when the new JSON text differs from the stored text,
         // which avoids redundant writes.
         if (!TextUtils.equals(json.toString(), userInfo))
            PreferenceStore.getInstance().putValue("key_login_userinfo", json.toString());
      }
   }

   public static LoginUserInfo readUser()
   {
      // Never returns null. An empty preference, or one that fails to parse, yields a default
      // LoginUserInfo, and numeric fields whose key is missing read as 0.
      LoginUserInfo user = new LoginUserInfo();
      String userInfo = PreferenceStore.getInstance().getString("key_login_userinfo", "");
      if (!TextUtils.isEmpty(userInfo))
      {
         try
         {
            JSONObject json = new JSONObject(userInfo);
            user.uid = json.optLong(uidKey);
            user.token = JsonUtils.optString(json, tokenKey);
            user.deviceId = JsonUtils.optString(json, devIdKey);
            user.logined = json.optInt(loginedKey);
            user.newUser = json.optInt(newKey);
            user.version = json.optInt(versionKey);
            user.accessExpiresIn = json.optLong("access_expiresin");
            user.refreshExpiresIn = json.optLong("refresh_expiresin");
            user.refreshToken = json.optString("refresh_token");
            user.userType = json.optInt("user_type");
         }
         catch (JSONException e)
         {
            e.printStackTrace();
         }
      }
      return user;
   }

}
