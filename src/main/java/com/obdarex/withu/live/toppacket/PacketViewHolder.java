/*
 * Holds the button of a packet list row, looked up by the packet_item_btn id.
 */
package com.obdarex.withu.live.toppacket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.obdarex.withu.R;

class PacketViewHolder extends RecyclerView.ViewHolder {
    public Button button;

    public PacketViewHolder(View itemView) {
        super(itemView);
        button = (Button) itemView.findViewById(R.id.packet_item_btn);
    }
}
