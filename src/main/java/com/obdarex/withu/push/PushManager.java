/*
 * Keeps the device registered for push messages while a user is logged in, and reports the push
 * token to the server. Setting a uid picks a push provider from the phone's ROM, wraps it in a
 * PushClient that reports back to onTokenReceived, and starts registration; clearing the uid
 * unregisters. A main-looper handler carries two delayed messages: 1 is a 30-second registration
 * timeout, and 2 resends the token after a failed upload. The shared registered flag decides which
 * of these still apply.
 */
package com.obdarex.withu.push;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.login.provider.UserBoundListener;
import com.obdarex.push.PushClient;
import com.obdarex.push.PushTokenListener;
import com.obdarex.push.huawei.HuaweiPush;
import com.obdarex.push.xiaomi.XiaomiPush;
import com.obdarex.push.xinge.XingePush;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.RomUtils;

import java.util.HashMap;
import java.util.Map;

public class PushManager extends UserBoundListener implements
        PushTokenListener, HttpCallback {

    private static final String TAG = PushManager.class.getSimpleName();

    private static PushManager instance;

    private PushManager() {}

    public static PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    private PushClient pushClient;

    /**
     * True from the moment register is requested until unregistration or a timeout. It blocks
     * duplicate registration and gates token resends.
     */
    private boolean registered;

    private PushHandler handler;

    private String serviceType;


    @Override
    protected void setUid(long uid) {
        super.setUid(uid);
        // The client and the handler are built once, on the first uid. This step must come first
        // because startRegistration uses the handler.
        if (pushClient == null) {
            initPushClient();
        }
        startRegistration();
    }

    private void initPushClient() {
        handler = new PushHandler(Looper.getMainLooper());
        // MIUI is checked before EMUI, so a ROM that reports both gets the Xiaomi client.
        // serviceType is the code sent with the token.
        if (RomUtils.isMiui()) {
            serviceType = "9";
            pushClient = new PushClient(QinJianApplication.getInstance(), new XiaomiPush(), this);
        } else if (RomUtils.isEmui()) {
            serviceType = "8";
            pushClient = new PushClient(QinJianApplication.getInstance(), new HuaweiPush(), this);
        } else {
            serviceType = "3";
            pushClient = new PushClient(QinJianApplication.getInstance(), new XingePush(), this);
        }
    }

    @Override
    protected void clearUid() {
        super.clearUid();
        if (pushClient != null) {
            unregisterPush();
        }
    }


    private void startRegistration() {
        // While registration is underway its pending timeout or retry stays. Otherwise both
        // messages are cleared first, so repeated calls do not stack timeouts or retries.
        if (registered) {
            return;
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
        // With no logged-in user, registered stays false, so a later call can start over.
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            return;
        }
        // The flag is set before register is called, so a repeated call made meanwhile returns
        // early.
        registered = true;
        pushClient.register();
        // If no token arrives within 30 seconds, message 1 clears the flag and runs this method
        // again.
        handler.sendEmptyMessageDelayed(1, 30000);
    }

    @Override
    public void onTokenReceived(String token) {
        Logger.info("token", "push token received");
        registerToken(token);
        // Only the timeout is cancelled. registered stays true, so later setUid calls skip
        // registration until clearUid.
        handler.removeMessages(1);
    }

    private void unregisterPush() {
        // A queued resend (message 2) stays, but handleMessage drops it because registered is
        // false by then.
        handler.removeMessages(1);
        if (registered) {
            registered = false;
            pushClient.unregister();
        }
    }

    public void setPushEnabled(boolean enabled) {
        if (pushClient != null) {
            pushClient.setEnabled(enabled);
        }
    }

    private void registerToken(String token) {
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(
                HttpRequestCode.HTTPREQUESTCODE_PUSH.ordinal());
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("deviceToken", token);
        requestParams.put("deviceBrand", android.os.Build.MANUFACTURER);
        requestParams.put("deviceType", "1");
        requestParams.put("appCode", "withu");
        requestParams.put("serviceType", serviceType);
        try {
            // If the package lookup fails, the request is sent without versionCode.
            requestParams.put("versionCode", CoreApplication.getContext().getPackageManager().getPackageInfo(CoreApplication.getContext().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestEntity.setRequestParams(requestParams);
        HttpRequestHelper.send(null, requestEntity,
                this);
    }

    @Override
    public void onFailure(ServerHttpRequestBaseEntity requestEntity,
                                            int errorcode, String errormessage, Exception exception) {
        // This object is the callback for its requests, so only push-registration requests are
        // acted on.
        if (requestEntity != null
                && requestEntity.getHttpRequestCode() == HttpRequestCode.HTTPREQUESTCODE_PUSH
                .ordinal()) {
            Logger.info(TAG, "register server push failed : " + errormessage);
            String deviceToken = requestEntity.getStringRequestValue("deviceToken");
            scheduleRegisterRetry(deviceToken);
        }
    }

    @Override
    public void onResponse(ServerHttpResponseBaseEntity responseEntity) {
        if (responseEntity != null
                && responseEntity.getHttpRequestCode() == HttpRequestCode.HTTPREQUESTCODE_PUSH
                .ordinal() && responseEntity.getResultCode() != 0) {
            // A nonzero result code counts as a failure. The token is read back from the original
            // request, so the resend uses the same one.
            String deviceToken = responseEntity.getRequestEntity()
                    .getStringRequestValue("deviceToken");
            scheduleRegisterRetry(deviceToken);
        }
    }

    private void scheduleRegisterRetry(String deviceToken) {
        // Removing the old message first keeps at most one resend pending, and it carries the
        // latest token.
        handler.removeMessages(2);
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = deviceToken;
        handler.sendMessageDelayed(message, 30000);
    }

    private class PushHandler extends Handler {

        public PushHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                Logger.debug(TAG, "handler register push");
                // Clearing the flag lets startRegistration get past its early return and ask the
                // provider again.
                registered = false;
                startRegistration();
            } else if (message.what == 2) {
                if (!registered) {
                    return;
                }
                Object token = message.obj;
                // The null check comes first because String.valueOf(null) gives the text "null",
                // which would pass the empty check.
                if (token != null && !TextUtils.isEmpty(String.valueOf(token))) {
                    registerToken(String.valueOf(token));
                }
            }
        }

    }

}
