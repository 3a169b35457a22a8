/*
 * Adds no behaviour of its own: each constructor passes straight to MusicProgressBar, so the ring
 * is drawn and configured there.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round progress ring, as MusicProgressBar draws it.
 */
public class RoundProgressBar extends MusicProgressBar {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
