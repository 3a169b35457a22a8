/*
 * Asks the search result adapter to redraw its rows, and skips the call when the adapter has not
 * been created yet.
 */
package com.obdarex.withu.fragment;

class SearchNotifyRunnable implements Runnable {
    final WorldSearchFragment fragment;
    
    SearchNotifyRunnable(WorldSearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        if (fragment.resultAdapter != null) {
            fragment.resultAdapter.notifyDataSetChanged();
        }
    }
}
