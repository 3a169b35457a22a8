/*
 * Handles the action sheet opened for one JyMessage in ChatListActivity. Item 0 sends a delete
 * command for that message, and every other item does nothing.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.command.MessageCommandSender;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.withu.views.ActionSheetDialog;

class ChatListForwardListener implements ActionSheetDialog.Builder.OnItemClickListener {

    final ChatListActivity activity;
    final JyMessage message;

    ChatListForwardListener(ChatListActivity activity, JyMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                // The delete command identifies the message by its target type and id, its group
                // id, and both its server and local sequence numbers.
                MessageCommandSender.sendDeleteMessage(message.getToType(), message.getToId(), message.getGid(), message.getMsgSeqServer(), message.getMsgSeqLocal());
                break;
            case 1:
                break;
            default:
                break;
        }
    }
}
