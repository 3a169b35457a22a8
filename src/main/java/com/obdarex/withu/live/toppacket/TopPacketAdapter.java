/*
 * RecyclerView adapter for a list of packets, each shown as a button that opens the lucky dialog
 * for its item. addPackets appends a batch, and removeExpiredPackets counts each item's duration
 * down by one per call, dropping those that reach zero. Both lock the item list and refresh the
 * whole view when it changes.
 */
package com.obdarex.withu.live.toppacket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.WishMoneyInfo;
import com.obdarex.withu.R;

import java.util.ArrayList;
import java.util.List;

public class TopPacketAdapter extends RecyclerView.Adapter<PacketViewHolder> {
    List<WishMoneyInfo> items = new ArrayList<WishMoneyInfo>();
    Context context;

    public TopPacketAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PacketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_public_top_packet_list_item, null);
        return new PacketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PacketViewHolder holder, int position) {
        // A new listener holding this bind's position is set each time a row is bound.
        holder.button.setOnClickListener(new OpenLiveClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public synchronized void addPackets(List<WishMoneyInfo> packets) {
        if (packets == null || packets.isEmpty()) {
            return;
        }
        synchronized (items) {
            items.addAll(packets);
            notifyDataSetChanged();
        }
    }

    /**
     * Walks from the end so removing index i doesn't shift items not yet visited; durations 1 and
     * 3 become 0, which is removed, and 2.
     */
    public void removeExpiredPackets() {
        synchronized (items) {
            int currentOriginSize = items.size() - 1;
            boolean isDataChanged = false;
            for (int i = currentOriginSize; i >= 0; i--) {
                WishMoneyInfo info = items.get(i);
                info.setDuration(info.getDuration() - 1);
                if (info.getDuration() <= 0) {
                    items.remove(i);
                    isDataChanged = true;
                }
            }
            if (isDataChanged) {
                notifyDataSetChanged();
            }
        }
    }
}
