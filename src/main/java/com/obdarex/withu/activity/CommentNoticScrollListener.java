/*
 * Keeps CommentNoticActivity's footer view and pull-to-load setting in step with how much of the
 * list fits on screen. The check runs on every scroll callback, and the loading flag records that
 * the footer was added.
 */
package com.obdarex.withu.activity;

import android.view.View;
import android.widget.AbsListView;

import com.obdarex.views.XListView.XListView;

class CommentNoticScrollListener implements XListView.ScrollListener {

    final CommentNoticActivity activity;

    CommentNoticScrollListener(CommentNoticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStart(View view) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.hasMore) {
            if (activity.loading) {
                activity.listView.removeFooterView(activity.footView);
            }
            activity.listView.setPullLoadEnable(false);
        } else {
            // Footer rows are subtracted so the footer does not count as an item. For example, 12
            // rows with one footer give 11 items.
            int totalCount = totalItemCount - activity.listView.getFooterViewsCount();
            // Fewer items than visible rows means the list does not fill the screen. The footer is
            // added once, marked by loading, and pull loading stays off.
            if (!activity.loading && totalCount < visibleItemCount) {
                activity.loading = true;
                activity.listView.addFooterView(activity.footView);
                activity.listView.setPullLoadEnable(false);
            } else if (totalCount == visibleItemCount) {
                if (activity.loading) {
                    activity.listView.removeFooterView(activity.footView);
                }
                activity.listView.setPullLoadEnable(true);
            } else if (totalCount > visibleItemCount) {
                if (activity.loading) {
                    activity.listView.removeFooterView(activity.footView);
                }
                activity.listView.setPullLoadEnable(false);
            }
        }
    }
}
