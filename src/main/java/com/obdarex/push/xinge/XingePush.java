package com.obdarex.push.xinge;

import com.obdarex.push.PushChannel;

/**
 * Xinge push: a stand-in service (see PushChannel).
 */
public class XingePush extends PushChannel {

    public XingePush() {
        super("xinge");
    }
}
