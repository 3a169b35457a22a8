/*
 * Starts publishing when the send control is tapped. With a usable network it logs an event for
 * type 2 or type 0 and collects the form into feedData. It creates the publish helper on first
 * use, then sets the author id and the share-to-moments state. It publishes at once, or first asks
 * for confirmation when on mobile data with a video attached. Without a network it only shows an
 * error toast.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.FeedPublishHelper;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkHelper;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;

import java.util.List;

class FeedPublishClickListener implements View.OnClickListener {
    final FeedPublishActivity activity;

    FeedPublishClickListener(FeedPublishActivity feedPublishActivity) {
        this.activity = feedPublishActivity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.hasUsableNetwork(QinJianApplication.getInstance())) {
            if (this.activity.type == 2) {
                EventLogger.logEvent(this.activity, "moments_crt_new");
            } else if (this.activity.type == 0) {
                EventLogger.logEvent(this.activity, this.activity.momentShareIcon.isChecked() ? "feed_synto_moments_yes" : "feed_synto_moments_no");
            }
            this.activity.collectFeedData();
            // The helper is created once and reused on later taps, always with the screen's
            // publishCallback.
            if (this.activity.publisher == null) {
                this.activity.publisher = new FeedPublishHelper(this.activity.publishCallback);
            }
            this.activity.feedData.setUid(LoginUserManager.getInstance().getUid());
            // State 1 records that share-to-moments is checked, 0 that it is not.
            this.activity.feedData.setState(this.activity.momentShareIcon.isChecked() ? 1 : 0);
            boolean hasVideo = false;
            List<FeedItem> items = this.activity.feedData.getItems();
            if (!items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    // ImageMessage2 items are the ones treated as video here; the scan stops at
                    // the first one found.
                    if (items.get(i) instanceof ImageMessage2) {
                        hasVideo = true;
                        break;
                    }
                }
            }
            // ask before uploading a video over mobile data
            if (NetworkHelper.getNetworkType(this.activity.getApplicationContext()) == NetworkHelper.NetworkType.MOBILE && hasVideo) {
                // Cancel only closes the prompt; continue closes it and publishes. On other
                // network types, or with no video, no prompt is shown.
                new ConfirmDialog.Builder(this.activity.activity).setLeftButton(AppUtils.getStringRes(R.string.feedpublish_cancel), new NetworkWarningCancelListener(this)).setRightButton(AppUtils.getStringRes(R.string.feedpublish_go_on), new NetworkWarningConfirmListener(this)).setMessage(AppUtils.getStringRes(R.string.feedpublish_network_hint)).create().show();
            } else {
                this.activity.publish();
            }
        } else {
            ToastUtils.showError(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
        }
    }
}
