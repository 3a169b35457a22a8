/*
 * Stand-in for the horizontal list library's AbsHListView (the library is served by no registry):
 * a horizontal RecyclerView that reports its scrolling to a list-style scroll listener.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public abstract class AbsHListView extends RecyclerView {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnScrollListener scrollListener;
    private final LinearLayoutManager layoutManager;

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // RecyclerView's idle, dragging and settling are the list's idle, touch scroll and fling.
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(AbsHListView.this, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    int visible = first < 0 ? 0 : last - first + 1;
                    scrollListener.onScroll(AbsHListView.this, first, visible, layoutManager.getItemCount());
                }
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /** Shows the item at position at the list's start. */
    public void setSelection(int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
