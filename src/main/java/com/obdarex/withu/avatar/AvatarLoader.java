package com.obdarex.withu.avatar;

import android.text.TextUtils;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

/**
 * Shows avatars: the placeholder while the image loads, and in its place when there is no image
 * or it cannot be loaded.
 */
public class AvatarLoader {

    private AvatarLoader() {
    }

    /** Shows the image at url in view, or placeholderRes (a drawable id) when there is none. */
    public static void loadImageOrPlaceholder(String url, int placeholderRes, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholderRes);
            return;
        }
        LoadParam param = new LoadParam();
        param.loadingResId = placeholderRes;
        param.errorResId = placeholderRes;
        ImageLoaderHelper.displayImage(url, view, param);
    }

    public static void loadAvatar(String url, int placeholderRes, ImageView view) {
        loadImageOrPlaceholder(url, placeholderRes, view);
    }

    public static void display(String url, int placeholderRes, ImageView view) {
        loadImageOrPlaceholder(url, placeholderRes, view);
    }

    /** A group's avatar. */
    public static void loadAvatarEntity(GroupInfo group, int placeholderRes, ImageView view) {
        loadImageOrPlaceholder(group == null ? null : group.getAvatar(), placeholderRes, view);
    }
}
