/*
 * Relays recorder callbacks into the fields of a CustomChatModeLayout, which this listener shares
 * with that layout. showRecordView creates the display view once and centres it in the overlay,
 * and later progress ticks update that same view. onRecordSaved stores the file and duration, and
 * it sends at once if the layout's recordFinished flag is already set. onRecordError clears that
 * state and deletes the partial file.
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
 * Audio recording listener for CustomChatModeLayout.
 */
class ChatModeRecordListener implements AudioRecordListener {

    final CustomChatModeLayout layout;

    ChatModeRecordListener(CustomChatModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void showRecordView() {
        // The view is created on first use and kept on the layout, so later recordings reuse it,
        // and onRecordProgress depends on this method having run first.
        if (layout.recordDisplayView == null) {
            layout.recordDisplayView = new ChatRecordDisplayView(layout.context);
        }

        layout.recordDisplayView.showRecording();
        if (layout.overlayLayout != null) {
            // Clearing first leaves the overlay holding only the 160 dp square display view, even
            // when recording starts again.
            layout.overlayLayout.removeAllViews();
            layout.overlayLayout.setBackgroundResource(R.drawable.transparent);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    AppUtils.dpToPxApp(160.0F), AppUtils.dpToPxApp(160.0F));
            params.gravity = Gravity.CENTER;
            layout.overlayLayout.addView(layout.recordDisplayView, params);
            layout.overlayLayout.setVisibility(View.VISIBLE);
        }
        layout.hasPendingMessage = true;
    }

    @Override
    public void onRecordSaved(String fileName, long duration) {
        // A zero or negative duration or an empty file name leaves the layout's state untouched,
        // so nothing is queued to send.
        if (duration <= 0 || TextUtils.isEmpty(fileName)) {
            return;
        }

        layout.lastMessageTime = duration;
        layout.sourceText = fileName;
        layout.hasPendingMessage = true;
        layout.onRecordTick(duration);

        // The message is sent only when the layout has already marked the recording finished; the
        // flag is then reset so the next saved file waits again.
        if (layout.recordFinished) {
            layout.sendPendingMessage();
            layout.recordFinished = false;
        }
    }

    @Override
    public void onRecordError(String fileName, int errorCode) {
        layout.hasPendingMessage = false;

        if (errorCode == 4 ||
            errorCode == AudioRecorder.ERROR_NO_MICROPHONE) {
            PermissionUtils.showPermissionDialog(layout.context, R.string.no_recoder_permission);
        }
        if (errorCode == AudioRecorder.ERROR_TOO_SHORT) {
            ToastUtils.showToast(R.string.no_recoder_to_short);
        }
        if (fileName != null) {
            FileUtils.deleteFile(fileName);
        }
        layout.sourceText = null;
        layout.recordFinished = false;
    }

    @Override
    public void onAmplitudeChanged(double db) {
    }

    @Override
    public void onRecordProgress(long seconds) {
        layout.recordDisplayView.updateSeconds(seconds);
    }
}
