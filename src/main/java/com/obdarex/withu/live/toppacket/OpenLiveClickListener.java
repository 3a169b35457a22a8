/*
 * Click handler for a packet row that opens the lucky dialog for that row's item.
 */
package com.obdarex.withu.live.toppacket;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obdarex.core.process.db.entity.WishMoneyInfo;
import com.obdarex.withu.fragment.LuckyDialogFragment;

class OpenLiveClickListener implements android.view.View.OnClickListener {
    final TopPacketAdapter adapter;
    final int position;

    OpenLiveClickListener(TopPacketAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed at bind time while items can shrink, so it is checked against the
        // current size; the context must be a FragmentActivity, and any exception, including a
        // failed cast, is ignored.
        try {
            if (position >= 0 && position < adapter.items.size()) {
                LuckyDialogFragment.showLucky(((FragmentActivity) adapter.context).getSupportFragmentManager(), 0, 0L, 0L, adapter.items.get(position).getTransNum(), adapter.items.get(position).getLiveId(), LuckyDialogFragment.LuckyDialogType.OPEN_LIVE.ordinal());
            }
        } catch (Exception e) {
        }
    }
}
