/*
 * Handles location results for LocationNoMapActivity. A null result opens a cancel-or-relocate
 * dialog, a near-zero coordinate is ignored, and a usable fix is copied into the activity, starts
 * a nearby POI search and keeps this listener registered.
 */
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
		activity.locationEntity = locationEntity;
		// The null result is stored on the activity before this check, so any earlier entity is
		// lost. Loading stops, and the right button triggers a new location request.
		if (activity.locationEntity == null) {
			activity.stopLoading();
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
			builder.setLeftButton(AppUtils.getStringRes(R.string.cancel), new LocationErrorCancelListener(LocationUpdateListener.this))
					.setRightButton(AppUtils.getStringRes(R.string.location_relocation), new RelocateDialogListener(LocationUpdateListener.this))
					.setMessage(AppUtils.getStringRes(R.string.location_relocation_tips)).create().show();
		} else {
			// A fix whose latitude or longitude falls between -1e-7 and 1e-6 is dropped without
			// updating anything; for example, latitude 0.0000005 is ignored while 0.000002 is
			// accepted.
			if ((activity.locationEntity.getLatitude() > -1E-7d
					&& activity.locationEntity.getLatitude() < 1E-6d)
					|| (activity.locationEntity.getLongitude() > -1E-7d
					&& activity.locationEntity.getLongitude() < 1E-6d)) {
				return;
			} else {

				activity.address = activity.locationEntity.getStreet();
				activity.placeholder = activity.locationEntity.getAddress();
				activity.latitude = activity.locationEntity.getLatitude();
				activity.longitude = activity.locationEntity.getLongitude();
				activity.city = activity.locationEntity.getCity();

				// The map center starts at the device fix; PoiItemClickListener later moves it to
				// the tapped POI.
				activity.centerLatitude = activity.latitude;
				activity.centerLongitude = activity.longitude;
				Logger.debug(activity.className,
						"定位成功，地理位置信息：" + activity.centerLatitude + "---" + activity.centerLongitude);
				// The nearby search starts with an empty keyword around the center point.
				LocationNoMapActivity.startNearbySearch(activity, "", activity.centerLatitude,
						activity.centerLongitude);
				// After the first usable fix this listener stays registered for further updates.
				LocationHelper.getInstance().addListener(this);
			}
		}
	}
}
