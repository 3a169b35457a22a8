/*
 * The base emoji text view for this package; every constructor turns off extra font padding.
 * JyAtTextView and JyCustomSessionTimeTextView extend it.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;

import com.rockerhieu.emojicon.EmojiconTextView;

public class JyCustomTextView extends EmojiconTextView {

    public JyCustomTextView(Context context) {
        super(context);
        init();
    }

    public JyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JyCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIncludeFontPadding(false);
    }
}
