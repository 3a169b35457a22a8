package com.obdarex.withu.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HandwriteHandler extends Handler {
    final ChatModeHandwriteFragment fragment;

    HandwriteHandler(ChatModeHandwriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 comes from HandwriteBlinkTimerTask and triggers the timeout. 2 hides the
        // auto-input tip. Any other code does nothing.
        if (msg.what == 1) {
            fragment.onInputTimeout();
        } else if (msg.what == 2) {
            fragment.autoInputTips.setVisibility(View.GONE);
        }
        super.handleMessage(msg);
    }
}
