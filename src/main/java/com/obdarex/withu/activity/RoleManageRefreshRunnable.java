/*
 * Hands the activity's member rows and its groups-by-id map to the activity's adapter.
 */
package com.obdarex.withu.activity;

/**
 * Shows the member rows with their group names.
 */
class RoleManageRefreshRunnable implements Runnable {
    final RoleManageActivity activity;

    RoleManageRefreshRunnable(RoleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no adapter yet nothing is drawn, and the data stays in the activity.
        if (activity.adapter != null) {
            activity.adapter.setData(activity.members, activity.groupsById);
        }
    }
}
