/*
 * Applies a recommend load result to the fragment on the UI thread. On success it replaces the
 * items; on failure it keeps them. Either way it then finishes the refresh. With no adapter,
 * nothing happens.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class RecommendListUpdateTask implements Runnable {
    final WorldRecommendFragment fragment;
    final boolean success;
    final List list;
    
    RecommendListUpdateTask(WorldRecommendFragment fragment, boolean success, List list) {
        this.fragment = fragment;
        this.success = success;
        this.list = list;
    }
    
    @Override
    public void run() {
                if (fragment.adapter != null) {
            fragment.emptyLayout.hide();
            if (success) {
                // Copies the result into a new raw list. A success with an empty list shows both
                // the choice tip and the empty message.
                fragment.recommendItems = new ArrayList(list);
                fragment.adapter.setItems(fragment.recommendItems);
                if (fragment.recommendItems == null || fragment.recommendItems.isEmpty()) {
                    fragment.emptyLayout.setEmptyTip(R.string.emptytips_worldchoice);
                }
                // Load more is turned on after every success, since this result carries no no-more
                // flag.
                fragment.refreshLayout.setLoadMoreEnabled(true);
                if (fragment.recommendItems == null || fragment.recommendItems.isEmpty()) {
                    fragment.emptyLayout.showMessage(AppUtils.getString(R.string.feed_list_empty));
                }
            } else {
                // A failure shows the full-screen error when nothing is listed; when items are
                // shown, it only toasts.
                if (fragment.recommendItems == null || fragment.recommendItems.isEmpty()) {
                    fragment.emptyLayout.showMessage(AppUtils.getString(R.string.feed_list_error));
                } else {
                    ToastUtils.show(AppUtils.getString(R.string.feed_list_error));
                }
                // Load more ends up enabled on both paths.
                fragment.refreshLayout.setLoadMoreEnabled(true);
            }
            fragment.finishRefreshOnUi();
        }
        
    }
}
