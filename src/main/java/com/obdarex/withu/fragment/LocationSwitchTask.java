/*
 * Switches the location fragment to mode 2 and sets the full-screen button's matching icon.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.R;

class LocationSwitchTask implements Runnable {
    final ChatModeLocationFragment fragment;

    LocationSwitchTask(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setTab(2);
        fragment.fullScreenButton.setImageResource(R.drawable.btn_chat_xie_switch_manping);
    }
}
