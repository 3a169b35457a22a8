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
		Logger.debug(activity.className, "onPoiSearched rCode:" + rcode);
		// Results for an older query are dropped. Only a success whose query equals the current
		// query is shown; anything else shows the search error.
		if (rcode == 0 && result != null
				&& result.getQuery() != null && result.getQuery().equals(activity.query)) {
			activity.poiResult = result;
			List<PoiItem> poiItems = activity.poiResult.getPois();
			Logger.debug(activity.className, "onPoiSearched poiItems == null");
			// A null list becomes empty so the pin entry can still be added.
			if (poiItems == null) {
				poiItems = new ArrayList<>();
			}
			Bundle extras = activity.locationEntity.getExtras();
			if (extras != null) {
				String desc = extras.getString("desc");
			}
			// The current pin is always inserted at index 0, with address used as both title and
			// snippet.
			PoiItem param = new PoiItem("", new LatLonPoint(activity.centerLatitude, activity.centerLongitude), activity.address, activity.address);
			poiItems.add(0, param);
			Logger.debug(activity.className, "onPoiSearched poiItems.size():" + poiItems.size());
			activity.adapter.setPoiItems(poiItems);
		} else {
			activity.showDefaultResult();
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rcode) {

	}
}
