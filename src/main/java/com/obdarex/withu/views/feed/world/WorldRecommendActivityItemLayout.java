/*
 * Shows the live entries of a LiveListResult as an auto-advancing carousel whose page positions
 * map to entries by modulo, with one indicator dot per entry. The shared handler and task connect
 * this layout with AutoScrollTask and ActivityTouchListener: idle page states and finger lifts
 * post a three-second tick, while binds, drags, touches and recycling cancel it. The fields
 * without modifiers are package-private so those two helpers can reach them.
 */
package com.obdarex.withu.views.feed.world;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdarex.core.process.db.entity.LiveListResult;
import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.WorldRecommendActivityAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.feed.flow.WorldRecommendBaseItemLayout;

import java.util.List;

public class WorldRecommendActivityItemLayout extends WorldRecommendBaseItemLayout<LiveListResult> implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    Handler handler = new Handler();
    Runnable autoScrollTask = new AutoScrollTask(this);
    private LinearLayout indicatorLayout;
    private WorldRecommendActivityAdapter adapter;
    private List<NewsLiveEntry> items;

    public WorldRecommendActivityItemLayout(Context context) {
        super(context);
    }

    public WorldRecommendActivityItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldRecommendActivityItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.feedflow_task_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.feedflow_task_points);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Height follows screen width at 438:1125; a 1125-pixel-wide screen gives 438 pixels, and
        // multiplying before dividing keeps integer precision.
        layoutParams.height = AppUtils.getScreenWidthApp() * 438 / 1125;

        this.setLayoutParams(layoutParams);
    }

    @Override
    protected void onBindItem() {
        LiveListResult liveGroup = item;
        // Cancels a tick left from an earlier bind so a recycled view never holds two pending
        // ticks.
        handler.removeCallbacks(autoScrollTask);
        items = liveGroup.getItems();
        adapter = new WorldRecommendActivityAdapter(context, items);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnTouchListener(new ActivityTouchListener(this));

        // A single entry gets no dots and no auto-scroll.
        if (items.size()>1){
            indicatorLayout.setVisibility(View.VISIBLE);
            addPointViews(items.size());
            handler.postDelayed(autoScrollTask, 3000);
        }else{
            indicatorLayout.setVisibility(View.GONE);
        }



        // Starts on a multiple of the entry count near the middle of the int range, so position %
        // size is 0 (the first entry) with room to page both ways; with 4 entries, 1073741823 - 3
        // = 1073741820.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % items.size());

    }

    /*
        ViewPager滑动点Indicator
     */
    private void updatePointIndicator() {
        // Enables only the dot at page position modulo entry count; with 4 entries, page
        // 1073741822 lights dot 2.
        for (int i = 0, position = viewPager.getCurrentItem() % items.size(); i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setEnabled(i == position);
        }
    }

    /*
        ViewPager加入滑动点Indicator
     */
    private void addPointViews(int count) {
        // Clearing first keeps the dot count equal to the entry count when a recycled view is
        // rebound.
        indicatorLayout.removeAllViews();
        for (int index = 0; index < count; index++) {
            View pointView = new View(context);
            // Each dot is 5dp square with a 3dp left margin.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPxApp(5.0F), AppUtils.dpToPxApp(5.0F));
            params.leftMargin = AppUtils.dpToPxApp(3.0F);
            pointView.setLayoutParams(params);
            pointView.setBackgroundResource(R.drawable.world_pager_point);
            indicatorLayout.addView(pointView);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePointIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // AutoScrollTask never reposts itself. Every return to idle with more than one entry,
        // including after its own page change, schedules the next tick. Dragging or settling cancels it.
        if (handler != null && autoScrollTask != null) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (items.size() > 1) {
                    handler.postDelayed(autoScrollTask, 3000);
                }
            } else {
                handler.removeCallbacks(autoScrollTask);
            }
        }

    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        handler.removeCallbacks(autoScrollTask);
    }
}
