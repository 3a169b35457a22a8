/*
 * Handles taps on the POI list in LocationNoMapActivity: it marks the row selected, copies the POI
 * into the activity's fields and returns the POI to the caller as an OK result.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;
import com.obdarex.core.util.Logger;

import java.util.List;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

	final LocationNoMapActivity activity;

	PoiItemClickListener(LocationNoMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<PoiItem> pois = activity.adapter.getPoiItems();
		// The selection is set before the bounds check, so it moves even if no POI exists at that
		// position.
		activity.adapter.setSelectedPosition(position);
		// A null list, an out-of-range position or a null item leaves the activity open with no
		// result set.
		if (null != pois && pois.size() > position) {
			PoiItem poiItem = pois.get(position);
			if (poiItem != null) {
				Logger.debug(activity.className,
						"POI点击，点击的位置信息：" + poiItem.getLatLonPoint().getLatitude() + "---" + poiItem.getLatLonPoint().getLongitude() + " | " + activity.getSelectedLocationText());
				activity.address = poiItem.getTitle();
				activity.placeholder = poiItem.getSnippet();
				activity.centerLatitude = poiItem.getLatLonPoint().getLatitude();
				activity.centerLongitude = poiItem.getLatLonPoint().getLongitude();
				Intent intent = activity.getIntent();
				// Uses the same "key_loaction" key as LocationClearClickListener, so the caller
				// reads both a selection and a clear from one extra.
				intent.putExtra("key_loaction", poiItem);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
	}
}
