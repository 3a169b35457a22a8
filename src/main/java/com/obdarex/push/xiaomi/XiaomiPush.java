package com.obdarex.push.xiaomi;

import com.obdarex.push.PushChannel;

/**
 * Xiaomi push: a stand-in service (see PushChannel).
 */
public class XiaomiPush extends PushChannel {

    public XiaomiPush() {
        super("xiaomi");
    }
}
