/*
 * Runnable that dismisses the notification list's loading dialog and changes nothing else.
 */
package com.obdarex.withu.activity;

class WorldNotifyListReloadTask implements Runnable {
    final WorldNotifyListActivity activity;

    WorldNotifyListReloadTask(WorldNotifyListActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
    }
}
