/*
 * Holds nothing beyond constructors and inherits every behaviour; its three forms mirror the
 * standard View constructors used from code and by XML inflation, with or without a style
 * attribute.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseTextLayout.
 */
public class ChatListRightTextLayout extends ChatListBaseTextLayout {

    public ChatListRightTextLayout(Context context) {
        super(context);
    }

    public ChatListRightTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
