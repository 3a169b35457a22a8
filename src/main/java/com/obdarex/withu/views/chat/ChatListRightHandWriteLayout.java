/*
 * Adds nothing beyond constructors, so every behaviour is inherited; the three forms match the
 * standard View constructors used when creating it in code or inflating it from XML, with or
 * without a style.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-side variant. Its constructors only forward to ChatListBaseHandWriteLayout.
 */
public class ChatListRightHandWriteLayout extends ChatListBaseHandWriteLayout {

    public ChatListRightHandWriteLayout(Context context) {
        super(context);
    }

    public ChatListRightHandWriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListRightHandWriteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
