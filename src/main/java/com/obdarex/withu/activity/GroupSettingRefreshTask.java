/*
 * Runnable that reloads the group setting screen by calling loadGroupData on its activity.
 */
package com.obdarex.withu.activity;

class GroupSettingRefreshTask implements Runnable {
    final GroupSettingActivity activity;


    GroupSettingRefreshTask(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }


    @Override
    public void run() {
        this.activity.loadGroupData();
    }
}
