/*
 * Click handler that toggles the comment fragment's emoji panel, whichever view was clicked.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class FeedCommentEmojiClickListener implements View.OnClickListener {
    final FeedFlowCommentFragment fragment;

    FeedCommentEmojiClickListener(FeedFlowCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.toggleEmojiPanel();
    }
}
