package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

class UnreadMapUpdater implements Runnable {
    final GroupListPresenter presenter;
    final LongSparseArray inSelfAlbumCounts;
    final LongSparseArray inFollowAlbumCounts;
    final LongSparseArray inTotalCounts;
    UnreadMapUpdater(GroupListPresenter presenter, LongSparseArray inSelfAlbumCounts, LongSparseArray inFollowAlbumCounts, LongSparseArray inTotalCounts) {
        this.presenter = presenter;
        this.inSelfAlbumCounts = inSelfAlbumCounts;
        this.inFollowAlbumCounts = inFollowAlbumCounts;
        this.inTotalCounts = inTotalCounts;
    }
    @Override
    public void run() {
        // Fresh arrays instead of clearing, so rows from an earlier build keep their own counts
        // until they are rebuilt.
        presenter.selfUnread = new LongSparseArray<>();
        if (inSelfAlbumCounts != null) {
            for (int i=0; i<inSelfAlbumCounts.size(); i++) {
                presenter.selfUnread.put(inSelfAlbumCounts.keyAt(i), (Long)inSelfAlbumCounts.valueAt(i));
            }
        }
        presenter.followUnread = new LongSparseArray<>();
        if (inFollowAlbumCounts != null) {
            for (int i=0; i<inFollowAlbumCounts.size(); i++) {
                presenter.followUnread.put(inFollowAlbumCounts.keyAt(i), (Long)inFollowAlbumCounts.valueAt(i));
            }
        }
        // Sums all totals: {3, 4} gives 7. Each long is narrowed into the int by +=.
        int followUnreadCount = 0;
        if (inTotalCounts != null) {
            for (int i=0; i<inTotalCounts.size(); i++) {
                long count = (Long)inTotalCounts.valueAt(i);
                followUnreadCount += count;
            }
        }
        // Rows are rebuilt before the follow count is reported.
        presenter.buildItems();
        presenter.notifyFollowCount(followUnreadCount);
    }

}
