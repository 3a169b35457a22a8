/*
 * Handles the reply to a top or untop operation on a feed in FeedDetailActivity, showing a message
 * and updating the popup menu's top state.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.core.process.event.ItemStateResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * Runnable that processes the result of feed top/untop operation.
 */
class FeedDetailTopResultTask implements Runnable {

    private final FeedDetailActivity activity;
    private final ItemStateResponse result;

    FeedDetailTopResultTask(FeedDetailActivity activity, ItemStateResponse result) {
        this.activity = activity;
        this.result = result;
    }

    public void run() {
        // A reply for a different feed shows nothing, but the loading dialog is still dismissed
        // below.
        if (result.getItemId() == activity.feedId) {
            if (result.getResultCode() != 0) {
                if (!TextUtils.isEmpty(result.getResultMsg())) {
                    ToastUtils.showPrompt(result.getResultMsg());
                } else {
                    ToastUtils.showPrompt(AppUtils.getStringRes(R.string.feeddetail_opt_top_faild_tips));
                }
            } else {
                // A non-empty server message takes priority; otherwise state 1 shows the
                // feeddetail_opt_top_tips text and any other state shows the untop text.
                if (!TextUtils.isEmpty(result.getResultMsg())) {
                    ToastUtils.showToast(result.getResultMsg());
                } else if (result.getState() == 1) {
                    ToastUtils.showToast(AppUtils.getStringRes(R.string.feeddetail_opt_top_tips));
                } else {
                    ToastUtils.showToast(AppUtils.getStringRes(R.string.feeddetail_opt_untop_tips));
                }
                // The menu is updated only on success, using the state carried in the reply.
                activity.popupMenu.updateTop(result.getState());
            }
        }
        activity.dismissLoadingDialog();
    }
}
