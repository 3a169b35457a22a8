package com.obdarex.withu.util;

import android.content.Context;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.model.MediaItem;
import com.obdarex.share.ShareManager;

/**
 * Shares a title, a text, a link and its image to one channel through ShareManager: 1 WeChat,
 * 2 WeChat Moments, 3 Weibo (the text is the post), 6 QQ, 7 QQ Zone. Other channels share nothing.
 */
public class ImageDisplayHelper {

    /**
     * imageUrl may be a server path; it is then fetched from the download host, as a small
     * thumbnail when it is the sharer's avatar.
     */
    public static void displayImage(Context context, String title, String text, String url, String imageUrl,
            int channel, boolean avatar) {
        String image = UrlUtils.isServerPath(imageUrl)
                ? UrlUtils.appendSizeSuffix(avatar ? ImageSizeUtil.getThumbSize(200) : 0, imageUrl) : imageUrl;
        MediaItem item = new MediaItem(title, text, image, url);
        item.imageSource = 0;
        ShareManager shareManager = new ShareManager(context);
        switch (channel) {
            case 1:
                shareManager.shareToWeixin(context, item, false);
                break;
            case 2:
                shareManager.shareToWeixin(context, item, true);
                break;
            case 3:
                shareManager.shareToSina(context, item);
                break;
            case 6:
                shareManager.shareToQq(context, item);
                break;
            case 7:
                shareManager.shareToQzone(context, item);
                break;
            default:
                break;
        }
    }
}
