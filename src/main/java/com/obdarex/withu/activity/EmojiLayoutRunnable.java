/*
 * Task that resizes the publish screen's emoji panel to the height from its dimension resource,
 * using the layout params object handed in at construction.
 */
package com.obdarex.withu.activity;

import android.widget.RelativeLayout;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class EmojiLayoutRunnable implements Runnable {
    final FeedPublishActivity activity;
    final RelativeLayout.LayoutParams params;

    EmojiLayoutRunnable(FeedPublishActivity feedPublishActivity, RelativeLayout.LayoutParams layoutParams) {
        this.activity = feedPublishActivity;
        this.params = layoutParams;
    }

    @Override
    public void run() {
        this.params.height = AppUtils.getDimensionOrZero(R.dimen.feedpublish_emojilayout_height);
        // Passing the params back through setLayoutParams is what makes the view lay out again;
        // changing the height field alone would not.
        this.activity.emojiLayout.setLayoutParams(this.params);
    }
}
