package com.obdarex.withu.live.view.callback;

import android.app.Activity;

import com.obdarex.withu.live.chat.BarrageQueueManager;

/**
 * Callbacks a live room screen exposes to the code that drives it.
 */
public interface LiveRoomView {

    String getRoomName();
    long getRoomId();
    long getUserId();
    void finishRoom();
    BarrageQueueManager getRoomConfig();

    Activity getActivity();
    void showMessage(String message);
    void resetUi();
}
