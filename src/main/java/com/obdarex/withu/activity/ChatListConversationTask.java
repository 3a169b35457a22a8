/*
 * Posted by ChatListMessageListener once the peer contact has loaded. On the UI thread it sets the
 * chat title to the sender label that MessageTextUtils builds from that contact.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.album.MessageTextUtils;

class ChatListConversationTask implements Runnable {

    final ChatListMessageListener listener;
    final Contact conversation;

    ChatListConversationTask(ChatListMessageListener listener, Contact conversation) {
        this.listener = listener;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        listener.activity.titleLayout.setMiddleText(MessageTextUtils.getSenderLabel(conversation), 0, null);
    }
}
