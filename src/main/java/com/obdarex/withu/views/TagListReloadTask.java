package com.obdarex.withu.views;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

import java.util.List;

/**
 * Replaces the layer's tag list with a new one, optionally after a delete-success toast, and then
 * asks for a relayout.
 */
class TagListReloadTask implements Runnable {
    final boolean showToast;
    final List newTags;
    final CustomImageTagLayer layer;

    TagListReloadTask(CustomImageTagLayer customImageTagLayer, boolean showToast, List list) {
        layer = customImageTagLayer;
        this.showToast = showToast;
        newTags = list;
    }

    public void run() {
        if (showToast) {
            ToastUtils.show(R.string.album_tag_dialog_delete_success);
        }
        // The list is cleared before the null check, so a null new list leaves the layer with no
        // tags.
        layer.tags.clear();
        if (newTags != null) {
            layer.tags.addAll(newTags);
        }
        layer.relayoutLater();
    }
}
