/*
 * Receives the two contacts loaded for ChatListActivity and stores them as selfContact and
 * peerContact. A title update is posted only when the second contact's uid equals the chat's toId.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.album.NoOpDualEntityListener;

class ChatListMessageListener extends NoOpDualEntityListener {

    final ChatListActivity activity;

    ChatListMessageListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Contact primaryContact, Contact secondaryContact) {
        activity.selfContact = primaryContact;
        activity.peerContact = secondaryContact;

        if (secondaryContact.getUid() == activity.toId) {
            activity.runOnUiThread(new ChatListConversationTask(this, secondaryContact));
        }
    }
}
