/*
 * Broadcast receiver that starts a third-party login on the SMS activity with provider 1 and the
 * key_code string the intent carries.
 */
package com.obdarex.withu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SendSmsKeyCodeReceiver extends BroadcastReceiver {
    final SendSmsActivity activity;

    SendSmsKeyCodeReceiver(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or one without the extra, is ignored.
        if (intent != null && intent.hasExtra("key_code")) {
            String keyCode = intent.getStringExtra("key_code");
            // Only the code slot is filled for this provider; the other strings are null and both
            // long values are zero.
            activity.requestThirdPartyLogin(1, keyCode, (String) null, 0l, (String) null, 0l, (String) null);
        }
    }
}
