/*
 * Adds no state and overrides nothing, so all behaviour is inherited; the three constructors cover
 * the standard View creation paths from code and XML inflation, with or without a style.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseSoundLayout.
 */
public class ChatListRightSoundLayout extends ChatListBaseSoundLayout {

    public ChatListRightSoundLayout(Context context) {
        super(context);
    }

    public ChatListRightSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightSoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
