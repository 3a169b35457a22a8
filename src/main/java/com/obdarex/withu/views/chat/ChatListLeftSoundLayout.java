/*
 * Holds no state and overrides nothing, inheriting all behaviour; the three constructors mirror
 * the standard View creation forms used from code and by XML inflation, with or without a style.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left-side variant. Its constructors only forward to ChatListBaseSoundLayout.
 */
public class ChatListLeftSoundLayout extends ChatListBaseSoundLayout {

    public ChatListLeftSoundLayout(Context context) {
        super(context);
    }

    public ChatListLeftSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftSoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
