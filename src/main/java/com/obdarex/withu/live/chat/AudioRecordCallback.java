/*
 * Receives AudioRecorder callbacks for one SoundRecordPresenter and writes the results into its
 * package-private fields (hasAudio, fileKey, duration, pendingUpload) and its timer views. A saved
 * clip of positive length is stored and, if an upload is pending, sent at once through
 * uploadRecording. An error clears that state and deletes any partial file.
 */
package com.obdarex.withu.live.chat;

import android.text.TextUtils;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.player.AudioRecordListener;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.util.PermissionUtils;
import com.obdarex.withu.util.ToastUtils;

class AudioRecordCallback implements AudioRecordListener {
    final SoundRecordPresenter presenter;

    AudioRecordCallback(SoundRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRecordView() {
        this.presenter.updateRecordingView(true);
        this.presenter.hasAudio = true;
    }

    @Override
    public void onRecordError(String path, int errorCode) {
        this.presenter.hasAudio = false;
        // Error code 4 or ERROR_NO_MICROPHONE opens the permission dialog, while ERROR_TOO_SHORT
        // only shows a toast.
        if (errorCode == 4 || errorCode == AudioRecorder.ERROR_NO_MICROPHONE) {
            PermissionUtils
                    .showPermissionDialog(QinJianApplication.getInstance(), R.string.no_recoder_permission);
        }

        if (errorCode == AudioRecorder.ERROR_TOO_SHORT) {
            ToastUtils.showToast(R.string.no_recoder_to_short);
        }

        if (path != null) {
            FileUtils.deleteFile(path);
        }

        this.presenter.fileKey = null;
        this.presenter.pendingUpload = false;
    }

    @Override
    public void onRecordSaved(String path, long duration) {
        if (duration > 0 && !TextUtils.isEmpty(path)) {
            this.presenter.duration = duration;
            this.presenter.fileKey = path;
            this.presenter.hasAudio = true;
            // onRecordLimit must run before the pendingUpload check: at exactly 15 seconds it sets
            // pendingUpload, so a clip that reached the cap is uploaded in this same call. fileKey
            // and duration are set first because uploadRecording reads them.
            this.presenter.onRecordLimit(duration);
            if (presenter.pendingUpload) {
                this.presenter.uploadRecording();
                this.presenter.pendingUpload = false;
            }
        }
    }

    @Override
    public void onAmplitudeChanged(double volume) {
    }

    @Override
    public void onRecordProgress(long seconds) {
        // For example, 7 seconds shows 7" and fills 7 of the 15 steps that bindViews sets as the
        // bar's maximum.
        this.presenter.timeText.setText(seconds + "\"");
        this.presenter.progressBar.setProgress((int) seconds);
    }
}
