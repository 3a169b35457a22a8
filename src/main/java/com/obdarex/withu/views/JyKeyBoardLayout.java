package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.obdarex.withu.QinJianApplication;

/**
 * A screen's root that notices the soft keyboard: when its height shrinks by more than a quarter of
 * the screen the keyboard is taken as shown, and the listener hears each change. While the
 * keyboard shows, a touch outside the input area closes it (onKeyboardClosed) instead of reaching
 * the children.
 */
public class JyKeyBoardLayout extends RelativeLayout {

    public interface OnKeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();

        void onKeyboardClosed();

        void onInputAreaTouched();

        boolean isTouchOutsideInputArea(MotionEvent ev);
    }

    OnKeyboardListener keyboardListener;
    boolean keyboardShowing;

    public JyKeyBoardLayout(Context context) {
        super(context);
    }

    public JyKeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JyKeyBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardChangeListener(OnKeyboardListener listener) {
        keyboardListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (keyboardListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (keyboardShowing && keyboardListener.isTouchOutsideInputArea(ev)) {
                keyboardListener.onKeyboardClosed();
                return true;
            }
            keyboardListener.onInputAreaTouched();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int screenHeight = QinJianApplication.getInstance().getScreenHeight();
        if (oldh == 0 || Math.abs(oldh - h) < screenHeight / 10) {
            return;
        }
        keyboardShowing = Math.abs(screenHeight - h) > screenHeight / 4;
        if (keyboardListener != null) {
            post(new KeyBoardRunnable(this));
        }
    }
}
