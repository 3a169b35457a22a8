/*
 * Repeating task behind a long press on the praise button: it is posted on footer.handler and
 * posts itself again every 100 ms. Each run turns the time since footer.pressStartTime into a
 * press count from 1 to 100 and plays the praise animation.
 */
package com.obdarex.withu.views.feed.detail;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class FeedDetailFooterPraiseTimer implements Runnable {

    final FeedDetailFooterItemLayout footer;

    FeedDetailFooterPraiseTimer(FeedDetailFooterItemLayout footer) {
        this.footer = footer;
    }

    @Override
    public void run() {
        try {
            // Within ten seconds of footer.lastReleaseTime the task only shows a toast and does
            // not post itself again, so the loop ends on this run.
            if (System.currentTimeMillis() - footer.lastReleaseTime <= 10 * 1000) {
                ToastUtils.showToast(R.string.feedflow_praise_too_fast);
            } else {
                // The repost comes first, so an exception thrown later in this block, caught
                // below, does not stop the loop.
                footer.handler.postDelayed(this, 100);

                //  点赞动画
                footer.pressCount = (int) ((System.currentTimeMillis() - footer.pressStartTime) / 100);
                // One count per full 100 ms of pressing: a press held 2350 ms gives 23, and
                // anything under 100 ms is raised to 1.
                if (footer.pressCount < 1) {
                    footer.pressCount = 1;
                }

                // At more than 100 the count is capped and the animation is skipped; at exactly
                // 100 it still plays.
                if (footer.pressCount > 100) {
                    footer.pressCount = 100;
                } else {
                    if (footer.praiseAnimView != null) {
                        footer.praiseAnimView.playAnimation(footer.praiseIcon, -200, -200);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
