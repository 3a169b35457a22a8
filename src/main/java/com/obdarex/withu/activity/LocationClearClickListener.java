/*
 * Clears the chosen location: it returns an empty PoiItem as an OK result to the caller, closes
 * LocationNoMapActivity and shows a success toast.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class LocationClearClickListener implements View.OnClickListener {

	final LocationNoMapActivity activity;

	LocationClearClickListener(LocationNoMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = activity.getIntent();
		// An item with empty strings and coordinates 0,0 stands for no location; it is returned
		// under the same "key_loaction" key that a real selection uses.
		PoiItem poiItem = new PoiItem("", new LatLonPoint(0d, 0d), "", "");
		intent.putExtra("key_loaction", poiItem);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		// The toast runs after finish, which only schedules closing the activity.
		ToastUtils.showToast(R.string.locationnomap_clear_success);
	}
}
