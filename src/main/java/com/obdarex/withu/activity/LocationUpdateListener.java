package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.location.LocationEntity;
import com.obdarex.withu.location.LocationHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.ConfirmDialog;

class LocationUpdateListener implements LocationHelper.LocationCallback {

	final LocationNoMapActivity activity;

	LocationUpdateListener(LocationNoMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationResult(LocationEntity locationEntity) {
		activity.currentLocation = locationEntity;
		// A null fix stops loading and offers a choice between cancel and relocate.
		if (activity.currentLocation == null) {
			activity.stopLoading();
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
			builder.setLeftButton(AppUtils.getStringRes(R.string.cancel), new LocationErrorCancelListener(LocationUpdateListener.this))
					.setRightButton(AppUtils.getStringRes(R.string.location_relocation), new RelocateDialogListener(LocationUpdateListener.this))
					.setMessage(AppUtils.getStringRes(R.string.location_relocation_tips)).create().show();
		} else {
			// Coordinates between -1e-7 and 1e-6 count as no fix and are dropped silently; e.g.
			// latitude 0.0000005 is ignored. The bounds are not symmetric.
			if ((activity.currentLocation.getLatitude() > -1E-7d
					&& activity.currentLocation.getLatitude() < 1E-6d)
					|| (activity.currentLocation.getLongitude() > -1E-7d
					&& activity.currentLocation.getLongitude() < 1E-6d)) {
				return;
			} else {

				activity.poiTitle = activity.currentLocation.getStreet();
				activity.poiSnippet = activity.currentLocation.getAddress();
				activity.latitude = activity.currentLocation.getLatitude();
				activity.longitude = activity.currentLocation.getLongitude();
				activity.city = activity.currentLocation.getCity();

				// The pin starts at the fix, and the nearby search uses an empty keyword.
				activity.pinLatitude = activity.latitude;
				activity.pinLongitude = activity.longitude;
				Logger.debug(activity.logTag,
						"定位成功，地理位置信息：" + activity.pinLatitude + "---" + activity.pinLongitude);
				LocationNoMapActivity.searchNearby(activity, "", activity.pinLatitude,
						activity.pinLongitude);
				// After the first usable fix, further updates go to activity.locationCallback.
				activity.locationHelper.addListener(activity.locationCallback);
			}
		}
	}
}
