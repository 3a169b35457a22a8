package com.obdarex.withu.activity;

import android.os.Bundle;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obdarex.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

class PoiSearchResultListener implements PoiSearch.OnPoiSearchListener {

	final LocationNoMapActivity activity;

	PoiSearchResultListener(LocationNoMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		activity.stopLoading();
		Logger.debug(activity.logTag, "onPoiSearched rCode:" + rcode);
		// Results for an older query are dropped. Only a success whose query equals the current
		// searchKeyword is shown; anything else shows the search error.
		if (rcode == 0 && result != null
				&& result.getQuery() != null && result.getQuery().equals(activity.searchKeyword)) {
			activity.poiResult = result;
			List<PoiItem> poiItems = activity.poiResult.getPois();
			Logger.debug(activity.logTag, "onPoiSearched poiItems == null");
			// A null list becomes empty so the pin entry can still be added.
			if (poiItems == null) {
				poiItems = new ArrayList<>();
			}
			Bundle extras = activity.currentLocation.getExtras();
			if (extras != null) {
				String desc = extras.getString("desc");
			}
			// The current pin is always inserted at index 0, with poiTitle used as both title and
			// snippet.
			PoiItem param = new PoiItem("", new LatLonPoint(activity.pinLatitude, activity.pinLongitude), activity.poiTitle, activity.poiTitle);
			poiItems.add(0, param);
			Logger.debug(activity.logTag, "onPoiSearched poiItems.size():" + poiItems.size());
			activity.poiAdapter.setPois(poiItems);
		} else {
			activity.showSearchError();
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rcode) {

	}
}
