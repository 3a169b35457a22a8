/*
 * Handles the retry button of the network dialog by checking the connection type before publishing
 * again.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

import com.obdarex.withu.R;
import com.obdarex.withu.util.NetworkHelper;
import com.obdarex.withu.util.ToastUtils;

class LiveRecordNetworkDialogListener implements DialogInterface.OnClickListener {
  LiveRecordNetworkDialogListener(LiveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    NetworkHelper.NetworkType networkType = NetworkHelper
      .getNetworkType(activity.getApplicationContext());

    // With no network, the dialog stays open and the no-network hint is shown.
    if (networkType == NetworkHelper.NetworkType.NONE) {
      activity.showNoNetwork(true);
      ToastUtils.showToast(R.string.live_net_none_error);
    } else if (networkType == NetworkHelper.NetworkType.MOBILE) {
      dialog.cancel();

      if (activity.mobileAllowed) {
        activity.republish();
      } else {
        activity.showMobileNetDialog();
      }
    } else {
      // Any other connection type republishes at once.
      dialog.cancel();
      activity.republish();
    }
  }

  final LiveRecordActivity activity;
}
