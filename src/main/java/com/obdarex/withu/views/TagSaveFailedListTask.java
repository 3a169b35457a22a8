package com.obdarex.withu.views;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

import java.util.List;

/**
 * Replaces the layer's tag list after a save attempt, showing the save-failed toast first when
 * saved is false.
 */
class TagSaveFailedListTask implements Runnable {
    final boolean saved;
    final List newTags;
    final CustomImageTagLayer layer;

    TagSaveFailedListTask(CustomImageTagLayer customImageTagLayer, boolean saved, List list) {
        layer = customImageTagLayer;
        this.saved = saved;
        newTags = list;
    }

    public void run() {
        if (!saved) {
            ToastUtils.show(R.string.album_tag_dialog_save_failed);
        }
        // A null new list leaves the tags empty, since clear runs unconditionally.
        layer.tags.clear();
        if (newTags != null) {
            layer.tags.addAll(newTags);
        }
        layer.relayoutLater();
    }
}
