/*
 * Connects the record control's callbacks to the chat layout. A cancel or a cancel hint hides the
 * recording display, and an end shows it again unless a call blocks it. Finger moves switch the
 * display between its recording and cancel states.
 */
package com.obdarex.withu.views;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.withu.util.ToastUtils;

class ChatRecordListener implements ChatModeRecordText.OnRecordListener {
    
    final CustomChatModeLayout layout;
    
    ChatRecordListener(CustomChatModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRecordStart(View view) {
    }

    @Override
    public void onRecordCancelHint() {
        layout.onHidden();
        ToastUtils.showErrorToast(AppUtils.getStringRes(R.string.feed_video_record_audio_open_failed));
    }

    @Override
    public void onRecordEnd(View view) {
        // onVisibleAgain runs only when CallGuard.blockIfInCall(false) returns false.
        if (!CallGuard.blockIfInCall(false)) {
            layout.onVisibleAgain();
        }
    }

    @Override
    public boolean isRecordAllowed(View view) {
        // Recording is allowed for every view.
        return true;
    }

    @Override
    public void onRecordCancel(View view) {
        layout.onHidden();
    }

    @Override
    public void onRecordMove(View view, int x, int y, boolean isInside) {
        if (layout.recordDisplayView != null) {
            // Moving outside the control's area marks the layout hidden and shows the cancel
            // state; moving back in clears the flag and restores the recording state. Nothing
            // happens while recordDisplayView is null.
            if (!isInside) {
                layout.wasHidden = true;
                layout.recordDisplayView.setState(ChatRecordDisplayView.RecordState.CANCEL);
            } else {
                layout.wasHidden = false;
                layout.recordDisplayView.setState(ChatRecordDisplayView.RecordState.RECORDING);
            }
        }
    }
}
