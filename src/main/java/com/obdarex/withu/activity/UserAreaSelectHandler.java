/*
 * Handles the area loader's message on the handler's thread. Message 1 closes the loading dialog
 * and, when provinceItems exists, shows the level-0 fragment built from provinceItems and
 * cleanLocation.
 */
package com.obdarex.withu.activity;

import android.os.Handler;
import android.os.Message;

import com.obdarex.withu.fragment.UserAreaCountyFragment;

class UserAreaSelectHandler extends Handler {

    final UserAreaSelectActivity activity;

    UserAreaSelectHandler(UserAreaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other code are ignored.
        if (msg.what == 1) {
            activity.dismissLoadingDialog();
            if (activity.provinceItems != null) {
                activity.fragmentLevel = 0;
                activity.countyFragment = UserAreaCountyFragment.newInstance(activity.provinceItems, activity.cleanLocation);
                activity.showFragment(activity.countyFragment);
            }
        }
    }

}
