/*
 * Runnable posted by TitleTipWindow.show that dismisses its owner once the delay runs out.
 */
package com.obdarex.withu.views.title;

class DismissRunnable implements Runnable {
    final TitleTipWindow owner;

    DismissRunnable(TitleTipWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
