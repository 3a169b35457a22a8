/*
 * Extends ChatListBaseImageSoundLayout with only the three standard view constructors, so all
 * binding comes from the base class and layouts can name a distinct class.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;

public class ChatListLeftImageSoundLayout extends ChatListBaseImageSoundLayout {

    public ChatListLeftImageSoundLayout(Context context) {
        super(context);
    }

    public ChatListLeftImageSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListLeftImageSoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
