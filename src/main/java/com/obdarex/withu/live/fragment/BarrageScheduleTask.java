/*
 * Runnable that turns a list of barrages into staggered like animations. For each barrage it adds
 * the barrage's count to the fragment's likes and posts that many DelayedHideTask runs on the
 * fragment's handler, spaced 500 ms apart.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;

import java.util.List;

class BarrageScheduleTask implements Runnable {
    final LiveCoverBaseFragment fragment;
    final List list;

    BarrageScheduleTask(LiveCoverBaseFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        synchronized (this.fragment.lock) {
            // The delay is reset on each run, so barrages with counts 2 and then 1 post their
            // three animations at 0, 500 and 1000 ms.
            this.fragment.delayMillis = 0;
            if (this.list != null && !this.list.isEmpty()) {
                for (JyLiveBrarrage b : (List<JyLiveBrarrage>) this.list) {
                    this.fragment.addLikes(b.getCount());
                    for (int i = 0; i < b.getCount(); i++) {
                        this.fragment.handler.postDelayed(new DelayedHideTask(this), (long) this.fragment.delayMillis);
                        this.fragment.delayMillis += 500;
                    }
                }
            }
        }
    }
}
