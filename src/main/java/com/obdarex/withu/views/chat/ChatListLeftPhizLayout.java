/*
 * Declares no state or overrides, so every behaviour is inherited; the three constructors mirror
 * the standard View forms used from code and by XML inflation, with or without a style.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left-side variant. Its constructors only forward to ChatListBasePhizLayout.
 */
public class ChatListLeftPhizLayout extends ChatListBasePhizLayout {

    public ChatListLeftPhizLayout(Context context) {
        super(context);
    }

    public ChatListLeftPhizLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftPhizLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
