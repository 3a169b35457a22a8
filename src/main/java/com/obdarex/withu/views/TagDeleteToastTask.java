package com.obdarex.withu.views;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

/**
 * Deferred step that shows the tag-deleted toast. It is a Runnable so it can be posted to the UI
 * thread.
 */
class TagDeleteToastTask implements Runnable {
    final CustomImageTagLayer layer;

    TagDeleteToastTask(CustomImageTagLayer customImageTagLayer) {
        layer = customImageTagLayer;
    }

    public void run() {
        ToastUtils.show(R.string.album_tag_dialog_delete_success);
    }
}
