/*
 * Image span that draws a given bitmap inline in a JyAtEditText, using the vertical alignment
 * passed in.
 */
package com.obdarex.withu.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

class InlineEmojiDrawable extends DynamicDrawableSpan {


    final JyAtEditText editText;

    final Bitmap bitmap;

    InlineEmojiDrawable(JyAtEditText text, int verticalAlignment, Bitmap bitmapValue) {
        super(verticalAlignment);

        editText = text;
        bitmap = bitmapValue;
    }

    @Override
    public Drawable getDrawable() {

        BitmapDrawable drawable = new BitmapDrawable(editText.getResources(), bitmap);
        // Each call wraps the bitmap in a new BitmapDrawable built with the editor's resources and
        // sizes it to the bitmap's own pixel width and height.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
