/*
 * Shows the notify dot only when topics exist and the pager is on page 0. A null or empty topic
 * list, or any other page, hides it.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class HomePageTipRunnable implements Runnable {
    final WorldHomePageFragment fragment;
    
    HomePageTipRunnable(WorldHomePageFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        if (fragment.topics != null && !fragment.topics.isEmpty() && fragment.pager.getCurrentItem() == 0) {
            fragment.notifyPoint.setVisibility(View.VISIBLE);
        } else {
            fragment.notifyPoint.setVisibility(View.GONE);
        }
    }
}
