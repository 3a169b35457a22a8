package com.obdarex.withu.views;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

/**
 * Deferred step that shows the tag save-failed toast. It is a Runnable so it can be posted to the
 * UI thread.
 */
class TagSaveFailedToastTask implements Runnable {
    final CustomImageTagLayer layer;

    TagSaveFailedToastTask(CustomImageTagLayer customImageTagLayer) {
        layer = customImageTagLayer;
    }

    public void run() {
        ToastUtils.show(R.string.album_tag_dialog_save_failed);
    }
}
