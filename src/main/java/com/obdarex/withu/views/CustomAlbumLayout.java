/*
 * Frame layout that detects when the user starts dragging vertically on it and reports the drag
 * through DragCallback, leaving horizontal gestures to its children. onInterceptTouchEvent watches
 * the early moves and claims the gesture on a vertical move past the slop or a fast upward fling.
 * A GestureDetector fed from dispatchTouchEvent also claims it on long press. Once the gesture is
 * claimed, onTouchEvent reports each move and the release, and handlePointerUp hands tracking to
 * another finger. Pointer id, positions, the two flags and the shared VelocityTracker carry state
 * between these methods for one gesture.
 */
package com.obdarex.withu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class CustomAlbumLayout extends FrameLayout implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private int touchSlop;
    private int downX;
    private int downY;
    private int lastY;
    /**
     * -1 means no pointer is tracked; onTouchEvent ignores events until a down seen in
     * onInterceptTouchEvent sets it.
     */
    private int activePointerId = -1;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * scrolling marks a gesture left to the children as horizontal, and dragging marks one this
     * layout has claimed; both reset on up or cancel.
     */
    private boolean scrolling;
    private boolean dragging;
    private boolean interceptEnabled = true;

    public interface DragCallback {
        void onDragStart(int x, int y);
        void onRelease(boolean fling);
        void onDragMove(int y);
        void onPointerSwitch(int y);
    }
    private DragCallback dragCallback;

    public CustomAlbumLayout(Context context) {
        super(context);
        init();
    }

    public CustomAlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAlbumLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("Recycle")
    private void init() {
        setWillNotDraw(true);
        ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
        touchSlop = viewConfig.getScaledTouchSlop();
        // Three times the platform minimum, so only a clearly fast swipe counts as a fling.
        minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity() * 3;
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
        gestureDetector = new GestureDetector(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(interceptEnabled) {
            gestureDetector.onTouchEvent(ev);
            // Up and cancel also go straight to onTouchEvent, so the release is reported and state
            // is reset even while a child handles the gesture.
            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchEvent(ev);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!interceptEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        final int action = MotionEventCompat.getActionMasked(event);
        ensureVelocityTracker();
        velocityTracker.addMovement(event);

        // A claimed drag keeps every later move, and a horizontal scroll leaves moves to the
        // default handling.
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            return true;
        }

        if (action == MotionEvent.ACTION_MOVE && scrolling) {
            return super.onInterceptTouchEvent(event);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                scrolling = false;
                dragging = false;
                // Each new gesture starts with an empty tracker and records the down point that
                // onDragStart later receives.
                clearVelocityTracker();
                velocityTracker.addMovement(event);

                final int index = MotionEventCompat.getActionIndex(event);
                activePointerId = MotionEventCompat.getPointerId(event, index);
                final int y = (int) MotionEventCompat.getY(event, index);
                downX = (int) MotionEventCompat.getX(event, index);
                lastY = downY = y;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerId = activePointerId;
                if (pointerId == -1) {
                    break;
                }

                final int pointerIndex = event.findPointerIndex(pointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int x = (int) MotionEventCompat.getX(event, pointerIndex);
                final int y = (int) MotionEventCompat.getY(event, pointerIndex);
                // Vertical distance is measured from lastY, which equals downY until a drag
                // starts; horizontal distance is measured from downX.
                int downDiff = Math.abs(y - lastY);
                int downDiffX = Math.abs(x - downX);

                final VelocityTracker vt = velocityTracker;
                vt.computeCurrentVelocity(1000, maxFlingVelocity);
                final int yVelocity = (int) vt.getYVelocity(activePointerId);
                final int xVelocity = (int) vt.getXVelocity(activePointerId);

                // Negative y velocity means the finger moves up. Example with a platform minimum
                // of 50 px/s: the threshold is 150, so a move at -400 px/s in y and 100 px/s in x
                // claims the drag before any slop is passed.
                if (yVelocity < 0 && Math.abs(yVelocity) > minFlingVelocity && Math.abs(yVelocity) > Math.abs(xVelocity)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    if(dragCallback != null) {
                        dragCallback.onDragStart(downX, downY);
                    }
                    return true;
                }

                // The horizontal test runs first, so a diagonal move past both slops counts as
                // scrolling, not dragging.
                if (downDiffX > touchSlop) {
                    scrolling = true;
                    break;
                }

                // Example with a touch slop of 8: a 12 px vertical move with under 8 px of
                // horizontal movement starts a drag and moves lastY to the current y.
                if (downDiff > touchSlop) {
                    dragging = true;
                    lastY = y;
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    if(dragCallback != null) {
                        dragCallback.onDragStart(downX, downY);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                scrolling = false;
                activePointerId = -1;
                break;
        }

        // Returning true once dragging takes the gesture from the children and sends later events
        // to onTouchEvent.
        if(scrolling) {
            return super.onInterceptTouchEvent(event);
        } else {
            return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        final int action = MotionEventCompat.getActionMasked(event);

        final int activeId = activePointerId;
        // No tracked pointer means no gesture was started through onInterceptTouchEvent, and
        // returning false declines the events.
        if (activeId == -1) {
            return false;
        }

        final int pointerIndex = event.findPointerIndex(activeId);
        if (pointerIndex == -1) {
            return false;
        }

        final int y = (int) MotionEventCompat.getY(event, pointerIndex);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // Parent interception is blocked again on each move, so an enclosing scroller
                // cannot take over mid-drag.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                if(dragCallback != null) {
                    dragCallback.onDragMove(y);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final VelocityTracker vt = velocityTracker;
                vt.computeCurrentVelocity(1000, maxFlingVelocity);
                final int yVelocity = (int) vt.getYVelocity(activePointerId);
                if(dragCallback != null) {
                    // Only an upward release faster than the fling threshold counts as a fling; x
                    // velocity is not compared here. The tracker is recycled, and the next event
                    // obtains a new one.
                    dragCallback.onRelease(yVelocity < 0 && Math.abs(yVelocity) > minFlingVelocity);
                }

                activePointerId = -1;
                dragging = false;
                scrolling = false;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                break;
        }

        // Consuming every event that has a tracked pointer keeps the rest of the gesture coming
        // here.
        return true;
    }

    private void handlePointerUp(MotionEvent event) {
        // Index of the leaving finger, taken from the pointer-index bits of the action.
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == activePointerId) {
            // When the active finger lifts, one of the first two pointers takes over: lifting
            // index 0 promotes index 1, and lifting any other index promotes 0. lastY and
            // onPointerSwitch get the new finger's y so the drag continues from there. The tracker
            // is cleared so the old finger's samples do not skew velocity.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = (int) MotionEventCompat.getY(event, newPointerIndex);
            if(dragCallback != null) {
                dragCallback.onPointerSwitch(lastY);
            }
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Obtains a tracker if none exists and otherwise empties it, so every down starts with fresh
     * samples.
     */
    private void clearVelocityTracker() {
        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /* GestureDetector.OnGestureListener */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * A press held past the long-press timeout starts a drag at the recorded down point, even
     * without movement.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        if(dragCallback != null) {
            dragCallback.onDragStart(downX, downY);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
