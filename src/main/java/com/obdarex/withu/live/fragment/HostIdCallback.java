/*
 * Listener that stores the changed contact's name in the fragment's hostName field each time the
 * cached contact entity reports a change.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.album.SingleEntityCache;

class HostIdCallback implements SingleEntityCache.EntityListener {
    final LiveCoverBaseFragment fragment;

    HostIdCallback(LiveCoverBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Contact contact) {
        this.fragment.hostName = contact.getName();
    }
}
