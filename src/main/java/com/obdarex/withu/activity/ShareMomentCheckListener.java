/*
 * Toggles the share-to-moments tip popup when the checkbox changes. Checking with no popup shows
 * the tip under the title bar. Checking while a popup exists, or unchecking, dismisses it and
 * clears the reference.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.SharePopupWindow;

class ShareMomentCheckListener implements CheckBoxView.OnCheckChangedListener {
    final FeedPublishActivity activity;

    ShareMomentCheckListener(FeedPublishActivity feedPublishActivity) {
        this.activity = feedPublishActivity;
    }

    @Override
    public void onCheckChanged(int id, boolean isChecked) {
        if (isChecked) {
            if (this.activity.bottomPanel == null) {
                this.activity.bottomPanel = new SharePopupWindow(this.activity);
                this.activity.bottomPanel.showAt(this.activity.titleBar, AppUtils.getStringRes(R.string.feedpublish_sharemoment_tips));
                return;
            }
            this.activity.bottomPanel.dismissPopup();
            this.activity.bottomPanel = null;
        } else if (this.activity.bottomPanel != null) {
            this.activity.bottomPanel.dismissPopup();
            this.activity.bottomPanel = null;
        }
    }
}
