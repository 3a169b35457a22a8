/*
 * Infers whether the soft keyboard is open from the layout's height changes, measured against the
 * application's screen height. Changes smaller than a tenth of the screen are ignored. A larger
 * change reports open when the new height differs from the screen height by more than a quarter,
 * and closed otherwise.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdarex.withu.QinJianApplication;

public class JyChatRootLinearLayout extends LinearLayout {

    private KeyboardListener listener;

    public JyChatRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JyChatRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JyChatRootLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example with a 1920 px screen: the threshold is 192 and diff is 480. Going from 1800 to
        // 1100 changes by 700, and |1920-1100| = 820 > 480, so it reports open. Going back to 1800
        // gives |1920-1800| = 120, so it reports closed.
        int ref = QinJianApplication.getInstance().getScreenHeight();
        int diff = ref / 4;
        int threshold = ref / 10;
        if (Math.abs(oldh - h) >= threshold) {
            if (Math.abs(ref - h) > diff) {
                if (this.listener != null)
                    listener.onKeyboardChanged(true, h, oldh);
            } else {
                if (this.listener != null)
                    listener.onKeyboardChanged(false, h, oldh);
            }
        }
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {

        /**
         * Receives the open flag together with the new and old heights.
         */
        public void onKeyboardChanged(boolean open, int height, int oldHeight);
    }

}
