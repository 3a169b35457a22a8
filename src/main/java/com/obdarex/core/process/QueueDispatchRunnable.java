/*
 * Runs one dispatch step over the owner's shared pending feed list, reaching the center's context,
 * queue and send methods through the owner handler. When the list is non-empty and the network is
 * available, it takes the head entry. If that entry is not yet marked liked, it marks it and sends
 * it on by its praise count.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.db.entity.Feed;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.NetworkUtils;

class QueueDispatchRunnable implements Runnable {
    final FeedProcessCenter.FeedHandler owner;
    QueueDispatchRunnable(FeedProcessCenter.FeedHandler mOwner) {
        owner = mOwner;
    }

    @Override public void run() {
        Logger.log(owner.center.tag, "process handle running!");
        // Nothing happens on an empty queue or with no network, and the head entry stays where it
        // is for a later run.
        if (owner.center.pendingEntries.size() > 0) {
            if (NetworkUtils.isNetworkAvailable(owner.center.context)) {
                final Feed feed = owner.center.pendingEntries.get(0);
                if (!feed.isLiked()) {
                    // Setting the flag before dispatch makes a later run that finds the same head
                    // entry skip it. A praise count other than 0, 1 or 2 is still marked but sent
                    // nowhere.
                    feed.setLiked(true);
                    // A praise count of 1 or 2 (a comment) leads to retryComment, and 0 (a post) to
                    // processMediaUpload.
                    if (1 == feed.getPraiseCount() || 2 == feed
                            .getPraiseCount()) {
                        owner.center.retryComment(feed);
                    } else if (feed.getPraiseCount() == 0) {
                        owner.center.processMediaUpload(feed);

                    }
                }
            }
        }
    }
}
