/*
 * Receives SDK responses through its base callback activity. A successful authorization either
 * sends its code for a direct bind or broadcasts it locally. Every response, handled or not, is
 * then passed to the base class.
 */
package com.obdarex.withu.wxapi;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obdarex.core.process.command.ContactSyncManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp resp) {
        // type 1 is an authorization response
        if(resp.getType() == 1){
            if(resp.errCode == 0){
                String code = ((SendAuth.Resp)resp).code;

                // Only a state of exactly "bind" takes the direct path; a null or any other state
                // broadcasts the code under key_code.
                if(((SendAuth.Resp) resp).state != null && ((SendAuth.Resp) resp).state.equals("bind")) {
                    // bind weixin directly
                   ContactSyncManager.sendWeixinBind(code);
                } else {
                    // broadcast the authorization code
                    Intent intent = new Intent("com.obdarex.withu.weixinauthsuccess");
                    intent.putExtra("key_code", code);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }

            }
        }
        super.onResp(resp);
    }
}
