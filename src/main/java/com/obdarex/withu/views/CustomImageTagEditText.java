/*
 * An edit text subclass that adds nothing; both constructors pass their arguments unchanged to
 * JyCustomEditText.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;

public class CustomImageTagEditText extends JyCustomEditText {

    public CustomImageTagEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomImageTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
