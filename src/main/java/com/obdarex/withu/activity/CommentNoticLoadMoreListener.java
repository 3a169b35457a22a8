/*
 * On a click, removes the footer view and asks the presenter, if one is set, to load more notices.
 */
package com.obdarex.withu.activity;

import android.view.View;

class CommentNoticLoadMoreListener implements View.OnClickListener {

    final CommentNoticActivity activity;

    CommentNoticLoadMoreListener(CommentNoticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clearing loading lets CommentNoticScrollListener add the footer again on a later scroll.
        activity.loading = false;
        activity.listView.removeFooterView(activity.footView);
        if (activity.presenter != null) {
            activity.presenter.loadMore();
        }
    }
}
