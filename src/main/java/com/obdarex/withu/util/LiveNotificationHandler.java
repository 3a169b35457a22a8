/*
 * Main-looper handler that turns LiveNotificationController's codes into actions. Show binds the
 * banner to the controller's current live; hide clears the room in LiveRoomStateManager.
 */
package com.obdarex.withu.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdarex.withu.album.LiveRoomStateManager;

class LiveNotificationHandler extends Handler {

    final LiveNotificationController controller;

    LiveNotificationHandler(LiveNotificationController controller, Looper looper){
        super(looper);
        this.controller = controller;
    }

    @Override
    public void dispatchMessage(Message msg) {

        if(msg.what == controller.MSG_SHOW){
            controller.bindLive(controller.currentLive);
        }else if(msg.what == controller.MSG_HIDE){
            LiveRoomStateManager.getInstance().clearRoom();
        }
    }
}
