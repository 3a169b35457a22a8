/*
 * Check listener that saves the switch state under setting_tingtong_type for the current user and
 * then adjusts the shared audio recorder.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.views.CheckBoxView;

class SettingsRingToggleListener implements CheckBoxView.OnCheckChangedListener {
    final SettingsActivity activity;

    SettingsRingToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(int checkID, boolean isChecked) {
        PreferenceStore.forUser(activity.context, activity.userId).putValue("setting_tingtong_type", isChecked ? "true" : "false");
        // Checked disables and stops the recorder, while unchecked stops and releases it. No
        // network request is made on either path.
        if (isChecked) {
            AudioRecorder.getInstance().setEnabled(false);
            AudioRecorder.getInstance().stop();
        } else {
            AudioRecorder.getInstance().stop();
            AudioRecorder.getInstance().release();
        }

    }
}
