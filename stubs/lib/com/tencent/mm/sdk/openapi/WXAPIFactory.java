// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry). WeChat
// sign-in and pay are outside services that are not rebuilt: the handle it makes reaches no
// WeChat, refuses every request and never answers, so a sign-in gets no code and a payment stays
// unpaid. Written from the app's callers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
