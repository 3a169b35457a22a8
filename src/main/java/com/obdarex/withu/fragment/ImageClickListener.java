package com.obdarex.withu.fragment;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ChatModeImageFragment fragment;

    ImageClickListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // If handleClick consumes the click, the mode stays. Otherwise the view switches to mode
        // 2.
        if (!fragment.handleClick(v)) {
            fragment.changeMode(2);
        }
    }
}
