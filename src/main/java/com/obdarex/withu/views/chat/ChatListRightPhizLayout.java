/*
 * Holds nothing of its own, so every behaviour is inherited; the three constructors mirror the
 * standard View forms used from code and by XML inflation, with or without a style.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBasePhizLayout.
 */
public class ChatListRightPhizLayout extends ChatListBasePhizLayout {

    public ChatListRightPhizLayout(Context context) {
        super(context);
    }

    public ChatListRightPhizLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightPhizLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
