/*
 * Runnable that handles two kinds of server response for the SMS screen: a third-party login
 * result and an SMS code result. A successful login writes the user record and opens the main
 * screen. A successful code request opens the join screen with the formatted phone number, country
 * code and returned SMS code. Failures show the response's error, and entities of any other type
 * are ignored without touching the dialog.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.UserSession;
import com.obdarex.core.login.LoginUtils;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserThirdPartyLoginEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class SendSmsLoginResultTask implements Runnable {
    final SendSmsActivity activity;
    final ServerHttpResponseBaseEntity entity;

    SendSmsLoginResultTask(SendSmsActivity activity, ServerHttpResponseBaseEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        if (entity instanceof ServerHttpResponseUserThirdPartyLoginEntity) {
            if (((ServerHttpResponseUserThirdPartyLoginEntity) entity).getResultCode() == 0) {
                ServerHttpResponseUserThirdPartyLoginEntity loginEntity = (ServerHttpResponseUserThirdPartyLoginEntity) entity;
                ServerHttpRequestBaseEntity requestBaseEntity = loginEntity.getRequestEntity();
                // Without a request entity no user record is written, yet the main screen still
                // opens.
                if (requestBaseEntity != null) {
                    // The provider id is read back from the original request's params and must be
                    // stored there as an Integer, or the cast throws.
                    int provider = ((Integer) requestBaseEntity.getRequestParams().get("provider")).intValue();
                    LoginUserDbWriter.writeUser(loginEntity.getUid(),
                            loginEntity.getToken(),
                            UserSession.getInstance().getUid(),
                            !loginEntity.isNewUser(),
                            loginEntity.isNewUser(),
                            loginEntity.getAccessExpiresIn(),
                            loginEntity.getRefreshExpiresIn(),
                            loginEntity.getRefreshToken(), provider);
                }
                // The loading dialog is not dismissed on a successful login.
                QinJianMainActivity.start(activity);
            } else {
                activity.dismissLoadingDialog();
                activity.showResultError(entity);
            }
        } else if (entity instanceof ServerHttpResponseSendSmsEntity) {
            if (entity.getResultCode() == 0) {
                // In update mode the join screen is opened through launchForResult with the extra
                // arguments true and 1; otherwise plain launch is used.
                if (activity.isUpdateMode) {
                    JoinActivity.launchForResult(activity, activity.formatPhoneNumber(LoginUtils.trimSpaces(activity.mobile)), activity.countryCode, ((ServerHttpResponseSendSmsEntity) entity).getSmsCode(), true, 1);
                } else {
                    JoinActivity.launch(activity, activity.formatPhoneNumber(LoginUtils.trimSpaces(activity.mobile)), activity.countryCode, ((ServerHttpResponseSendSmsEntity) entity).getSmsCode());
                }
            } else {
                activity.showResultError(entity);
            }

            // The SMS branch closes the dialog on success and on failure, while the login branch
            // closes it only on failure.
            activity.dismissLoadingDialog();
        }

    }
}
