// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the base of a
// request handed to IWXAPI.sendReq. Written from the app's callers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
