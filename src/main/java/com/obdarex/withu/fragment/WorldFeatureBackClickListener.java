/*
 * The back button on the featured live list closes the hosting activity.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class WorldFeatureBackClickListener  implements View.OnClickListener {
	private final WorldFeatureLiveListFragment fragment;

	WorldFeatureBackClickListener(WorldFeatureLiveListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.activity.finish();
	}
}
