// Stand-in for the Umeng share SDK (not served by any registry): the screen that WeChat returns a
// sign-in or payment answer to. The stand-in WeChat API never answers, so nothing arrives with
// the start: the screen closes at once, and after an answer handed to onResp.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}
