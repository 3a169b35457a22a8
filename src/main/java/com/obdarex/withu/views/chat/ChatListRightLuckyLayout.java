/*
 * Adds no state and overrides nothing, inheriting all behaviour; its three constructors match the
 * standard View creation forms used from code and by XML inflation, with or without a style.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseLuckyLayout.
 */
public class ChatListRightLuckyLayout extends ChatListBaseLuckyLayout {

    public ChatListRightLuckyLayout(Context context) {
        super(context);
    }

    public ChatListRightLuckyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightLuckyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
