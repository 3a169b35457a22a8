package com.obdarex.withu.activity;

/**
 * Shows the sorted answers: the counts on the menu and the members on each page.
 */
class ScheduleFiltersUpdate implements Runnable {
    final FeedScheduleInteractActivity activity;

    ScheduleFiltersUpdate(FeedScheduleInteractActivity feedScheduleInteractActivity) {
        this.activity = feedScheduleInteractActivity;
    }

    @Override
    public void run() {
        activity.actionMenu.update(activity.currentPage, activity.firstIds, activity.secondIds, activity.pendingIds);
        activity.firstFragment.setMembers(activity.firstIds, activity.entityMap);
        activity.secondFragment.setMembers(activity.secondIds, activity.entityMap);
        activity.thirdFragment.setMembers(activity.pendingIds, activity.entityMap);
    }
}
