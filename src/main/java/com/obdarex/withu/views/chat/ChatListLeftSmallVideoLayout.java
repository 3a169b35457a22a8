/*
 * Adds no fields or methods of its own, so all behaviour is inherited; its three constructors
 * match the standard View forms used from code and by XML inflation, with or without a style
 * attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left-side variant. Its constructors only forward to ChatListBaseSmallVideoLayout.
 */
public class ChatListLeftSmallVideoLayout extends ChatListBaseSmallVideoLayout {

    public ChatListLeftSmallVideoLayout(Context context) {
        super(context);
    }

    public ChatListLeftSmallVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftSmallVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
