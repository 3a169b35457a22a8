/*
 * On a long press of a live item, asks the user to confirm deletion in a two-button dialog. Cancel
 * only closes the dialog; confirm passes the pressed item on to a listener that shows loading and
 * sends the delete request.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.LiveChestAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ConfirmDialog;

class FeedLiveChestAdapterListener implements LiveChestAdapter.OnItemLongClickListener {
    final FeedLiveChestFragment fragment;

    FeedLiveChestAdapterListener(final FeedLiveChestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(final LiveInfo item) {
        ConfirmDialog dialog = new ConfirmDialog.Builder(fragment.activity)
                .setMessage(AppUtils.getStringRes(R.string.live_delete_msg))
                .setLeftButton(AppUtils.getStringRes(R.string.cancel), new FeedLiveChestDeleteCancelListener(this))
                .setRightButton(AppUtils.getStringRes(R.string.confirm), new FeedLiveChestDeleteConfirmListener(this, item))
                .create();
        dialog.show();
    }
}
