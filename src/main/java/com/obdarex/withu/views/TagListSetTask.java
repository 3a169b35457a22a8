package com.obdarex.withu.views;

import java.util.List;

/**
 * Replaces the layer's tag list with the given list and asks for a relayout. A null list just
 * empties the tags.
 */
class TagListSetTask implements Runnable {
    final List newTags;
    final CustomImageTagLayer layer;

    TagListSetTask(CustomImageTagLayer customImageTagLayer, List list) {
        layer = customImageTagLayer;
        newTags = list;
    }

    public void run() {
        layer.tags.clear();
        if (newTags != null) {
            layer.tags.addAll(newTags);
        }
        layer.relayoutLater();
    }
}
