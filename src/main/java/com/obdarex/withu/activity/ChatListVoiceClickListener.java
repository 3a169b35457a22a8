/*
 * On a click, logs msg_chat_voice and opens an action sheet offering a video or a voice call. The
 * user's choice is handled by VoipCallChoiceListener.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ActionSheetDialog;

class ChatListVoiceClickListener implements View.OnClickListener {

    final ChatListActivity activity;

    ChatListVoiceClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A double click returns early, so a second sheet is not opened from the same burst of
        // taps.
        if (activity.isDoubleClick(v))
            return;
        {
            EventLogger.logEvent(activity.activity, "msg_chat_voice");

            ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(activity);
            // The dialog is kept in pendingDialog before it is shown. The item order matters,
            // because VoipCallChoiceListener treats position 0 as video.
            activity.pendingDialog = builder.getDialog();
            builder.setItems(AppUtils.getStringRes(R.string.userinfo_video), AppUtils.getStringRes(R.string.userinfo_voice))
                    .setOnItemClickListener(new VoipCallChoiceListener(this))
                    .create().show();
        }
    }
}
