package com.obdarex.withu.fragment;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ChatModeImageFragment fragment;

    ImageClickListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A repeated click within 500 ms is dropped and the mode stays. Otherwise the view switches to mode
        // 2.
        if (!fragment.isDoubleClick(v)) {
            fragment.setTab(2);
        }
    }
}
