/*
 * Applies a loaded batch of comment notices to CommentNoticActivity, writing its hasMore flag and
 * switching between the empty view and the list.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable that updates the comment notice list UI.
 */
class CommentNoticeRefreshTask implements Runnable {

    private final CommentNoticActivity activity;
    private final boolean forceUpdate;
    private final List noticeList;

    CommentNoticeRefreshTask(CommentNoticActivity activity, boolean forceUpdate, List noticeList) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
        this.noticeList = noticeList;
    }

    public void run() {
        // hasMore mirrors forceUpdate, and the list's refresh animation is stopped on every path.
        activity.hasMore = forceUpdate;
        activity.listView.stopRefresh();
        // With forceUpdate set, only pull-to-load is disabled and noticeList is not shown at all.
        if (forceUpdate) {
            activity.listView.setPullLoadEnable(false);
        } else if (noticeList == null || noticeList.isEmpty()) {
            activity.emptyView.show(activity.getResources().getString(R.string.group_notify_empty));
            activity.listView.setVisibility(View.GONE);
        } else {
            // The adapter is given a new ArrayList built from noticeList rather than noticeList
            // itself.
            List newList = new ArrayList(noticeList);
            activity.emptyView.hide();
            activity.listView.setVisibility(View.VISIBLE);
            activity.adapter.setData(activity, newList);
        }
    }
}
