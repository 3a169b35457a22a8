/*
 * Routes messages with code 1 to showPacket on the thread of the handler's looper and ignores all
 * other codes.
 */
package com.obdarex.withu.live.view;

import android.os.Handler;
import android.os.Message;

class PacketHandler extends Handler {
    final LiveRedPacketFloatLayout layout;
    PacketHandler(LiveRedPacketFloatLayout float_layout){
        layout = float_layout;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == 1) {
            layout.showPacket(msg);
        }
    }
}
