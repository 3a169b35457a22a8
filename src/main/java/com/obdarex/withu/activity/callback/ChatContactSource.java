package com.obdarex.withu.activity.callback;

import com.obdarex.core.process.db.entity.Contact;

/**
 * Gives the two contacts of a one-to-one chat: the signed-in user and the peer.
 */
public interface ChatContactSource {

    Contact getPeerContact();

    Contact getSelfContact();
}
