/*
 * Sets the comment input container's height to the emoji layout height, reusing the layout params
 * passed in.
 */
package com.obdarex.withu.fragment;

import android.widget.RelativeLayout;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class FeedCommentLayoutTask implements Runnable {
    final FeedFlowCommentFragment fragment;
    final RelativeLayout.LayoutParams params;

    FeedCommentLayoutTask(FeedFlowCommentFragment fragment, RelativeLayout.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public void run () {
        params.height = AppUtils.getDimensionOrZero(R.dimen.feedpublish_emojilayout_height);
        // The params are set again after the height changes so the container is laid out with the
        // new value. Changing the field alone would not request a new layout.
        this.fragment.inputContainer.setLayoutParams(params);
    }
}
