/*
 * Declares no fields or methods of its own, so all behaviour is inherited; the three constructors
 * match the standard View forms used from code and by XML inflation, with or without a style
 * attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseUnKnowLayout.
 */
public class ChatListRightUnKnowLayout extends ChatListBaseUnKnowLayout {

    public ChatListRightUnKnowLayout(Context context) {
        super(context);
    }

    public ChatListRightUnKnowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightUnKnowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
