package com.obdarex.push.huawei;

import com.obdarex.push.PushChannel;

/**
 * Huawei push: a stand-in service (see PushChannel).
 */
public class HuaweiPush extends PushChannel {

    public HuaweiPush() {
        super("huawei");
    }
}
