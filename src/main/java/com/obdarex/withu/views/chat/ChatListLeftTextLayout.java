/*
 * Declares nothing beyond constructors, so every behaviour is inherited; the three forms match the
 * standard View constructors used from code and by XML inflation, with or without a style
 * attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Left-side variant. Its constructors only forward to ChatListBaseTextLayout.
 */
public class ChatListLeftTextLayout extends ChatListBaseTextLayout {

    public ChatListLeftTextLayout(Context context) {
        super(context);
    }

    public ChatListLeftTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
