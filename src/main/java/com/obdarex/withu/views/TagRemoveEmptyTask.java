package com.obdarex.withu.views;

import com.obdarex.core.process.db.entity.JyAlbumTag;

/**
 * Removes the first tag whose id is 0 and asks for a relayout only when such a tag was found.
 */
class TagRemoveEmptyTask implements Runnable {
    final CustomImageTagLayer layer;

    TagRemoveEmptyTask(CustomImageTagLayer customImageTagLayer) {
        layer = customImageTagLayer;
    }

    public void run() {
        if (layer.tags != null) {
            boolean foundEmpty = false;
            for (JyAlbumTag tag : layer.tags) {
                if (tag.getTagId() == 0) {
                    foundEmpty = true;
                    int index = layer.tags.indexOf(tag);
                    // Only one entry is removed, and the break stops iteration over the changed
                    // list. Further id-0 tags stay until the task runs again.
                    layer.tags.remove(index);
                    break;
                }
            }
            if (foundEmpty) {
                layer.relayoutLater();
            }
        }
    }
}
