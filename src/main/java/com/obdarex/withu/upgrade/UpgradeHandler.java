/*
 * Applies download status messages to UpgradeDialog's upgrade button. what 0 shows progress; what
 * 1 shows install or retry and re-enables the button.
 */
package com.obdarex.withu.upgrade;

import android.os.Handler;
import android.os.Message;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class UpgradeHandler extends Handler {

    final UpgradeDialog dialog;

    UpgradeHandler(UpgradeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // arg1 is the percentage: 45 shows the downloading label followed by (45%).
                dialog.getUpgradeButton().setText(AppUtils.getStringRes(R.string.upgrade_downling) + "(" + msg.arg1 + "%)");
            }
            break;
            case 1: {
                // obj is turned into a string, so Boolean true or the text true in any case gives
                // install; anything else, null included, gives retry.
                if (Boolean.valueOf(String.valueOf(msg.obj))) {
                    dialog.getUpgradeButton().setText(R.string.upgrade_install);
                } else {
                    dialog.getUpgradeButton().setText(R.string.upgrade_retry);
                }
                dialog.getUpgradeButton().setClickable(true);
            }
            break;
        }

    }
}
