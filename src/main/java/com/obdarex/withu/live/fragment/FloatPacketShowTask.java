/*
 * Runnable that adds one red packet to the floating packet layout. It inflates that layout from
 * its ViewStub on first use, and tags it with the anchor's user id when the watch-start data
 * carries an anchor.
 */
package com.obdarex.withu.live.fragment;

import android.view.ViewStub;

import com.obdarex.core.process.db.entity.WishMoneyInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.live.view.LiveRedPacketFloatLayout;

class FloatPacketShowTask implements Runnable {
    final LiveCoverBaseFragment fragment;
    final WishMoneyInfo packet;

    FloatPacketShowTask(LiveCoverBaseFragment fragment, WishMoneyInfo packet) {
        this.fragment = fragment;
        this.packet = packet;
    }

    @Override
    public void run() {
        // A ViewStub can inflate only once, so the null layout field serves as the
        // not-yet-inflated flag and later runs reuse the stored layout.
        if (this.fragment.floatLayout == null) {
            ((ViewStub) this.fragment.findView(R.id.float_packet_vb)).inflate();
            this.fragment.floatLayout = (LiveRedPacketFloatLayout) this.fragment.findView(R.id.float_packet_layout);
        }
        if (!(this.fragment.getWatchStart() == null || this.fragment.getWatchStart().getAnchor() == null)) {
            this.fragment.floatLayout.setCurrentUserId(this.fragment.getWatchStart().getAnchor().getUserId());
        }
        this.fragment.floatLayout.addPacket(this.packet);
    }
}
