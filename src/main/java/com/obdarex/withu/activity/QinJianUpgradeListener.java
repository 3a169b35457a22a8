package com.obdarex.withu.activity;

import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager;
import com.obdarex.withu.upgrade.UpgradeDialog;

/**
 * The main screen prompts only when an upgrade is available; it stays silent otherwise.
 */
class QinJianUpgradeListener implements UpgradeManager.UpgradeListener {

    final QinJianMainActivity activity;

    QinJianUpgradeListener(QinJianMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpgradeAvailable(final UpgradeInfo upgradeInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At most one upgrade dialog shows at a time.
                if (upgradeInfo == null || activity.isFinishing()
                        || (activity.upgradeDialog != null && activity.upgradeDialog.isShowing())) {
                    return;
                }
                activity.upgradeDialog = new UpgradeDialog(activity, upgradeInfo);
                activity.upgradeDialog.show();
            }
        });
    }

    @Override
    public void onUpgradeUnavailable(UpgradeInfo upgradeInfo) {
    }
}
