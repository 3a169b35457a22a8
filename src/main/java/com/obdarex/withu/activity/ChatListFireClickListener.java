/*
 * Toggles ChatListActivity between chat mode 0 and chat mode 3 when the title's second right image
 * is clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.analytics.EventLogger;

class ChatListFireClickListener implements View.OnClickListener {

    final ChatListActivity activity;

    ChatListFireClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A double click is ignored, so a quick second tap cannot flip the mode straight back.
        if (activity.isDoubleClick(v))
            return;
        {
            // Mode 0 switches to 3, selects the image and logs msg_chat_fire. Any other mode,
            // including 3, resets to 0 and clears the selection.
            if (activity.chatMode == 0) {
                activity.chatMode = 3;
                activity.titleLayout.getRightImage2().setSelected(true);
                EventLogger.logEvent(activity.activity, "msg_chat_fire");
            } else {
                activity.chatMode = 0;
                activity.titleLayout.getRightImage2().setSelected(false);
            }

            activity.chatModeLayout.setMessageMode(activity.chatMode);
        }
    }
}
