/*
 * Passes upgrade-check results for AboutActivity to the UI thread: an available upgrade posts an
 * UpgradeDialogTask, and an unavailable one posts an UpToDateToastTask, both of which read the
 * activity through this listener.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager;

class AboutUpgradeListener implements UpgradeManager.UpgradeListener {

    final AboutActivity activity;

    AboutUpgradeListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpgradeAvailable(UpgradeInfo upgradeInfo) {
        activity.runOnUiThread(new UpgradeDialogTask(this, upgradeInfo));
    }

    @Override
    public void onUpgradeUnavailable(UpgradeInfo upgradeInfo) {
        activity.runOnUiThread(new UpToDateToastTask(this));
    }
}
