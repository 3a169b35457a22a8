/*
 * Holds no state and overrides no method, so all behaviour is inherited; its three constructors
 * cover the standard View creation paths, from code and from XML inflation with or without a style
 * attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseImageSoundLayout.
 */
public class ChatListRightImageSoundLayout extends ChatListBaseImageSoundLayout {

    public ChatListRightImageSoundLayout(Context context) {
        super(context);
    }

    public ChatListRightImageSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightImageSoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
