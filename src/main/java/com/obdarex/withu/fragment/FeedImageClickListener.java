/*
 * Sets the fragment's comment type to 2 on a click that isDoubleClick rejects. Clicks that
 * isDoubleClick reports as double are ignored.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class FeedImageClickListener implements View.OnClickListener {
    final FeedDetailModeImageFragment fragment;

    FeedImageClickListener(FeedDetailModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!this.fragment.isDoubleClick(v)) {
            this.fragment.setCommentType(2);
        }
    }
}
