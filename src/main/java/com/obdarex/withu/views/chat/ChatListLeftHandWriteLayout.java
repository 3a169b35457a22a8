/*
 * Extends ChatListBaseHandWriteLayout with only the three standard view constructors, so all
 * binding comes from the base class and layouts can name a distinct class.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftHandWriteLayout extends ChatListBaseHandWriteLayout {

    public ChatListLeftHandWriteLayout(Context context) {
        super(context);
    }

    public ChatListLeftHandWriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftHandWriteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
