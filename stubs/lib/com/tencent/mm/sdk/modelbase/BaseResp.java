// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the base of
// an answer from WeChat, errCode 0 meaning success. The stand-in API answers a sign-in only
// (through the app's WXEntryActivity), never a payment. Written from the app's callers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    /** 1 sign-in, 5 payment (as the app's handlers read it). */
    public abstract int getType();
}
