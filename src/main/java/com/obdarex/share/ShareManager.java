/*
 * Shares a MediaItem to WeChat friends or Moments, Sina Weibo, QQ or Qzone through Umeng's
 * ShareAction. Every share method sets the same text, title, target URL and image, differing only
 * in platform, and reports back through ShareListenerBridge to the ShareCallback. The constructor
 * also creates a WeChat API object that sendRequest uses for raw requests, and turns on Umeng's
 * global editor flag. buildImage picks the image source from item.imageSource.
 */
package com.obdarex.share;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.obdarex.model.MediaItem;

/**
 * 分享管理类
 */
public class ShareManager extends ShareBase {

    //微信API
    IWXAPI wxApi;

    //分享回调
    ShareCallback callback;

    /**
     * 分享回调接口
     */
    public interface ShareCallback {
        void onSuccess(SHARE_MEDIA platform);
        void onFailure(SHARE_MEDIA platform, Throwable t);
        void onCancel(SHARE_MEDIA platform);
    }

    /**
     * The field initializer runs after super() returns and before the constructor body; the bridge
     * keeps this manager.
     */
    private UMShareListener shareListener = new ShareListenerBridge(this);

    /**
     * 分享构造函数
     *
     * @param context
     */
    public ShareManager(Context context) {
        super(context);
        wxApi = WXAPIFactory.createWXAPI(context, ShareConfig.wxAppId);
        //编辑界面
        Config.OpenEditor = true;
    }

    /**
     * 发起请求
     *
     * @param req
     */
    public void sendRequest(BaseReq req) {
        if (null != wxApi) {
            wxApi.sendReq(req);
        }
    }

    /**
     * 分享到微信
     *
     * @param activity
     * @param item 分享内容
     * @param isCircle 是否分享至朋友圈
     */
    public void shareToWeixin(Context activity, MediaItem item, boolean isCircle) {
        // The Context is cast to Activity, so passing a non-Activity Context throws
        // ClassCastException.
        ShareAction shareAction = new ShareAction((Activity) activity);
        shareAction.setCallback(shareListener);
        shareAction.setPlatform(isCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
        shareAction.withText(item.getDescription());
        shareAction.withTitle(item.getTitle());
        // The item's source becomes the link the shared post opens.
        shareAction.withTargetUrl(item.getSource());
        // The image source depends on item.imageSource; see buildImage.
        shareAction.withMedia(buildImage(activity, item));
        shareAction.share();
    }

    /**
     * 分享到新浪微博
     *
     * @param activity
     * @param item 分享内容
     */
    public void shareToSina(Context activity, MediaItem item) {
        ShareAction shareAction = new ShareAction((Activity) activity);
        shareAction.setCallback(shareListener);
        // This is the same as shareToWeixin except for the platform.
        shareAction.setPlatform(SHARE_MEDIA.SINA);
        shareAction.withText(item.getDescription());
        shareAction.withTitle(item.getTitle());
        shareAction.withTargetUrl(item.getSource());
        shareAction.withMedia(buildImage(activity, item));
        shareAction.share();
    }

    /**
     * 分享到QQ
     *
     * @param activity
     * @param item 分享内容
     */
    public void shareToQq(Context activity, MediaItem item) {
        ShareAction shareAction = new ShareAction((Activity) activity);
        shareAction.setCallback(shareListener);
        // This is the same sequence with the QQ platform.
        shareAction.setPlatform(SHARE_MEDIA.QQ);
        shareAction.withText(item.getDescription());
        shareAction.withTitle(item.getTitle());
        shareAction.withTargetUrl(item.getSource());
        shareAction.withMedia(buildImage(activity, item));
        shareAction.share();
    }

    /**
     * 分享到Qzone
     *
     * @param activity
     * @param item 分享内容
     */
    public void shareToQzone(Context activity, MediaItem item) {
        ShareAction shareAction = new ShareAction((Activity) activity);
        shareAction.setCallback(shareListener);
        // This is the same sequence with the Qzone platform.
        shareAction.setPlatform(SHARE_MEDIA.QZONE);
        shareAction.withText(item.getDescription());
        shareAction.withTitle(item.getTitle());
        shareAction.withTargetUrl(item.getSource());
        shareAction.withMedia(buildImage(activity, item));
        shareAction.share();
    }

    /**
     * 设置回调
     *
     * @param callback
     */
    public void setCallback(ShareCallback callback) {
        // Read by the bridge at each event, so it may be set after a share has started; null drops
        // results.
        this.callback = callback;
    }

    /**
     * 获取分享所带图片
     *
     * @param context
     * @param item 分享内容
     * @return
     */
    private UMImage buildImage(Context context, MediaItem item) {
        // Every branch assigns image, so a value is always returned.
        UMImage image;
        // item.imageSource selects which MediaItem getter supplies the image: 0 imageUrl, 1 bitmap,
        // 2 file, 3 path, 4 state. Any other value falls to the default branch.
        switch (item.imageSource) {
            case 0:
                image = new UMImage(context, item.getImageUrl());
                break;
            case 1:
                image = new UMImage(context, item.getBitmap());
                break;
            case 2:
                image = new UMImage(context, item.getFile());
                break;
            case 3:
                image = new UMImage(context, item.getPath());
                break;
            case 4:
                image = new UMImage(context, item.getState());
                break;
            default:
                // A value outside 0 to 4, such as 7, gets an image built from an empty string
                // rather than an exception.
                image = new UMImage(context, "");
                break;
        }
        return image;
    }
}
