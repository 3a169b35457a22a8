package com.obdarex.withu.live.fragment;

/**
 * Hides the barrage panel; one is posted for each like.
 */
class DelayedHideTask implements Runnable {
    final BarrageScheduleTask owner;

    DelayedHideTask(BarrageScheduleTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.barragePanel.setVisible(false);
    }
}
