/*
 * Callback contract receiving RequestBundle messages from the process layer and incoming
 * BasePacket socket events.
 */
package com.obdarex.core.process.listener;

import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.socket.message.BasePacket;

public interface ProcessCallback {

    void onProcessMessage(RequestBundle bundle);

    void onSocketEvent(BasePacket msg);

}
