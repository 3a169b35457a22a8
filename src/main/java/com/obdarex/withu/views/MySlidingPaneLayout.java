package com.obdarex.withu.views;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * A sliding pane (support SlidingPaneLayout); its PanelSlideListener is what a page implements to
 * hear the pane slide, open and close.
 */
public class MySlidingPaneLayout extends SlidingPaneLayout {

    public MySlidingPaneLayout(Context context) {
        super(context);
    }

    public MySlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
