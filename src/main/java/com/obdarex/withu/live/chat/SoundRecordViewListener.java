/*
 * Turns the record button's gesture callbacks into SoundRecordPresenter calls. onRecordEnd starts
 * a new recording, onRecordCancel and onRecordCancelHint finish it, and finger movement toggles
 * cancellation.
 */
package com.obdarex.withu.live.chat;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ChatModeRecordText;
import com.obdarex.withu.views.TipManager;

class SoundRecordViewListener implements ChatModeRecordText.OnRecordListener {
    final SoundRecordPresenter presenter;

    SoundRecordViewListener(SoundRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRecordStart(View view) {
    }

    @Override
    public void onRecordCancelHint() {
        this.presenter.finishRecording();
        ToastUtils.showToast(AppUtils.getStringRes(R.string.feed_video_record_audio_open_failed));
    }

    @Override
    public void onRecordEnd(View view) {
        // Nothing starts when CallGuard.blockIfInCall(false) returns true. With sound switched off
        // a tip is shown instead; otherwise restartRecording clears cancelling and starts
        // recording.
        if (!CallGuard.blockIfInCall(false)) {
            if (!this.presenter.soundEnabled) {
                TipManager.getInstance().showTip(R.string.live_sound_off_tips);
            } else {
                this.presenter.restartRecording();
            }
        }
    }

    @Override
    public boolean isRecordAllowed(View view) {
        return true;
    }

    @Override
    public void onRecordCancel(View view) {
        this.presenter.finishRecording();
    }

    @Override
    public void onRecordMove(View view, int x, int y, boolean inBounds) {
        // Leaving the button's bounds marks the recording as cancelled, so finishRecording will
        // not upload it. Moving back inside undoes this and restores the normal label.
        if (!inBounds) {
            this.presenter.cancelling = true;
            this.presenter.recordText.setText(AppUtils.getStringOrEmpty(R.string.live_sound_record_cancel));
        } else {
            this.presenter.cancelling = false;
            this.presenter.recordText.setText(AppUtils.getStringOrEmpty(R.string.live_sound_record));
        }
    }
}
