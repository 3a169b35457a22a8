/*
 * Stand-in for the app's "swiperefreshload" library module (its source is not in the tree): the
 * support SwipeRefreshLayout (pull down to refresh) that also asks for more when the list inside
 * is pulled up past its end. While a load is under way (until setLoading(false) or complete()),
 * and while load-more is disabled, no further load is asked for.
 */
package swiperefreshload;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class SwipeRefreshLoadLayout extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private final int touchSlop;
    private float downY;
    private boolean pulledUp;
    private RecyclerView watchedList;

    public SwipeRefreshLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Ends both a refresh and a load. */
    public void complete() {
        setRefreshing(false);
        setLoading(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulledUp = false;
                watchList();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getY() > touchSlop) {
                    pulledUp = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulledUp) {
                    loadMoreIfAtEnd();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A fling that ends at the list's end asks for more as well. */
    private void watchList() {
        View target = target();
        if (target instanceof RecyclerView && target != watchedList) {
            watchedList = (RecyclerView) target;
            watchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && pulledUp) {
                        loadMoreIfAtEnd();
                    }
                }
            });
        }
    }

    private void loadMoreIfAtEnd() {
        View target = target();
        if (target == null || target.canScrollVertically(1)) {
            return;
        }
        if (loadMoreListener != null && loadMoreEnabled && !loading && !isRefreshing()) {
            loading = true;
            pulledUp = false;
            loadMoreListener.onLoadMore();
        }
    }

    /** The scrolling child: the one child that is not the refresh circle. */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ImageView)) {
                return child;
            }
        }
        return null;
    }
}
