/*
 * Sends the accumulated praise clicks for the footer's feed in one command, then resets the
 * counter so the next batch starts from zero.
 */
package com.obdarex.withu.views.feed.detail;

import com.obdarex.core.process.command.FeedCommands;

class FeedDetailFooterSubmitTask implements Runnable {

    final FeedDetailFooterItemLayout footer;

    FeedDetailFooterSubmitTask(FeedDetailFooterItemLayout footer) {
        this.footer = footer;
    }

    @Override
    public void run() {
        FeedCommands.sendFeedPraiseNums(
                footer.praiseType,
                footer.feed.getItemId(),
                footer.feed.getOwnerId(),
                footer.praiseClickCount);

        // Resetting after the send means five taps before a run send 5, and taps after this run
        // are counted again from 0.
        footer.praiseClickCount = 0;
    }
}
