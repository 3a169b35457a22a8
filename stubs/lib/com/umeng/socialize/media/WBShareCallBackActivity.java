// Stand-in for the Umeng share SDK (not served by any registry): the screen that Weibo returns a
// share result to. The stand-in shares nothing, so there is never a result: it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
