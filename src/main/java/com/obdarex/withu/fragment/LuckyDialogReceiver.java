/*
 * On any broadcast it receives, dismisses the lucky dialog if it is showing and sets
 * pendingDismiss, whatever the intent carries.
 */
package com.obdarex.withu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LuckyDialogReceiver extends BroadcastReceiver {
    final LuckyDialogFragment fragment;

    LuckyDialogReceiver(LuckyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.dismissIfShowing();
        fragment.pendingDismiss = true;
    }
}
