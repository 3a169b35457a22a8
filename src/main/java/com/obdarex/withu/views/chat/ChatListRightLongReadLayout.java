/*
 * Declares no fields or methods, so all behaviour is inherited; the three constructors mirror the
 * standard View forms used from code and by XML inflation, with or without a style attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseLongReadLayout.
 */
public class ChatListRightLongReadLayout extends ChatListBaseLongReadLayout {

    public ChatListRightLongReadLayout(Context context) {
        super(context);
    }

    public ChatListRightLongReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightLongReadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
