/*
 * Runnable that applies settings responses to the settings screen and to the per-user preference
 * store. A successful profile response sets the three switches and stores their values. A failed
 * item update restores the matching switch by flipping both its stored value and its box. Every
 * path dismisses the loading dialog: a null profile does so and returns early, and all others
 * reach the final call.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ItemPageResponse;
import com.obdarex.core.process.event.ProfileResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.httpentity.ConfigItem;
import com.obdarex.core.storage.PreferenceStore;

class SettingsSyncTask implements Runnable {
    final SettingsActivity activity;
    final ResponseEntity entity;

    SettingsSyncTask(SettingsActivity activity, ResponseEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        if (entity instanceof ProfileResponse) {
            ProfileResponse response = (ProfileResponse) entity;
            if (response.getResultCode() == 0) {
                ConfigItem item = response.getProfile();
                // A successful response with no profile leaves the switches and stored values
                // untouched.
                if (item == null) {
                    activity.dismissLoadingDialog();
                    return;
                }

                // Tongzhi is inverted: a value of 0 checks the box and stores "true". The other
                // two settings use 1 for checked.
                activity.tongzhiCheckBox.setChecked(item.getTongzhi() == 0);
                activity.xianglingCheckBox.setChecked(item.getXiangling() == 1);
                activity.zhendongCheckBox.setChecked(item.getZendong() == 1);
                // The stored strings mirror the boxes, so the toggle listeners and the revert
                // branch below read the same keys.
                PreferenceStore.forUser(activity.context, activity.userId).putValue("setting_xiangling_type", item.getXiangling() == 1 ? "true" : "false");
                PreferenceStore.forUser(activity.context, activity.userId).putValue("setting_zendong_type", item.getZendong() == 1 ? "true" : "false");
                PreferenceStore.forUser(activity.context, activity.userId).putValue("setting_tongzhi_type", item.getTongzhi() == 0 ? "true" : "false");
            }
        } else if (entity instanceof ItemPageResponse) {
            ItemPageResponse response = (ItemPageResponse) entity;
            // a failed update: restore the previous switch state
            if (response.getResultCode() != 0) {
                int pageIndex = response.getPageIndex();
                boolean isChecked;
                // Only the low 16 bits of the page index are compared. 18, 1 and 2 are the ids the
                // tongzhi, xiangling and zendong listeners put in their requests; for example,
                // 0x10012 masks to 18.
                if ((pageIndex & 0xffff) == 18) {
                    // The stored value is the one the toggle listener saved before sending, and a
                    // missing key reads as "true". It is flipped back and the box set to match, so
                    // "true" becomes "false" and the box is unchecked.
                    isChecked = Boolean.valueOf(PreferenceStore.forUser(activity.context, activity.userId).getString("setting_tongzhi_type", "true"));
                    PreferenceStore.forUser(activity.context, activity.userId).putValue("setting_tongzhi_type", isChecked ? "false" : "true");
                    activity.tongzhiCheckBox.setChecked(!isChecked);
                } else if ((pageIndex & 0xffff) == 1) {
                    isChecked = Boolean.valueOf(PreferenceStore.forUser(activity.context, activity.userId).getString("setting_xiangling_type", "true"));
                    PreferenceStore.forUser(activity.context, activity.userId).putValue("setting_xiangling_type", isChecked ? "false" : "true");
                    activity.xianglingCheckBox.setChecked(!isChecked);
                } else if ((pageIndex & 0xffff) == 2) {
                    isChecked = Boolean.valueOf(PreferenceStore.forUser(activity.context, activity.userId).getString("setting_zendong_type", "true"));
                    PreferenceStore.forUser(activity.context, activity.userId).putValue("setting_zendong_type", isChecked ? "false" : "true");
                    activity.zhendongCheckBox.setChecked(!isChecked);
                }
            }
        }
        // Other response types skip both branches but still close the dialog.
        activity.dismissLoadingDialog();
    }
}
