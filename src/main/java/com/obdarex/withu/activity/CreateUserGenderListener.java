/*
 * Records the gender chosen on the create user screen in activity.gender, after logging the
 * crt_sex event.
 */
package com.obdarex.withu.activity;

import android.widget.RadioGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.analytics.EventLogger;

/**
 * Listener for gender radio button selection changes.
 */
class CreateUserGenderListener implements RadioGroup.OnCheckedChangeListener {
    private final CreateUserActivity activity;

    CreateUserGenderListener(CreateUserActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        EventLogger.logEvent(activity, "crt_sex");
        // Only the men button sets 1; any other checked id, including -1 when the group is
        // cleared, sets 0.
        if (checkedId == R.id.createuser_men_btn) {
            activity.gender = 1;
        } else {
            activity.gender = 0;
        }
    }
}
