/*
 * Holds no state and overrides nothing, so all behaviour is inherited; the three constructors
 * match the standard View forms used from code and by XML inflation, with or without a style
 * attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left-side variant. Its constructors only forward to ChatListBaseVedioCallLayout.
 */
public class ChatListLeftVedioCallLayout extends ChatListBaseVedioCallLayout {

    public ChatListLeftVedioCallLayout(Context context) {
        super(context);
    }

    public ChatListLeftVedioCallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftVedioCallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
