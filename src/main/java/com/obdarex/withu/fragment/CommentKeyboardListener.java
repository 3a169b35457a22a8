/*
 * Hides the soft keyboard on the fragment's activity when the quick comment view reports that a
 * comment was sent.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.FeedQuickCommentView;

class CommentKeyboardListener implements FeedQuickCommentView.CommentListener {

    final FeedFlowFragment fragment;

    CommentKeyboardListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onCommentSent() {
        AppUtils.hideSoftInput(fragment.activity);
    }
}
