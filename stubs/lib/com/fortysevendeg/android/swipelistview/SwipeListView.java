/*
 * Stand-in for the swipe list library's SwipeListView (the library is served by no registry): a
 * ListView whose rows slide left under the finger to show what lies behind them. A row's front is
 * its last child (drawn on top of the others); when opened it moves left until offsetLeft pixels of
 * it remain. One row is open at a time.
 */
package com.fortysevendeg.android.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Unlike the library, whose rows have front and back views named by id, can be swiped left or
 * right and can stay open several at a time, this stub swipes only to the left, takes a row's last
 * child as its front and keeps one row open at most; any swipe mode other than SWIPE_MODE_NONE
 * acts as a left swipe.
 */
public class SwipeListView extends ListView {
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_LEFT = 3;

    private static final long ANIMATION_TIME = 200;

    private SwipeListViewListener listener;
    private int swipeMode = SWIPE_MODE_LEFT;
    private float offsetLeft;
    private boolean openOnLongPress = true;
    private boolean closeAllWhenMoveList = true;
    private boolean handleClicks = true;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View downFront;
    private boolean swiping;
    private boolean moved;
    private int openedPosition = INVALID_POSITION;
    private final Runnable longPressOpen = new Runnable() {
        @Override
        public void run() {
            if (!moved && downPosition != INVALID_POSITION && swipeMode != SWIPE_MODE_NONE) {
                openAnimate(downPosition);
            }
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.listener = listener;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
        if (swipeMode == SWIPE_MODE_NONE) {
            closeOpenedItems();
        }
    }

    /** Pixels of a row's front that stay visible when the row is open. */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    /** true: a long press on a row opens it. */
    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        this.openOnLongPress = openOnLongPress;
    }

    /** true: scrolling the list closes the open row. */
    public void setSwipeCloseAllItemsWhenMoveList(boolean closeAll) {
        this.closeAllWhenMoveList = closeAll;
    }

    /** true: a tap on a row's front is reported to the listener as onClickFrontView. */
    public void setHandleClicks(boolean handleClicks) {
        this.handleClicks = handleClicks;
    }

    /**
     * Only the one open row can be closed here; any other position is ignored, as is a row that is
     * already closed.
     */
    public void closeAnimate(int position) {
        if (position == INVALID_POSITION || position != openedPosition) {
            return;
        }
        openedPosition = INVALID_POSITION;
        View front = frontAt(position);
        if (front != null) {
            front.animate().translationX(0).setDuration(ANIMATION_TIME).start();
        }
        if (listener != null) {
            // The direction flags are always false in this stub, since rows only move to the left,
            // whereas the library reports the side the row moved from.
            listener.onClosed(position, false);
        }
    }

    public void closeOpenedItems() {
        closeAnimate(openedPosition);
    }

    private void openAnimate(int position) {
        View front = frontAt(position);
        if (front == null) {
            return;
        }
        if (openedPosition != INVALID_POSITION && openedPosition != position) {
            closeAnimate(openedPosition);
        }
        front.animate().translationX(-openDistance(front)).setDuration(ANIMATION_TIME).start();
        if (openedPosition != position) {
            openedPosition = position;
            if (listener != null) {
                listener.onOpened(position, false);
            }
        }
    }

    private float openDistance(View front) {
        return Math.max(0, front.getWidth() - offsetLeft);
    }

    /**
     * The library finds a row's front by its view id; here, a row with more than one child uses
     * its last child, and any other row is moved as a whole.
     */
    private View frontAt(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1);
        }
        return row;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Recycled rows keep their translation; put each front where its row's state says.
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View front = frontAt(first + i);
            if (front != null && !swiping) {
                front.setTranslationX(first + i == openedPosition ? -openDistance(front) : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && checkSwipeStart(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    float base = downPosition == openedPosition ? -openDistance(downFront) : 0;
                    float x = Math.min(0, Math.max(-openDistance(downFront), base + ev.getX() - downX));
                    downFront.setTranslationX(x);
                    return true;
                }
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(longPressOpen);
                    moved = true;
                    if (closeAllWhenMoveList) {
                        closeOpenedItems();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressOpen);
                if (swiping) {
                    swiping = false;
                    if (downFront.getTranslationX() < -openDistance(downFront) / 2) {
                        openAnimate(downPosition);
                    } else if (downPosition == openedPosition) {
                        closeAnimate(downPosition);
                    } else {
                        downFront.animate().translationX(0).setDuration(ANIMATION_TIME).start();
                    }
                    return true;
                }
                if (!moved && downPosition != INVALID_POSITION) {
                    if (downPosition == openedPosition) {
                        closeAnimate(downPosition);
                    } else if (handleClicks && listener != null) {
                        listener.onClickFrontView(downPosition);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressOpen);
                if (swiping) {
                    swiping = false;
                    downFront.animate().translationX(downPosition == openedPosition ? -openDistance(downFront) : 0)
                            .setDuration(ANIMATION_TIME).start();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        moved = false;
        swiping = false;
        downPosition = pointToPosition((int) downX, (int) downY);
        downFront = downPosition == INVALID_POSITION ? null : frontAt(downPosition);
        removeCallbacks(longPressOpen);
        if (openOnLongPress) {
            postDelayed(longPressOpen, ViewConfiguration.getLongPressTimeout());
        }
    }

    private boolean checkSwipeStart(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        if (swipeMode == SWIPE_MODE_NONE || downFront == null) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            removeCallbacks(longPressOpen);
            swiping = true;
            moved = true;
            requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }
}
