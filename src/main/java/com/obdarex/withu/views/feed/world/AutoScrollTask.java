/*
 * One run moves the layout's pager forward by one page; nothing here reschedules it, and a null
 * pager makes the run do nothing.
 */
package com.obdarex.withu.views.feed.world;

class AutoScrollTask implements Runnable{
    final WorldRecommendActivityItemLayout layout;

    AutoScrollTask(WorldRecommendActivityItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.viewPager!=null){
            int currentItem = layout.viewPager.getCurrentItem();
            layout.viewPager.setCurrentItem(++currentItem);
        }

    }
}
