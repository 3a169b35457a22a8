package com.obdarex.withu.live.fragment;

/**
 * Plays one like's animation (uncounted); one is posted for each like.
 */
class DelayedHideTask implements Runnable {
    final BarrageScheduleTask owner;

    DelayedHideTask(BarrageScheduleTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.praisePresenter.praise(false);
    }
}
