package com.obdarex.withu.views;

import com.obdarex.core.process.db.entity.JyAlbumTag;

/**
 * Applies a server change to the tag with a matching tag id: the tag is removed when deleted is
 * true, otherwise replaced at the same position.
 */
class TagUpdateTask implements Runnable {
    final boolean deleted;
    final JyAlbumTag newTag;
    final long tagId;
    final CustomImageTagLayer layer;

    TagUpdateTask(CustomImageTagLayer customImageTagLayer, long tagId, boolean deleted, JyAlbumTag jyAlbumTag) {
        layer = customImageTagLayer;
        this.tagId = tagId;
        this.deleted = deleted;
        newTag = jyAlbumTag;
    }

    public void run() {
        if (layer.tags != null) {
            boolean foundTag = false;
            for (JyAlbumTag tag : layer.tags) {
                // Only the first tag with this id is affected. With [A, B with id 9, C] and id 9,
                // deleted gives [A, C], and not deleted gives [A, newTag, C].
                if (tag.getTagId() == tagId) {
                    foundTag = true;
                    int index = layer.tags.indexOf(tag);
                    layer.tags.remove(index);
                    if (!deleted) {
                        layer.tags.add(index, newTag);
                    }
                    break;
                }
            }
            // The layout is redone only if the tag id was found.
            if (foundTag) {
                layer.relayoutLater();
            }
        }
    }
}
