/*
 * A Button that turns off extra font padding in every constructor, so its text lines up the same
 * way as the other views in this package.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class JyCustomButton extends Button {

    public JyCustomButton(Context context) {
        super(context);
        init();
    }

    public JyCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JyCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIncludeFontPadding(false);
    }
}
