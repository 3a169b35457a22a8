/*
 * Adds no state and overrides no method, so all behaviour is inherited; its three constructors
 * mirror the standard View forms used from code and by XML inflation, with or without a style
 * attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseVedioCallLayout.
 */
public class ChatListRightVedioCallLayout extends ChatListBaseVedioCallLayout {

    public ChatListRightVedioCallLayout(Context context) {
        super(context);
    }

    public ChatListRightVedioCallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightVedioCallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
