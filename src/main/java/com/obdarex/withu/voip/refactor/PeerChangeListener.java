/*
 * Stores the loaded call peer on the activity, ignoring the current user. It then posts a refresh
 * of peer info and call state to whichever fragment is shown when the UI thread runs it.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.withu.album.DualEntityLoader;

class PeerChangeListener implements DualEntityLoader.DualEntityListener {

    final MVoipActicity activity;
    PeerChangeListener(MVoipActicity acticity) {
        activity = acticity;
    }

    @Override
    public void onLoaded(Contact currentUser, Contact callPeer) {
        activity.callEntity = callPeer;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.fragment != null) {
                    activity.fragment.refreshPeerInfo();
                    activity.fragment.refreshCallState();
                }
            }
        });
    }

}
