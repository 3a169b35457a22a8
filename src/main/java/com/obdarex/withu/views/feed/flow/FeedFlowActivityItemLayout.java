/*
 * Shows a carousel of NewsLiveEntry banners in a ViewPager with one dot per item. Binding builds a
 * fresh adapter, this layout listens for page changes, and the pager is jumped deep into its range
 * so it can be swiped both ways. With more than one item, autoScrollTask is posted on handler
 * after 3 seconds; idle pager states post it again, other states remove it, and onDetach removes
 * it.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdarex.core.process.db.entity.LiveItemList;
import com.obdarex.core.process.db.entity.NewsLiveEntry;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.FeedFlowActivityAdapter;
import com.obdarex.withu.util.AppUtils;

import java.util.List;

public class FeedFlowActivityItemLayout extends FeedFlowBaseItemLayout implements ViewPager.OnPageChangeListener {

    /**
     * Package-visible, so AutoScrollRunnable and AutoScrollTouchListener, which both receive this
     * layout, can reach it.
     */
    ViewPager pager;

    private LinearLayout indicatorLayout;

    private List<NewsLiveEntry> items;

    /**
     * Created with the view and used only to post and remove autoScrollTask.
     */
    Handler handler = new Handler();

    Runnable autoScrollTask = new AutoScrollRunnable(this);

    public FeedFlowActivityItemLayout(Context context) {
        super(context);
    }

    public FeedFlowActivityItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowActivityItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = (ViewPager) findViewById(R.id.feedflow_task_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.feedflow_task_points);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Height keeps a 438:1125 ratio to the screen width; a 1080 px wide screen gives 1080 *
        // 438 / 1125 = 420 px in integer arithmetic.
        params.height = (AppUtils.getScreenWidthApp()) * 438 / 1125;
        setLayoutParams(params);
    }

    @Override
    protected void bindContent() {
        int height = 0;
        // The top padding is 10 dp only when a second entity was bound alongside this one, and 0
        // otherwise.
        if (secondEntity != null) {
            height = AppUtils.dpToPxApp(10.0F);
        }

        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
        // Removing any pending auto-scroll first means a rebound view never has two scroll tasks
        // queued on the handler.
        handler.removeCallbacks(autoScrollTask);

        // The primary entity must be a LiveItemList; its item list is kept for the modulo math in
        // updateIndicator and the state callback.
        items = ((LiveItemList) entity).getItems();
        FeedFlowActivityAdapter adapter = new FeedFlowActivityAdapter(context, items);
        pager.setAdapter(adapter);

        // The listener is set before setCurrentItem below, so the jump to the start index reaches
        // onPageSelected and highlights the first dot.
        pager.setOnPageChangeListener(this);
        pager.setOnTouchListener(new AutoScrollTouchListener(this));

        // A single item gets no dots and no auto-scroll.
        if (items.size() > 1) {
            indicatorLayout.setVisibility(VISIBLE);
            addIndicators(items.size());
            handler.postDelayed(autoScrollTask, 3000);
        } else {
            indicatorLayout.setVisibility(GONE);
        }

        // Starts deep in a huge position range so the user can swipe both ways. Index is the
        // nearest lower multiple of size, so item 0 shows first. For example, size 4 gives
        // 1073741823 - 3 = 1073741820. An empty list has no pages, so nothing is selected.
        if (!items.isEmpty()) {
            int restPos = Integer.MAX_VALUE / 2;
            int index = restPos - restPos % items.size();
            pager.setCurrentItem(index);
        }
    }

    //  设置翻页提示
    private void updateIndicator() {
        // The pager position is mapped back to a real item with modulo: with four items, position
        // 1073741821 gives item 1, so only dot 1 is enabled.
        int current = pager.getCurrentItem() % items.size();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View view = indicatorLayout.getChildAt(i);
            view.setEnabled(i == current);
        }
    }

    //  添加翻页提示
    private void addIndicators(int size) {
        // Old dots are removed first, so rebinding with a different item count does not leave
        // extra dots.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPxApp(5.0F), AppUtils.dpToPxApp(5.0F));
            // Each dot is 5 dp square with a 3 dp left gap; updateIndicator's enabled flag marks
            // the current one.
            params.leftMargin = AppUtils.dpToPxApp(3.0F);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.world_pager_point);
            indicatorLayout.addView(view);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (handler == null || autoScrollTask == null) return;
        // Idle restarts the 3-second countdown when there is more than one item. Dragging or
        // settling cancels it so auto-scroll does not move the page under the user's finger.
        if (state == ViewPager.SCROLL_STATE_IDLE && items.size() > 1) {
            handler.postDelayed(autoScrollTask, 3000);
        } else {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the pending task here stops auto-scroll from running on a detached view.
        handler.removeCallbacks(autoScrollTask);
    }
}
