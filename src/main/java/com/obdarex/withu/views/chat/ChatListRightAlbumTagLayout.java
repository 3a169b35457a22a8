/*
 * Declares no fields or methods of its own, so all behaviour is inherited; its three constructors
 * mirror the standard View forms used from code and by XML inflation, with or without a style
 * attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseAlbumTagLayout.
 */
public class ChatListRightAlbumTagLayout extends ChatListBaseAlbumTagLayout {

    public ChatListRightAlbumTagLayout(Context context) {
        super(context);
    }

    public ChatListRightAlbumTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightAlbumTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
