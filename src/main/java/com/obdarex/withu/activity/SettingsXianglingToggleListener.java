/*
 * Check listener for the xiangling switch. Without a usable network it shows a toast and flips the
 * box back. Otherwise it dispatches a profile update with the new value, stores the choice under
 * setting_xiangling_type for the current user and shows a loading state while the request runs.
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

class SettingsXianglingToggleListener implements CheckBoxView.OnCheckChangedListener {
    final SettingsActivity activity;

    SettingsXianglingToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(int checkID, boolean isChecked) {
        if (!AppUtils.hasUsableNetworkApp()) {
            ToastUtils.showToast(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
            // The box is flipped back so the view matches the setting again, because no request
            // was sent.
            activity.xianglingCheckBox.setChecked(!activity.xianglingCheckBox.isChecked());
        } else {
            UserProfileRequest request = new UserProfileRequest();
            // Id 1 is the page index SettingsSyncTask matches to revert this switch when the
            // update fails.
            request.setUserId(1);
            ConfigItem configItem = new ConfigItem();
            // Unlike tongzhi, this value is not inverted: checked sends 1 and unchecked sends 0.
            configItem.setXiangling(!isChecked ? 0 : 1);
            request.setProfile(configItem);
            ProcessManager.getInstance().dispatchRequest(request);
            // The choice is saved before the server answers, and SettingsSyncTask flips it back on
            // failure.
            PreferenceStore.forUser(activity.context, activity.userId).putValue("setting_xiangling_type", isChecked ? "true" : "false");
            activity.showLoading();
        }

    }
}
