/*
 * Dialog confirm listener that logs the user out. It closes the dialog, sends a logout request and
 * clears the stored user. It then runs the first-launch startup hook, finishes every open activity
 * and reopens the SMS screen with argument 1.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.startup.AppStartup;

class SettingsLogoutListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsLogoutListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The local logout steps below do not depend on the result of this call.
        HttpRequestHelper.send(null, new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_LOGINOUT.ordinal()), null);
        LoginUserDbWriter.clearUser();
        AppStartup.onFirstLaunch();
        QinJianApplication.getInstance().finishAllActivities();
        activity.finish();
        // The SMS screen is started from the finishing activity, after every other activity has
        // been closed.
        SendSmsActivity.start(activity, 1);
    }
}
