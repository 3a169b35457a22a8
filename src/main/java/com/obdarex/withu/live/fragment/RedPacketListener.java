/*
 * Photo listener used for red packets. A saved packet is wrapped in a one-element list and added
 * through addRedPackets, while a failed packet goes straight to showRedPacket.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.WishMoneyInfo;
import com.obdarex.withu.live.chat.LiveEventDispatcher.PhotoListener;

import java.util.ArrayList;
import java.util.List;

class RedPacketListener implements PhotoListener {
    final LiveCoverBaseFragment fragment;

    RedPacketListener(LiveCoverBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoSaved(WishMoneyInfo info) {
        List<WishMoneyInfo> list = new ArrayList<WishMoneyInfo>();
        list.add(info);
        this.fragment.addRedPackets(list);
    }

    @Override
    public void onPhotoFailed(WishMoneyInfo info) {
        this.fragment.showRedPacket(info);
    }
}
