/*
 * Adds no fields or methods, so all behaviour is inherited; its three constructors cover the
 * standard View creation paths from code and from XML inflation, with or without a style.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left-side variant. Its constructors only forward to ChatListBaseUnKnowLayout.
 */
public class ChatListLeftUnKnowLayout extends ChatListBaseUnKnowLayout {

    public ChatListLeftUnKnowLayout(Context context) {
        super(context);
    }

    public ChatListLeftUnKnowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftUnKnowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
