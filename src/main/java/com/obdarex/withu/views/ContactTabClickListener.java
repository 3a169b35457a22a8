/*
 * Selects one tab of the contact list tab bar. The tab at index gets the cc8 text color and a
 * selected underline, and every other tab gets cc17 and is deselected. The pager then jumps to
 * that page without animation, and clicks on the group-user or friend layouts are logged as
 * events.
 */
package com.obdarex.withu.views;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;

class ContactTabClickListener implements View.OnClickListener {
	
	final ContactListTabBar tabBar;
	final int index;

	ContactTabClickListener(ContactListTabBar tabBar, int index) {
		this.tabBar = tabBar;
		this.index = index;
	}

	@Override
	public void onClick(View v) {

		// tabLines must hold at least as many entries as tabTexts, because both lists are read
		// with the same index.
		for (int i = 0; i < tabBar.tabTexts.size(); i++) {
			if (i == index) {
				tabBar.tabTexts.get(i).setTextColor(
						AppUtils.getColorOrDefault(R.color.cc8));
				tabBar.tabLines.get(i).setSelected(true);
			} else {

				tabBar.tabTexts.get(i).setTextColor(
						AppUtils.getColorOrDefault(R.color.cc17));
				tabBar.tabLines.get(i).setSelected(false);
			}
		}
		
		if (tabBar.viewPager != null) {
			tabBar.viewPager.setCurrentItem(index, false);
		}
		
		if(v.getId() == R.id.contactlist_tabbar_groupuser_layout)
		{
			EventLogger.logEvent(tabBar.context,"msg_gfriend");
		}
		else if(v.getId() == R.id.contactlist_tabbar_friend_layout)
		{
			EventLogger.logEvent(tabBar.context,"msg_friend");
		}
	}
}
