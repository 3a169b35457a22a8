/*
 * Task that tells the praise list adapter its data changed, after PraiseCountListener has stored
 * new contacts.
 */
package com.obdarex.withu.activity;

class PraiseCountNotifyRunnable implements Runnable {
    final PraiseCountListener countListener;

    PraiseCountNotifyRunnable(PraiseCountListener praiseCountListener) {
        this.countListener = praiseCountListener;
    }

    @Override
    public void run() {
        this.countListener.activity.adapter.notifyDataSetChanged();
    }
}
