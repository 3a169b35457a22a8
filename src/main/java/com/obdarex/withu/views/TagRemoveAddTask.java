package com.obdarex.withu.views;

import com.obdarex.core.process.db.entity.JyAlbumTag;

/**
 * Removes the first ADD-type tag from the layer's list and asks for a relayout only when one was
 * removed.
 */
class TagRemoveAddTask implements Runnable {
    final CustomImageTagLayer layer;

    TagRemoveAddTask(CustomImageTagLayer customImageTagLayer) {
        layer = customImageTagLayer;
    }

    public void run() {
        if (layer.tags != null) {
            boolean foundAdd = false;
            for (JyAlbumTag tag : layer.tags) {
                if (tag.getType() == JyAlbumTag.TagType.ADD) {
                    foundAdd = true;
                    int index = layer.tags.indexOf(tag);
                    // Breaking right after the removal keeps the for-each loop from touching the
                    // list again, which would throw a ConcurrentModificationException.
                    layer.tags.remove(index);
                    break;
                }
            }

            if (foundAdd) {
                layer.relayoutLater();
            }
        }
    }
}
