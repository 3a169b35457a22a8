/*
 * Forwards each layout pass to an optional listener with the bounds just applied, so a caller can
 * react to the view's final position and size.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells a listener each time it is laid out.
 */
public class JyRelativeLayout extends RelativeLayout {

    public interface LayoutListener {
        void onLayout(boolean changed, int left, int top, int right, int bottom);
    }

    private LayoutListener layoutListener;

    public JyRelativeLayout(Context context) {
        super(context);
    }

    public JyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutListener(LayoutListener listener) {
        layoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so the children are already placed when the listener is called; the
        // bounds are relative to the parent.
        super.onLayout(changed, l, t, r, b);
        // With no listener set, the view lays out as a plain RelativeLayout.
        if (layoutListener != null) {
            layoutListener.onLayout(changed, l, t, r, b);
        }
    }
}
