/*
 * Detects the soft keyboard from height changes with the same rules as JyChatRootLinearLayout: a
 * change of at least a tenth of the screen height, and open when the new height differs from the
 * screen height by more than a quarter. It also records the result in keyboardShown. While the
 * keyboard is shown, touches that the TouchInterceptor accepts are intercepted, and onIntercepted
 * is reported.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.obdarex.withu.QinJianApplication;

public class JyChatRootRelativeLayout extends RelativeLayout {

    private SizeChangeListener sizeListener;
    TouchInterceptor touchInterceptor;
    /**
     * Updated only on height changes large enough to pass the threshold.
     */
    boolean keyboardShown = false;

    public JyChatRootRelativeLayout(Context context) {
        super(context);
    }

    public JyChatRootRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JyChatRootRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // shouldIntercept is called before keyboardShown is checked, so it runs on every touch
        // whenever an interceptor is set. Returning true routes the gesture to this layout, and
        // the child receives a cancel.
        if (touchInterceptor != null && touchInterceptor.shouldIntercept(ev) && keyboardShown) {
            touchInterceptor.onIntercepted();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int ref = QinJianApplication.getInstance().getScreenHeight();
        int diff = ref / 4;
        int threshold = ref / 10;
        if (Math.abs(oldh - h) >= threshold) {
            if (Math.abs(ref - h) > diff) {
                if (this.sizeListener != null)
                    sizeListener.onKeyboardStateChanged(true, h, oldh);
            } else {
                if (this.sizeListener != null)
                    sizeListener.onKeyboardStateChanged(false, h, oldh);
            }
            // Set after the listener call, from the same comparison the listener was given.
            keyboardShown = Math.abs(ref - h) > diff;

            if (touchInterceptor != null) {
                // 键盘状态先变更
                post(new KeyboardStateRunnable(this));
            }

        }
    }

    public void setSizeChangeListener(SizeChangeListener listener) {
        this.sizeListener = listener;
    }

    public void setTouchInterceptor(TouchInterceptor interceptor) {
        this.touchInterceptor = interceptor;
    }

    public interface SizeChangeListener {

        public void onKeyboardStateChanged(boolean open, int h, int oldh);
    }

    /**
     * Of these methods, onIntercepted and shouldIntercept are the ones this layout calls.
     */
    public interface TouchInterceptor {

        void onReset();

        void onIntercepted();

        void onDismiss();

        boolean shouldIntercept(MotionEvent ev);
    }

}
