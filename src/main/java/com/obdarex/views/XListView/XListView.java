/*
 * Pull gestures are read from raw touch Y movement in onTouchEvent: a drag at the top grows the
 * header's height, a drag at the bottom grows the footer's bottom padding, and the release decides
 * whether to start a refresh or load. The view is its own scroll listener and forwards each event
 * to the owner's listener. It records the item count from onScroll to tell when the last row is
 * visible. The pullRefreshing and pullLoading flags block repeat callbacks until stopRefresh or
 * stopLoadMore clears them.
 */
package com.obdarex.views.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.withu.R;

/**
 * A list that refreshes when pulled down past its header and loads more when pulled up past its
 * footer (or when the footer is tapped, or, with auto load, when its end is reached). Both are off
 * until enabled; the listener hears onRefresh/onLoadMore, and the owner ends them with
 * stopRefresh/stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A scroll listener that also hears when the list starts being pulled. */
    public interface ScrollListener extends AbsListView.OnScrollListener {
        void onScrollStart(View view);
    }

    /**
     * Finger movement is divided by this factor, so a 90 px drag changes the header or footer by
     * 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    private static final int HEADER_HEIGHT_DP = 60;

    private IXListViewListener listViewListener;
    private AbsListView.OnScrollListener scrollListener;

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView headerTime;
    private final LinearLayout footerView;
    private final TextView footerHint;
    /**
     * A release with the header taller than this starts a refresh, and the header then stays at
     * this height until stopRefresh.
     */
    private final int headerContentHeight;
    /**
     * A release with the footer padding above this starts a load.
     */
    private final int loadMoreDelta;

    private boolean pullRefreshEnable;
    private boolean pullRefreshing;
    private boolean pullLoadEnable;
    private boolean pullLoading;
    private boolean autoLoadEnable;
    private boolean footerAdded;
    /**
     * Set on the first pull movement of a gesture so onScrollStart fires once; cleared on down and
     * on release.
     */
    private boolean pulling;
    /**
     * -1 means no gesture is being tracked; the next event seeds it, so that event's delta is 0.
     */
    private float lastY = -1;
    /**
     * The count last reported by onScroll, 0 before the first report; compared with
     * getLastVisiblePosition to detect the last row.
     */
    private int totalItemCount;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the super method because this class's own setOnScrollListener only stores the
        // owner's listener.
        super.setOnScrollListener(this);
        headerContentHeight = dp(HEADER_HEIGHT_DP);
        loadMoreDelta = dp(PULL_LOAD_MORE_DELTA_DP);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        // Height 0 hides the header until it is pulled; its height is kept in these layout params.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerView.addView(headerHint);
        headerTime = new TextView(context);
        headerTime.setVisibility(View.GONE);
        headerView.addView(headerTime);
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setMinHeight(dp(40));
        footerView.addView(footerHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap loads more, subject to the same guards as a pull.
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setPullRefreshEnable(false);
        setPullLoadEnable(false);
    }

    private int dp(int value) {
        // Truncates to whole pixels, so 60 dp at density 2 gives 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, after any footer the owner added before setting the adapter.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        headerHint.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // Clears any running load, so a later stopLoadMore does nothing.
            pullLoading = false;
            footerHint.setVisibility(View.VISIBLE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        } else {
            footerHint.setVisibility(View.GONE);
        }
    }

    /** true: reaching the list's last item loads more by itself. */
    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so repeat calls are harmless.
        if (pullRefreshing) {
            pullRefreshing = false;
            headerHint.setText(R.string.xlistview_header_hint_normal);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getResources().getString(R.string.xlistview_header_last_time, time));
        headerTime.setVisibility(View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    private int headerHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Clamping turns a negative height from an upward drag into 0.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private void setFooterPull(int pull) {
        footerView.setPadding(0, 0, 0, Math.max(0, pull));
        // The hint text changes only while loading is enabled and idle, so the loading text is not
        // overwritten.
        if (pullLoadEnable && !pullLoading) {
            footerHint.setText(pull > loadMoreDelta ? R.string.xlistview_footer_hint_ready
                    : R.string.xlistview_footer_hint_normal);
        }
    }

    private void startLoadMore() {
        // Gives one onLoadMore per load; only stopLoadMore or setPullLoadEnable(true) allows the
        // next one.
        if (!pullLoadEnable || pullLoading) {
            return;
        }
        pullLoading = true;
        footerHint.setText(R.string.xlistview_footer_hint_loading);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header also follows an upward drag while it is still visible, so it can
                // shrink back.
                if (pullRefreshEnable && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    notifyPullStart();
                    // With the header at 0 and deltaY 90, the new height is 50.
                    setHeaderHeight((int) (headerHeight() + deltaY / OFFSET_RADIO));
                    headerHint.setText(headerHeight() > headerContentHeight ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                    // Returning true skips the list's own handling, so the list does not scroll
                    // while the header resizes; setSelection keeps it at the top.
                    setSelection(0);
                    return true;
                }
                // The footer grows only when the last row is visible and the drag is upward or the
                // footer is already padded. Unlike the header, the event still reaches the list.
                if (pullLoadEnable && getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getPaddingBottom() > 0 || deltaY < 0)) {
                    notifyPullStart();
                    // With deltaY -90 and no padding, the padding becomes 50.
                    setFooterPull((int) (footerView.getPaddingBottom() - deltaY / OFFSET_RADIO));
                }
                break;
            // Any other action, including cancel, counts as a release.
            default:
                lastY = -1;
                pulling = false;
                if (getFirstVisiblePosition() == 0 && headerHeight() > 0) {
                    if (pullRefreshEnable && !pullRefreshing && headerHeight() > headerContentHeight) {
                        pullRefreshing = true;
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        setHeaderHeight(headerContentHeight);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    } else if (!pullRefreshing) {
                        setHeaderHeight(0);
                    }
                }
                if (footerView.getPaddingBottom() > 0) {
                    // Any footer pull is reset to 0, but only a pull beyond loadMoreDelta starts a
                    // load.
                    if (footerView.getPaddingBottom() > loadMoreDelta) {
                        startLoadMore();
                    }
                    // Runs after startLoadMore, so the loading text set there stays.
                    setFooterPull(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void notifyPullStart() {
        if (!pulling) {
            pulling = true;
            // Only a listener that implements ScrollListener hears the start of a pull.
            if (scrollListener instanceof ScrollListener) {
                ((ScrollListener) scrollListener).onScrollStart(this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto load happens when scrolling stops with the last row visible; startLoadMore's guards
        // still apply.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadEnable && getLastVisiblePosition() == totalItemCount - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored before forwarding, for the last-row checks.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
