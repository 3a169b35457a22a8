/*
 * Check listener for the tongzhi switch. Without a usable network it shows a toast and flips the
 * box back. Otherwise it dispatches a profile update with the new value, saves the choice for the
 * user and shows a loading state.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.UserProfileRequest;
import com.obdarex.core.process.httpentity.ConfigItem;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.CheckBoxView;

class SettingsNotifyToggleListener implements CheckBoxView.OnCheckChangedListener {
    final SettingsActivity activity;

    SettingsNotifyToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(int checkID, boolean isChecked) {
        if (!AppUtils.hasUsableNetworkApp()) {
            ToastUtils.showToast(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
            // Flipping the box back makes the view match the setting again, because no request was
            // sent.
            activity.tongzhiCheckBox.setChecked(!activity.tongzhiCheckBox.isChecked());
        } else {
            UserProfileRequest request = new UserProfileRequest();
            // Id 18 is the page index SettingsSyncTask matches to revert this switch when the
            // update fails.
            request.setUserId(18);
            ConfigItem configItem = new ConfigItem();
            // The value is inverted: checked sends 0 and unchecked sends 1, matching
            // SettingsSyncTask, which checks the box when tongzhi is 0.
            configItem.setTongzhi(!isChecked ? 1 : 0);
            request.setProfile(configItem);
            ProcessManager.getInstance().dispatchRequest(request);
            // The choice is stored before the server answers, and SettingsSyncTask flips it back
            // if the update fails.
            PreferenceStore.forUser(activity.context, activity.userId).putValue("setting_tongzhi_type", isChecked ? "true" : "false");
            activity.showLoading();
        }

    }
}
