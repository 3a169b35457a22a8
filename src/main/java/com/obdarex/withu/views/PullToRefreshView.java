/*
 * Lets a vertical list be dragged past its ends. The intercept pass watches each gesture from its
 * down point and takes it over once the finger has moved beyond the touch slop toward an end the
 * list cannot scroll further. From then on, onTouchEvent moves the first child by half the finger
 * distance. On release the child animates back, and if it was pulled at least 60dp the single
 * listener is called, for a pull in either direction.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a list (its first child) so that pulling it down from its top, or up from its end, moves
 * it with the finger; let go far enough and the refresh listener is told. Each direction works
 * only while enabled.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * Content moves half as far as the finger: a 200px drag shifts it 100px.
     */
    private static final float DRAG_RATIO = 0.5f;

    private OnHeaderRefreshListener headerRefreshListener;
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;
    private final int touchSlop;
    /**
     * 60dp in pixels, compared with the content's translation, so the finger must travel twice
     * this far.
     */
    private final int refreshDistance;
    private float downY;
    /**
     * Set once the intercept pass claims the gesture; cleared on each new down and on release or
     * cancel.
     */
    private boolean pulling;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setPullDownEnabled(boolean enabled) {
        pullDownEnabled = enabled;
    }

    public void setPullUpEnabled(boolean enabled) {
        pullUpEnabled = enabled;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) is false only when the list is at its top, so a downward
                // drag counts only there; the slop check lets taps and small jitters reach the
                // list.
                if (dy > touchSlop && pullDownEnabled && !content.canScrollVertically(-1)) {
                    pulling = true;
                } else if (dy < -touchSlop && pullUpEnabled && !content.canScrollVertically(1)) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the list and routes it to onTouchEvent
        // below.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || !pulling) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A drag in a disabled direction leaves the last translation as it is instead of
                // moving it.
                if ((dy > 0 && pullDownEnabled) || (dy < 0 && pullUpEnabled)) {
                    content.setTranslationY(dy * DRAG_RATIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real release counts; a cancelled gesture snaps back without refreshing.
                // At density 2, refreshDistance is 120px, which is reached after 240px of finger
                // travel.
                boolean refresh = ev.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(content.getTranslationY()) >= refreshDistance;
                content.animate().translationY(0).setDuration(200).start();
                pulling = false;
                if (refresh && headerRefreshListener != null) {
                    headerRefreshListener.onHeaderRefresh(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
