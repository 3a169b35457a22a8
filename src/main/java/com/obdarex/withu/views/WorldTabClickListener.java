/*
 * Selects one tab of the world home tab bar. The tab at index gets the cc8 text color and a
 * selected underline, and the others get cc17 and are deselected. The pager then jumps to that
 * page without animation.
 */
package com.obdarex.withu.views;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class WorldTabClickListener implements View.OnClickListener {
	final WorldHomeTabBar tabBar;
	final int index;

	WorldTabClickListener(WorldHomeTabBar tabBar, int index) {
		this.tabBar = tabBar;
		this.index = index;
	}

	@Override
	public void onClick(View v) {

		for (int i = 0; i < tabBar.tabTexts.size(); i++) {
			if (i == index) {
				tabBar.tabTexts.get(i).setTextColor(AppUtils.getColorOrDefault(R.color.cc8));
				tabBar.tabLines.get(i).setSelected(true);
			} else {

				tabBar.tabTexts.get(i).setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
				tabBar.tabLines.get(i).setSelected(false);
			}
		}
		if (tabBar.viewPager != null) {
			tabBar.viewPager.setCurrentItem(index, false);
		}
	}
}
