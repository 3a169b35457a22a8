package com.obdarex.withu.views;

/**
 * Deferred step that puts the given tag text view into edit mode.
 */
class TagTextRefreshTask implements Runnable {
    final CustomImageTagTextView textView;
    final CustomImageTagLayer layer;

    TagTextRefreshTask(CustomImageTagLayer customImageTagLayer, CustomImageTagTextView customImageTagTextView) {
        layer = customImageTagLayer;
        textView = customImageTagTextView;
    }

    public void run() {
        textView.beginEdit();
    }
}
