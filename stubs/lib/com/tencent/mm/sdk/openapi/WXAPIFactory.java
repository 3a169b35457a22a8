// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry). WeChat
// sign-in and pay are outside services that are not rebuilt. A sign-in request is answered as
// WeChat answers it, by opening the app's own wxapi.WXEntryActivity with the answer: a code of
// its own making that no WeChat service knows, so the app's server cannot confirm it and no
// sign-in succeeds. A payment request is refused and never answered, so a payment stays unpaid.
// Written from the app's callers.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                Intent answer = new Intent().setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                answer.putExtra("errCode", 0);
                answer.putExtra("code", UUID.randomUUID().toString());
                answer.putExtra("state", ((SendAuth.Req) req).state);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }
        };
    }
}
