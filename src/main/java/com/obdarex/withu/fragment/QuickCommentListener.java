/*
 * Opens the quick comment box for a feed item. It records the item index for a later scroll, swaps
 * the bottom layout for the comment view, sets the reply target, toggles the keyboard and focuses
 * the input.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.util.AppUtils;

class QuickCommentListener implements FeedFlowFragment.FeedStateListener {

    final FeedFlowFragment fragment;

    QuickCommentListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onFeedStateChanged(int index, long replyUserId, long replyId, long cursor, String name) {
        fragment.pendingIndex = index;
        fragment.quickCommentView.setVisibility(View.VISIBLE);
        fragment.bottomLayout.setVisibility(View.GONE);
        fragment.quickCommentView.setReplyTarget(replyUserId, replyId, cursor, name);
        AppUtils.toggleKeyboard();
        fragment.quickCommentView.focusInput();
    }
}
