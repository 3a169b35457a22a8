/*
 * Task that tells the praise list adapter its data changed, after FeedPraiseDataListener has
 * stored a new member cache.
 */
package com.obdarex.withu.activity;

class PraiseListNotifyRunnable implements Runnable {
    final FeedPraiseDataListener dataListener;

    PraiseListNotifyRunnable(FeedPraiseDataListener feedPraiseDataListener) {
        this.dataListener = feedPraiseDataListener;
    }

    @Override
    public void run() {
        this.dataListener.activity.adapter.notifyDataSetChanged();
    }
}
