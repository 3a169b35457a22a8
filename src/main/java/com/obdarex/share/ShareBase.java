/*
 * Base for AuthManager and ShareManager. The constructor gets the Umeng share API for the context
 * and registers the WeChat, Sina and QQ ids and keys read from ShareConfig's static fields, so
 * ShareConfig must hold its final values before the first manager is built. setDialog writes a
 * static Umeng setting, so it affects every instance, not only this one.
 */
package com.obdarex.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享基类
 */
public class ShareBase {

    //第三方分享
    protected UMShareAPI shareApi;

    /**
     * 构造函数
     *
     * @param context
     */
    public ShareBase(Context context) {
        shareApi = UMShareAPI.get(context);

        //设置微信分享
        PlatformConfig.setWeixin(ShareConfig.wxAppId, ShareConfig.wxAppSecret);
        //设置新浪微博
        PlatformConfig.setSinaWeibo(ShareConfig.sinaAppKey, ShareConfig.sinaAppSecret);
        //设置QQ平台
        PlatformConfig.setQQZone(ShareConfig.qqAppId, ShareConfig.qqAppKey);
    }

    /**
     * 设置分享加载dialog
     *
     * @param dialog
     */
    public void setDialog(Dialog dialog) {
        // Config.dialog is static, so the last dialog set is used by all share and auth flows.
        Config.dialog = dialog;
    }

    /**
     * 检测该平台是否安装了
     *
     * @param activity
     * @param platform
     * @return
     */
    public boolean isInstalled(Activity activity, SHARE_MEDIA platform) {
        if (shareApi != null) {
            // Returns false when there is no API object.
            return shareApi.isInstall(activity, platform);
        }
        return false;
    }

}
