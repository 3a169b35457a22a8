/*
 * Appends a batch of items to the activity's item list, then hands that same batch to its pager
 * adapter.
 */
package com.obdarex.withu.activity;

import java.util.List;

class AlbumActivityAddTask implements Runnable {

    final AlbumActivity activity;
    final List list;

    AlbumActivityAddTask(AlbumActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        activity.items.addAll(list);
        activity.pagerAdapter.updateItems(list);
    }
}
