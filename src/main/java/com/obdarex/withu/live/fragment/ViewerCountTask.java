/*
 * Runnable that applies one viewer join or leave to the fragment. A join also appends a barrage
 * announcing the user, with message type 999. Both cases adjust viewerCount through viewerSet and
 * then display the count.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.db.entity.JyLiveUser;
import com.obdarex.withu.album.LiveBarrageManager.BarrageEvent;

import java.util.ArrayList;
import java.util.List;

class ViewerCountTask implements Runnable {
    final LiveCoverBaseFragment fragment;
    final BarrageEvent type;
    final JyLiveUser user;

    ViewerCountTask(LiveCoverBaseFragment fragment, BarrageEvent type, JyLiveUser user) {
        this.fragment = fragment;
        this.type = type;
        this.user = user;
    }

    @Override
    public void run() {
        if (this.type == BarrageEvent.ADD) {
            List<JyLiveBrarrage> list = new ArrayList();
            JyLiveBrarrage barrage = new JyLiveBrarrage();
            barrage.setNickName(this.user.getNickName());
            barrage.setContent("来了");
            barrage.setMessageType(999);
            list.add(barrage);
            this.fragment.appendBarrages(list);
            // Set membership guards the count, so a repeated join for the same user still adds a
            // barrage but no extra viewer.
            if (this.fragment.viewerSet.add(this.user)) {
                this.fragment.viewerCount = this.fragment.viewerCount + 1;
            }
        } else if (this.type == BarrageEvent.DELETE && this.fragment.viewerSet.remove(this.user)) {
            this.fragment.viewerCount = this.fragment.viewerCount - 1;
        }
        // The count is clamped at zero before display, so the shown count is never negative.
        if (this.fragment.viewerCount < 0) {
            this.fragment.viewerCount = 0;
        }
        this.fragment.showViewerCount(this.fragment.viewerCount + "");
    }
}
