// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the handle to
// WeChat. Written from the app's callers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /**
     * False when the request could not be handed to WeChat.
     */
    boolean sendReq(BaseReq req);
}
