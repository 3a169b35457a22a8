/*
 * Shows the upgrade dialog on AboutActivity from the UI thread. The loading dialog is dismissed,
 * any open upgrade dialog is closed, and a new one is built from the given UpgradeInfo.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeStatus;
import com.obdarex.withu.R;
import com.obdarex.withu.upgrade.UpgradeDialog;

class UpgradeDialogTask implements Runnable {

    final AboutUpgradeListener listener;
    final UpgradeInfo upgradeInfo;

    UpgradeDialogTask(AboutUpgradeListener listener, UpgradeInfo upgradeInfo) {
        this.listener = listener;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void run() {
        listener.activity.dismissLoadingDialog();
        // Closing the old dialog before the field is replaced keeps a single upgrade dialog on
        // screen.
        if ((listener.activity.upgradeDialog != null) && listener.activity.upgradeDialog.isShowing()) {
            listener.activity.upgradeDialog.dismiss();
        }

        // A null UpgradeInfo only closes the dialogs and shows nothing new.
        if (upgradeInfo != null) {
            listener.activity.upgradeDialog = new UpgradeDialog(listener.activity, upgradeInfo);
            UpgradeStatus upgradeStatus = UpgradeStatus.create(upgradeInfo);
            listener.activity.upgradeDialog.show();
            // When UpgradeStatus reports the upgrade ready to install, the button is relabelled
            // after show(), and only if the dialog has a button.
            if (upgradeStatus.isReadyToInstall()) {
                if (listener.activity.upgradeDialog.getUpgradeButton() != null) {
                    listener.activity.upgradeDialog.getUpgradeButton().setText(R.string.upgrade_install);
                }
            }
        }
    }
}
