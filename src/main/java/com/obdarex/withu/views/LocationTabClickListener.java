package com.obdarex.withu.views;

import android.view.View;

/**
 * A tap on one of the location tab bar's tabs: it becomes the selected tab and the listener, if
 * any, hears its index.
 */
class LocationTabClickListener implements View.OnClickListener {
	final LocationTabBar tabBar;
	final int index;

	LocationTabClickListener(LocationTabBar tabBar, int index) {
		this.tabBar = tabBar;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		tabBar.selectTab(index);
		if (tabBar.listener != null) {
			tabBar.listener.onTabSelected(index);
		}
	}
}
