/*
 * Callbacks through which helpers reach a live room screen: viewer name, room and live ids, the
 * barrage queue, the activity, and sending or skipping barrages.
 */
package com.obdarex.withu.live.view.callback;

import android.app.Activity;

import com.obdarex.withu.live.chat.BarrageQueueManager;

public interface LiveRoomView {

    String getViewerName();
    long getRoomId();
    long getLiveId();
    void onReplyBarClosed();
    BarrageQueueManager getBarrageQueue();

    Activity getActivity();
    void sendTextBarrage(String message);
    void skipVoiceBarrage();
}
