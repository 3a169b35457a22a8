/*
 * Declares no fields or methods, so all behaviour is inherited; its three constructors match the
 * standard View forms used when creating it from code or inflating it from XML, with or without a
 * style.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseSmallVideoLayout.
 */
public class ChatListRightSmallVideoLayout extends ChatListBaseSmallVideoLayout {

    public ChatListRightSmallVideoLayout(Context context) {
        super(context);
    }

    public ChatListRightSmallVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightSmallVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
