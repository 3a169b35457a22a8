// Stand-in for the Umeng share SDK (not served by any registry): the screen that WeChat returns a
// sign-in or payment answer to. The WeChat stand-in (com.tencent.mm.sdk.openapi.WXAPIFactory)
// opens it with a sign-in answer, which is handed to onResp; the screen closes after that, and at
// once when it was opened without an answer.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra("code")) {
            finish();
            return;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = getIntent().getIntExtra("errCode", 0);
        resp.code = getIntent().getStringExtra("code");
        resp.state = getIntent().getStringExtra("state");
        onResp(resp);
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}
