/*
 * Runnable that adds packets to the top-packet strip. On its first run it builds the strip by
 * inflating the ViewStub, creating the adapter and attaching a horizontal layout manager. After
 * adding the packets, it shows the container if the adapter holds any items.
 */
package com.obdarex.withu.live.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.obdarex.withu.R;
import com.obdarex.withu.live.toppacket.TopPacketAdapter;

import java.util.List;

class TopPacketListLoader implements Runnable {
    final LiveCoverBaseFragment fragment;
    final List packetList;

    TopPacketListLoader(LiveCoverBaseFragment fragment, List packetList) {
        this.fragment = fragment;
        this.packetList = packetList;
    }

    @Override
    public void run() {
        // A null list field marks first use; because the stub can inflate only once, later runs go
        // straight to adding packets.
        if (this.fragment.topPacketList == null) {
            ((ViewStub) this.fragment.findView(R.id.top_packet_list_vb)).inflate();
            this.fragment.topPacketList = (RecyclerView) this.fragment.findView(R.id.top_packet_rv);
            this.fragment.topPacketAdapter = new TopPacketAdapter(this.fragment.getActivity());
            // Horizontal, with layout not reversed.
            LinearLayoutManager manager = new LinearLayoutManager(this.fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);
            this.fragment.topPacketList.setLayoutManager(manager);
            this.fragment.topPacketList.setAdapter(this.fragment.topPacketAdapter);
            this.fragment.topPacketAdapter.notifyDataSetChanged();
        }
        this.fragment.topPacketAdapter.addPackets(this.packetList);
        // The check comes after the add, so an empty input with no held packets leaves the
        // container untouched.
        if (this.fragment.topPacketAdapter.getItemCount() > 0) {
            this.fragment.showPacketContainer();
        }
    }
}
