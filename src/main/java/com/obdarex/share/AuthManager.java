/*
 * Starts third-party sign-in. Sina Weibo and QQ go through Umeng's doOauthVerify, and their
 * results reach the AuthCallback through AuthListenerBridge. The WeChat methods send a SendAuth
 * request straight through the WeChat SDK, so their results do not come back through this class.
 * For the Umeng flows, the hosting activity must pass its onActivityResult on to
 * handleActivityResult so the SDK can deliver the result.
 */
package com.obdarex.share;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 授权管理类
 */
public class AuthManager extends ShareBase {

    //授权回调
    AuthCallback callback;

    /**
     * The bridge keeps this manager and reads its callback field only when a result arrives.
     */
    private UMAuthListener authListener = new AuthListenerBridge(this);
    Activity activity;

    /**
     * 授权回调函数
     */
    public interface AuthCallback {
        void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);
        void onError(SHARE_MEDIA platform, int action, Throwable t);
        void onCancel(SHARE_MEDIA platform, int action);
    }

    /**
     * 授权构造函数
     *
     * @param activity
     */
    public AuthManager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 授权新浪微博
     *
     */
    public void authSina() {
        SHARE_MEDIA platfrom = SHARE_MEDIA.SINA;
        shareApi.doOauthVerify(activity, platfrom, authListener);
    }

    /**
     * 登录
     *
     */
    public void loginWeixin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // This differs from bindWeixin only in the state string, which WeChat returns with the
        // auth response so the two flows can be told apart.
        req.state = "login";
        // A new WeChat API object is created for each call from the static wxAppId.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, ShareConfig.wxAppId);
        wxApi.sendReq(req);
    }
    /**
     * 授权
     *
     */
    public void bindWeixin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, ShareConfig.wxAppId);
        wxApi.sendReq(req);
    }

    /**
     * 授权QQ
     *
     */
    public void authQq() {
        SHARE_MEDIA platfrom = SHARE_MEDIA.QQ;
        shareApi.doOauthVerify(activity, platfrom, authListener);
    }

    /**
     * ActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // shareApi is set in the ShareBase constructor; the check only guards the delegation.
        if (shareApi != null)
            shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置回调
     *
     * @param callback
     */
    public void setCallback(AuthCallback callback) {
        // Passing null stops forwarding, and the bridge then drops results.
        this.callback = callback;
    }

}
