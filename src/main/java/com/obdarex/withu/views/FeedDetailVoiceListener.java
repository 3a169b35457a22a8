/*
 * Maps press gestures on the record text view to the feed detail layout. The end callback starts
 * the layout's record handling unless CallGuard blocks it, and the cancel callbacks release it.
 * Movement toggles the display view between cancel and recording states while keeping
 * recordCanceled in step.
 */
package com.obdarex.withu.views;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.util.ToastUtils;

/**
 * Voice record listener for CustomFeedDetailModeLayout.
 */
class FeedDetailVoiceListener implements ChatModeRecordText.OnRecordListener {

    final CustomFeedDetailModeLayout layout;

    FeedDetailVoiceListener(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRecordStart(View v) {
    }

    @Override
    public boolean isRecordAllowed(View v) {
        return true;
    }

    @Override
    public void onRecordEnd(View v) {
        // When blockIfInCall returns true, neither the analytics event nor the layout call
        // happens.
        if (!CallGuard.blockIfInCall(false)) {
            EventLogger.logEvent(layout.activity, "g_feed_comment_voice");
            layout.onRecordPressed();
        }
    }

    @Override
    public void onRecordCancel(View v) {
        layout.onRecordReleased();
    }

    @Override
    public void onRecordCancelHint() {
        layout.onRecordReleased();
        // Unlike a plain cancel, this path also shows a failure toast after releasing.
        ToastUtils.showToastText(AppUtils.getStringRes(R.string.feed_video_record_audio_open_failed));
    }

    @Override
    public void onRecordMove(View v, int pointerId, int x, boolean down) {
        // Before the display view exists, movement changes neither the state nor recordCanceled.
        if (layout.recordDisplayView != null) {
            if (!down) {
                layout.recordCanceled = true;
                layout.recordDisplayView.setState(ChatRecordDisplayView.RecordState.CANCEL);
            } else {
                layout.recordCanceled = false;
                layout.recordDisplayView.setState(ChatRecordDisplayView.RecordState.RECORDING);
            }
        }
    }
}
