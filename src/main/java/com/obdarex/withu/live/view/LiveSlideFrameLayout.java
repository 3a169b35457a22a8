/*
 * Slides one child, the view with id live_slide_content, sideways between a closed and an open
 * position using a ViewDragHelper. On the first touch, initContent doubles that child's width,
 * shifts it left by half and moves its first child into the right half, so the closed state shows
 * that right half. SlideDragCallback captures, clamps and settles the drag, computeScroll keeps
 * the settle animation running, and isOpen records the result. onLayout keeps an open child where
 * it is instead of reapplying its margins.
 */
package com.obdarex.withu.live.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdarex.withu.R;
import com.obdarex.core.util.Logger;

public class LiveSlideFrameLayout extends FrameLayout {


    public interface SlideListener{
        void onSlide();
    }

    float dragOffset = 0f;
    SlideListener slideListener;
    View contentView = null;
    int contentWidth = 0;
    private int contentHeight = 0;
    ViewDragHelper dragHelper;
    boolean isOpen = false;


    public LiveSlideFrameLayout(Context context) {
        super(context);
    }

    public LiveSlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener){
        slideListener = listener;
    }

    {
        // Runs before either constructor body, so the helper exists for the first touch; 0.1 is
        // the touch-slop sensitivity.
        dragHelper = ViewDragHelper.create(this, 0.1f, new SlideDragCallback(this));

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Done here because child sizes are known by the time of the first touch.
        initContent();
        boolean ret = super.onInterceptTouchEvent(ev);
        try {
            // The helper's answer replaces the FrameLayout's; if it throws, the FrameLayout's
            // result is kept.
            ret = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if(dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A normal layout would reapply the -contentWidth/2 margin and snap an open child back to
        // closed.
        if (isOpen && contentView != null) {
            contentView.layout(contentView.getLeft(), contentView.getTop(), contentView.getLeft() + contentWidth, contentView.getTop() + contentHeight);
        }else{
            super.onLayout(changed, left, top, right, bottom);
        }

        Logger.log(this.getClass().getSimpleName(), "changed == " + changed + ",left == " + left + ", right ===" + right);
    }

    private void initContent(){
        if (contentView == null && getChildCount() > 0) {
            contentView = this.findViewById(R.id.live_slide_content);
            if (contentView == null) {
                throw new RuntimeException("you must set one child that id value is live_slide_content");
            }

            // For example, a 1080 px child becomes 2160 wide with left margin -1080, and its first
            // child gets width 1080 at margin 1080, so when closed that first child fills the
            // screen and the left half is off-screen. The casts need the content to be a ViewGroup
            // whose first child has FrameLayout.LayoutParams.
            contentWidth = contentView.getWidth() * 2; //两个块儿
            contentHeight = contentView.getHeight();

            if (((ViewGroup)contentView).getChildCount() > 0) {
                final View head = ((ViewGroup)contentView).getChildAt(0);
                FrameLayout.LayoutParams headParams = (LayoutParams) head.getLayoutParams();
                headParams.width = contentWidth / 2;
                headParams.leftMargin = contentWidth / 2;
                head.setLayoutParams(headParams);
            }

            FrameLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.width = contentWidth;
            params.leftMargin = -contentWidth/2;
            contentView.setLayoutParams(params);
        }
    }

    private boolean slideEnabled = true;
    public boolean isSlideEnabled() {
        return slideEnabled;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }
}
