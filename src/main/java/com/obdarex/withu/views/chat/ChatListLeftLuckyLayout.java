/*
 * Holds nothing of its own and inherits all its behaviour; its three constructors cover the
 * standard View creation paths, from code and from XML inflation with or without a style
 * attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left-side variant. Its constructors only forward to ChatListBaseLuckyLayout.
 */
public class ChatListLeftLuckyLayout extends ChatListBaseLuckyLayout {

    public ChatListLeftLuckyLayout(Context context) {
        super(context);
    }

    public ChatListLeftLuckyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftLuckyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
