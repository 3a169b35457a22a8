/*
 * Redraws the moment fragment's adapter, reaching it through the group cache listener that posts
 * this task to the UI thread.
 */
package com.obdarex.withu.fragment;

class NotifyMomentAdapterTask implements Runnable {

    final MomentDataListener owner;

    NotifyMomentAdapterTask(MomentDataListener momentDataListener){
        owner = momentDataListener;
    }

    @Override
    public void run() {
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
