/*
 * Feeds audio recorder callbacks into the fields of a CustomFeedDetailModeLayout. showRecordView
 * builds the display view once and centres it in recordContainer, and progress ticks update that
 * view. onRecordSaved records the file and duration and sends at once if recordLimitReached is
 * already set. onRecordError clears hasRecording, the file name and that flag, and deletes the
 * file.
 */
package com.obdarex.withu.views;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.player.AudioRecordListener;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.PermissionUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * Audio recording listener for CustomFeedDetailModeLayout.
 */
class FeedDetailRecordListener implements AudioRecordListener {

    final CustomFeedDetailModeLayout layout;

    FeedDetailRecordListener(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void showRecordView() {
        // The view is kept on the layout after the first call, so onRecordProgress relies on this
        // method having run before any tick.
        if (layout.recordDisplayView == null) {
            layout.recordDisplayView = new ChatRecordDisplayView(layout.activity);
        }

        layout.recordDisplayView.showRecording();
        if (layout.recordContainer != null) {
            layout.recordContainer.removeAllViews();
            layout.recordContainer.setBackgroundResource(R.drawable.transparent);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    AppUtils.dpToPxApp(160.0F), AppUtils.dpToPxApp(160.0F));
            params.gravity = Gravity.CENTER;
            layout.recordContainer.addView(layout.recordDisplayView, params);
            layout.recordContainer.setVisibility(View.VISIBLE);
        }
        layout.hasRecording = true;
    }

    @Override
    public void onRecordSaved(String fileName, long duration) {
        // Nothing is stored for a non-positive duration or an empty name, and hasRecording stays
        // as showRecordView left it.
        if (duration <= 0 || TextUtils.isEmpty(fileName)) {
            return;
        }

        layout.recordDuration = duration;
        layout.recordFileName = fileName;
        layout.hasRecording = true;
        layout.onRecordProgress(duration);

        // When the layout set recordLimitReached before the file was saved, the recording is sent
        // now. The flag is then reset so the next save does not send on its own.
        if (layout.recordLimitReached) {
            layout.sendRecording();
            layout.recordLimitReached = false;
        }
    }

    @Override
    public void onRecordError(String fileName, int errorCode) {
        layout.hasRecording = false;

        // Both codes lead to the permission dialog; whichever code arrives, a named file is still
        // deleted below.
        if (errorCode == 4 ||
            errorCode == AudioRecorder.ERROR_NO_MICROPHONE) {
            PermissionUtils.showPermissionDialog(layout.activity, R.string.no_recoder_permission);
        }
        if (errorCode == AudioRecorder.ERROR_TOO_SHORT) {
            ToastUtils.showToast(R.string.no_recoder_to_short);
        }
        if (fileName != null) {
            FileUtils.deleteFile(fileName);
        }
        layout.recordFileName = null;
        layout.recordLimitReached = false;
    }

    @Override
    public void onAmplitudeChanged(double db) {
    }

    @Override
    public void onRecordProgress(long seconds) {
        layout.recordDisplayView.updateSeconds(seconds);
    }
}
