/*
 * Turns input-tip results from the AMap search service into a dropdown of suggestion names on
 * LocationSelActivity's search field.
 */
package com.obdarex.withu.activity;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.obdarex.withu.R;

import java.util.ArrayList;
import java.util.List;

class InputTipsListener implements Inputtips.InputtipsListener {

	final LocationSelActivity activity;

	InputTipsListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// Only result code 0 updates the list; any other code leaves the previous suggestions in
		// place, while an empty tip list replaces them with an empty adapter.
		if (rCode == 0) {
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			// A new adapter is built on the application context each time, holding only each tip's
			// name, in the order the service returned them.
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
					activity.getApplicationContext(), R.layout.route_inputs,
					listString);
			activity.searchInput.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}
	}
}
