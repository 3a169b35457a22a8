/*
 * An image view that turns raw touches into gif actions. Every event is fed to a GestureDetector
 * that uses this view as its listener: a single tap goes through performClick, a long press calls
 * onGifLongPress, and a lift or cancel calls onGifRelease. dispatchTouchEvent always returns true
 * and never calls the superclass, so the view's own onTouchEvent and any OnTouchListener are
 * bypassed. A regular click listener still fires through performClick.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obdarex.withu.imageloader.util.ImageLoaderImageView;

public class ChatGifImageView extends ImageLoaderImageView implements GestureDetector.OnGestureListener{
    private GestureDetector gestureDetector;
    private OnGifActionListener actionListener;

    public ChatGifImageView(Context context) {
        this(context, null);
    }

    public ChatGifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this);
    }

    public void setActionListener(OnGifActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's return value is ignored, so the booleans returned by onDown, onScroll and
        // onFling have no effect on event delivery.
        gestureDetector.onTouchEvent(event);
        // onGifRelease fires on every lift or cancel, including at the end of a long press.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if (actionListener != null) {
                actionListener.onGifRelease();
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        performClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Passes this view so that one listener can tell several gif views apart.
        if (actionListener != null) {
            actionListener.onGifLongPress(this);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public interface OnGifActionListener {
        void onGifClick(View v);
        void onGifLongPress(View v);
        void onGifRelease();
    }
}
