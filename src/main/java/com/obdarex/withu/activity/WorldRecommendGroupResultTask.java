/*
 * Runnable that applies one page of recommended groups to the activity. On success with groups, it
 * appends them, advances the page counter and re-enables loading more. An empty page shows the
 * empty tip on page 1 and a no-more toast on later pages. An error code shows the error state and
 * stops loading more.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.WorldRecommendGroupsResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class WorldRecommendGroupResultTask implements Runnable {
    final WorldRecommendGroupActivity activity;
    final ResponseEntity result;

    WorldRecommendGroupResultTask(WorldRecommendGroupActivity activity1, ResponseEntity result1) {
        activity = activity1;
        result = result1;
    }

    @Override
    public void run() {
        if (result instanceof WorldRecommendGroupsResponse) {
            WorldRecommendGroupsResponse res = (WorldRecommendGroupsResponse) result;
            // Both loading indicators are reset before the result is checked, so every outcome
            // ends the pending load.
            activity.emptyLayout.hideEmpty();
            activity.refreshLayout.setLoading(false);
            if (res.getResultCode() == 0) {
                // The response URL is kept as the title and later passed along with the group list
                // to the adapter's header.
                activity.title = res.getUrl();
                if (res.getGroups() == null || res.getGroups().isEmpty()) {
                    // 第一次取到空
                    if (1 == activity.page) {
                        activity.emptyLayout.showEmpty(AppUtils.getStringRes(R.string.emptytips_worldchoice));
                    } else {
                        ToastUtils.showToast(AppUtils.getStringRes(R.string.worldrecommend_group_nomore));
                        activity.refreshLayout.setLoadMoreEnabled(false);
                    }
                    return;
                }
                activity.groupList.addAll(res.getGroups());
                // Example: after page 1 returns groups, page becomes 2, so a later empty response
                // counts as the end of the list.
                activity.page++;
                activity.adapter.setHeaderImage(activity.title, activity.groupList);
                activity.refreshLayout.setLoadMoreEnabled(true);
            } else {
                activity.refreshLayout.setLoadMoreEnabled(false);
                activity.emptyLayout.showEmpty(AppUtils.getStringRes(R.string.feed_list_error));
            }
        }
    }
}
