package com.obdarex.withu.views;

import com.obdarex.core.process.db.entity.JyAlbumTag;

/**
 * Swaps the tag with a matching local id for a new tag at the same position, so the order is kept.
 */
class TagReplaceTask implements Runnable {
    final long localId;
    final JyAlbumTag newTag;
    final CustomImageTagLayer layer;

    TagReplaceTask(CustomImageTagLayer customImageTagLayer, long localId, JyAlbumTag jyAlbumTag) {
        layer = customImageTagLayer;
        this.localId = localId;
        newTag = jyAlbumTag;
    }

    public void run() {
        if (layer.tags != null) {
            boolean foundOldTag = false;
            for (JyAlbumTag tag : layer.tags) {
                // For example, with tags [A, B with local id 7, C] and localId 7, the list becomes
                // [A, newTag, C].
                if (tag.getLocalId() == localId) {
                    foundOldTag = true;
                    int index = layer.tags.indexOf(tag);
                    layer.tags.remove(index);
                    // The index is taken before removal, so adding at it puts the new tag back
                    // exactly where the old one was.
                    layer.tags.add(index, newTag);
                    break;
                }
            }

            // No match means no change and no relayout.
            if (foundOldTag) {
                layer.relayoutLater();
            }
        }
    }
}
