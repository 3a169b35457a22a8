package com.obdarex.withu.util;

import android.text.TextUtils;

import com.obdarex.withu.R;

/**
 * Texts shared for a live show: its title, and the Weibo post that carries the link.
 */
public class ShareTextBuilder {

    /**
     * The anchor's name, or the uid when there is no name.
     */
    private static String anchorName(long uid, String name) {
        return TextUtils.isEmpty(name) ? String.valueOf(uid) : name;
    }

    public static String buildShareText(long uid, String name) {
        return String.format(AppUtils.getStringRes(R.string.live_share_title), anchorName(uid, name));
    }

    public static String buildWbShareText(long uid, String name, String url) {
        return String.format(AppUtils.getStringRes(R.string.live_share_weibo), anchorName(uid, name),
                url == null ? "" : url);
    }
}
