/*
 * Column names shared by the login user provider's cursor and the manager that reads it.
 */
package com.obdarex.core.login.provider;

import android.provider.BaseColumns;

class LoginUserColumns implements BaseColumns {
    public static String[] projection = {
            "user_uid", "user_devid", "user_token", "user_logined", "user_new",
            "user_accessexpiresin", "user_refreshtoken", "user_refreshexpiresin", "user_type"
    };
}
