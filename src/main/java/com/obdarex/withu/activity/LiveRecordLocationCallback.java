/*
 * Receives the location lookup result for the recording screen. A null result opens a dialog that
 * offers cancel or relocate. A result whose latitude or longitude is effectively zero shows a
 * relocate toast. Any other result is copied into the activity's name, latitude and longitude, and
 * the publish fragment's location state is turned on; LiveRecordEventListener sends these only
 * when locationEnabled is set.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.location.LocationEntity;
import com.obdarex.withu.location.LocationHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;

class LiveRecordLocationCallback implements LocationHelper.LocationCallback {
  LiveRecordLocationCallback(LiveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocationResult(LocationEntity locationEntity) {
    if (locationEntity == null) {
      new ConfirmDialog.Builder(activity)
              .setLeftButton(AppUtils.getStringRes(R.string.cancel), new LocationCancelListener(this))
              .setRightButton(AppUtils.getStringRes(R.string.location_relocation), new LocationRetryListener(this))
              .setMessage(AppUtils.getStringRes(R.string.location_relocation_tips)).create().show();
    } else {
      // A coordinate inside (-0.0000001, 0.000001) counts as zero. For example, latitude 31.2 with
      // longitude 0.0000005 is still rejected because of the longitude.
      if ((locationEntity.getLatitude() > -.0000001 && locationEntity.getLatitude() < 0.000001)
              || (locationEntity.getLongitude() > -.0000001 && locationEntity.getLongitude() < 0.000001)) {
        ToastUtils.showErrorToast(R.string.location_relocation_tips);
      } else {
        locationEntity.getStreet();

        activity.locationName = locationEntity.getAddress();
        double latitude = locationEntity.getLatitude();
        double longitude = locationEntity.getLongitude();
        activity.latitude = latitude;
        activity.longitude = longitude;
        Logger.d(activity.className, "定位成功，地理位置信息：" + activity.latitude + "---" + activity.longitude);

        if (activity.publishFragment != null) {
          activity.publishFragment.updateLocationState(true);
        }
      }
    }
  }

  final LiveRecordActivity activity;
}
