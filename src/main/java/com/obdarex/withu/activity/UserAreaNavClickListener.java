/*
 * Handles the navigation click on UserAreaSelectActivity according to fragmentLevel. At level 0 it
 * finishes the activity. At each higher level it drops one level and rebuilds that level's
 * fragment from the lists the activity keeps.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.fragment.UserAreaCityFragment;
import com.obdarex.withu.fragment.UserAreaCountyFragment;
import com.obdarex.withu.fragment.UserAreaProvinceFragment;

class UserAreaNavClickListener implements View.OnClickListener {

    final UserAreaSelectActivity activity;

    UserAreaNavClickListener(UserAreaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each case sets fragmentLevel before showFragment, so the next click starts from the new
        // level. Example: from level 3, clicks show the city fragment at level 2, then provinces
        // at 1, then counties at 0, then close the activity. Levels outside 0 to 3 do nothing.
        switch (activity.fragmentLevel) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.fragmentLevel = 0;
                activity.countyFragment = UserAreaCountyFragment.newInstance(activity.provinceItems, activity.cleanLocation);
                activity.showFragment(activity.countyFragment);
                break;
            case 2:
                activity.fragmentLevel = 1;
                activity.provinceFragment = UserAreaProvinceFragment.newInstance(activity.provinceList);
                activity.showFragment(activity.provinceFragment);
                break;
            case 3:
                activity.fragmentLevel = 2;
                activity.cityFragment = UserAreaCityFragment.newInstance(activity.cityList);
                activity.showFragment(activity.cityFragment);
                break;
        }
    }
}
