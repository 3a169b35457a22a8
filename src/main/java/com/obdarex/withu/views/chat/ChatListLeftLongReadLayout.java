/*
 * Adds no fields or methods, so all layout and binding behaviour is inherited; the three
 * constructors match the standard View forms used from code and by XML inflation, with or without
 * a style attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left-side variant. Its constructors only forward to ChatListBaseLongReadLayout.
 */
public class ChatListLeftLongReadLayout extends ChatListBaseLongReadLayout {

    public ChatListLeftLongReadLayout(Context context) {
        super(context);
    }

    public ChatListLeftLongReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftLongReadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
