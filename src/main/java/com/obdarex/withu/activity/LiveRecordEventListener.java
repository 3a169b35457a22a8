/*
 * Translates publisher event codes from the RTMP publish manager into recording-screen updates. A
 * successful connect starts the camera publish, sends the live details and, before the live has
 * started, takes a cover picture. Connect or send errors, channel expiry, network-speed reports
 * and remaining-size reports each lead to their own dialog or status update.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.storage.StoragePaths;
import com.obdarex.withu.R;
import com.obdarex.withu.live.chat.RtmpPublishManager;
import com.obdarex.withu.util.AppUtils;
import com.dortarix.vinnylive.LiveObs;

class LiveRecordEventListener extends RtmpPublishManager.PublishCallback {
  LiveRecordEventListener(LiveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onEvent(int code, String event) {
    switch (code) {
      case LiveObs.OK_PublishConnect:
        if (activity.recordFragment != null) {
          activity.recordFragment.showStatus(null);
        }

        activity.cameraView.startPublish();

        // After a reconnect (isPaused set), only the camera publish restarts; the details and the
        // cover are not sent again.
        if (activity.isPaused) {
          break;
        }

        String locationName = "";
        float longitude = 0;
        float latitude = 0;

        // Location goes out only when locationEnabled is set. Otherwise it is sent as 0, 0 with an
        // empty name.
        if (activity.locationEnabled) {
          longitude = (float)activity.longitude;
          latitude = (float)activity.latitude;
          locationName = activity.locationName;
        }

        activity.streamController.publishLive(activity.liveInit.getLiveId(), activity.title, activity.resolution,
                activity.titleText, longitude, latitude, locationName, activity.shareToMoment);

        // The cover snapshot is taken only while isLiveStarted is false, and it is written to a
        // fixed file in the app's file directory.
        if (!activity.isLiveStarted) {
          activity.cameraView.setPath(StoragePaths.getFileDir() + "livecoverupload_src.jpg");
          activity.cameraView.requestPicture();
        }
        break;
      case LiveObs.ERROR_PublishConnect:
      case LiveObs.ERROR_Send:
        activity.showCancelDialog();
        break;
      case LiveObs.INFO_NetWork_Status:
        try {
          double speed = Double.valueOf(event);
          // Example: "-2.5" is below -1 and shows the network-error line, while "0" or a
          // non-number clears the status line.
          if (speed < -1) {
            activity.showMessage(AppUtils.getStringRes(R.string.live_net_error));
          } else {
            activity.showMessage((String) null);
          }
        } catch (Exception e) {
          activity.showMessage((String) null);
        }
        break;
      case LiveObs.ERROR_Channel_Expire:
        activity.showDisconnectDialog();
        break;
      case LiveObs.INFO_Remain_Video_Size:
        int size = 0;
        try {
          // A report that is not an integer leaves size at 0, which is still passed on.
          size = Integer.parseInt(event);
        } catch (Exception e) {
          e.printStackTrace();
        }
        activity.setRemainSize(size);
        break;
    }
  }

  final LiveRecordActivity activity;
}
