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
        // what 1 comes from HandwriteDeleteTimerTask and repeats the delete. 2 hides the
        // auto-input tip. Any other code does nothing.
        if (msg.what == 1) {
            fragment.deleteBitmap();
        } else if (msg.what == 2) {
            fragment.autoInputTips.setVisibility(View.GONE);
        }
        super.handleMessage(msg);
    }
}
