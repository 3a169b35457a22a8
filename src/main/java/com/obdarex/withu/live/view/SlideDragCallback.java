/*
 * Tells the ViewDragHelper of LiveSlideFrameLayout which child may be dragged, how far left it may
 * go and where it settles on release; 0 is the open position and -contentWidth/2 the closed one.
 */
package com.obdarex.withu.live.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.obdarex.withu.R;

class SlideDragCallback extends ViewDragHelper.Callback {

    final LiveSlideFrameLayout layout;
    SlideDragCallback(LiveSlideFrameLayout layout){
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        //child就是拖动的view  这个Callback是一个中转处理，并不是负责操作某个具体的View 只是把数据给你，做什么由你决定

        boolean isContent = child.getId() == R.id.live_slide_content;

        // onSlide fires each time the helper tries to capture the content while sliding is
        // enabled, before the drag moves it.
        if (isContent && layout.slideListener != null && layout.isSlideEnabled()) {
            layout.slideListener.onSlide();
        }

        return isContent && layout.isSlideEnabled();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        boolean b;
        // A rightward fling opens and a leftward one closes; with no horizontal speed, the child
        // returns to the state isOpen already holds.
        if (xvel > 0) {  //松手时向右滑动  处理成向右滑动
            b = layout.dragHelper.settleCapturedViewAt( 0,0);
            layout.isOpen = true;
        } else if(xvel == 0) {
            //如果是打开状态,执行打开
            if (layout.isOpen) {
                b = layout.dragHelper.settleCapturedViewAt( 0,0);
            }else{  //是关闭状态执行关闭
                b = layout.dragHelper.settleCapturedViewAt( -layout.contentWidth/2 ,0);
            }
        } else {
            b = layout.dragHelper.settleCapturedViewAt(-layout.contentWidth/2, 0);
            layout.isOpen = false;
        }
        if (b) {
            ViewCompat.postInvalidateOnAnimation(layout);
        }
    }


    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        //处理水平方向上的拖动
        if (left <= -layout.contentWidth/2) {  //当左边举例小于滑块的宽度及整个手势的区域的一半时
            // Only the left side is clamped: with contentWidth 2160 the child stops at -1080,
            // while dragging right past 0 is allowed until release settles it back.
            return -layout.contentWidth/2; //则 让他停留在原地
        }

        return left;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
        // Once settling stops at the open position, the layout is laid out again at its own
        // current bounds.
        if (state == ViewDragHelper.STATE_IDLE && (layout.contentView.getLeft() == 0)) {
            layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        }
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return 1;  //返回正数，水平拖动才能被捕获
    }
}
