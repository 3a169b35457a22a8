/*
 * Turns the chosen action-sheet item into a call through MVoipManager. Position 0 starts a video
 * call, and any other position starts a voice call.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.views.ActionSheetDialog;
import com.obdarex.withu.voip.refactor.MVoipManager;

class VoipCallChoiceListener implements ActionSheetDialog.Builder.OnItemClickListener {

    final ChatListVoiceClickListener listener;

    VoipCallChoiceListener(ChatListVoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(int position) {
        boolean isVideo = (position == 0);
        // Chats with toType 5 pass -2 as the group id; all others pass the activity's gid.
        long groupId = (listener.activity.toType == 5) ? -2L : listener.activity.gid;
        MVoipManager.getInstance().startCall(listener.activity.activity, groupId, listener.activity.toId, true, isVideo);
    }
}
