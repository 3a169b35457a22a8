/*
 * Root layout for a zoomable album image that turns touch gestures into tap, long-press and swipe
 * callbacks. A GestureDetector receives events in dispatchTouchEvent, or only in onTouchEvent
 * while locked. Taps go to TapListener, and vertical flings made while the image is at its minimum
 * scale toggle editing through SwipeListener. setImageView links the SubsamplingScaleImageView
 * that isAtScale reads and registers a ScaleChangeListener holding this view.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

public class CustomAlbumRootView extends RelativeLayout implements GestureDetector.OnGestureListener {
    private int flingVelocity;
    private int touchSlop;
    private GestureDetector gestureDetector;
    private SubsamplingScaleImageView imageView;
    SwipeListener swipeListener;
    private TapListener tapListener;
    private boolean locked = false;
    /**
     * Records the direction of the last counted swipe: true after a downward one, which is also
     * the start state, and false after an upward one.
     */
    boolean swiped = true;

    public CustomAlbumRootView(Context context) {
        super(context);
        init();
    }

    public CustomAlbumRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAlbumRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(this);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        flingVelocity = viewConfiguration.getScaledMinimumFlingVelocity() * 3;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setImageView(SubsamplingScaleImageView imageView) {
        this.imageView = imageView;
        this.imageView.setOnScaleChangeListener(new ScaleChangeListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When unlocked, the detector sees every event before the children do; when locked, it
        // sees only the events that reach onTouchEvent.
        if(!locked) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(locked) {
            gestureDetector.onTouchEvent(event);
            // While locked, this view consumes whatever falls through to it, so the rest of the
            // gesture keeps arriving here.
            return true;
        }
        return super.onTouchEvent(event);
    }

    // GestureDetector.OnGestureListener
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (tapListener != null) {
            tapListener.onSingleTap();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if(tapListener != null) {
            tapListener.onLongTap();
        }
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // event1 is the down event, so a positive event1.y minus event2.y is an upward swipe
        // longer than the touch slop.
        if(event1.getY() - event2.getY() > touchSlop && Math.abs(velocityY) > flingVelocity) {
            // Only acts when isAtScale holds for imageView.getScale().
            if(imageView != null && isAtScale(imageView.getScale())) {
                // setEditable fires only on a change of direction: a second upward fling finds
                // swiped already false and calls nothing.
                if(swipeListener != null && swiped) {
                    swipeListener.setEditable(false);
                }
                swiped = false;
            }
        } else if(event2.getY() - event1.getY() > touchSlop && Math.abs(velocityY) > flingVelocity && imageView != null && isAtScale(imageView.getScale())) {
            if(swipeListener != null && !swiped) {
                swipeListener.setEditable(true);
            }
            swiped = true;
        }
        return false;
    }

    boolean isAtScale(float scale) {
        // Example: with a minimum scale of 0.5, a scale of 0.50005 counts as fully zoomed out, but
        // 0.51 does not.
        return Math.abs(scale - imageView.getMinScale()) < 0.0001;
    }

    public interface SwipeListener {
        void setEditable(boolean editable);
    }

    public interface TapListener {
        void onSingleTap();

        void onLongTap();
    }
}
