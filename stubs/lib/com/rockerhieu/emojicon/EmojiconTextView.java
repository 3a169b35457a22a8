/*
 * Stand-in for the emojicon library's EmojiconTextView (the library is served by no registry): a
 * TextView whose emoji are drawn by the system font; unless the system default is asked for, emoji
 * are drawn at the emoji size set, by a size span over each emoji.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private boolean useSystemDefault;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && emojiconSize > 0 && !useSystemDefault) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int i = 0;
            while (i < text.length()) {
                int codePoint = Character.codePointAt(text, i);
                int count = Character.charCount(codePoint);
                if (codePoint >= 0x1F000) {
                    builder.setSpan(new AbsoluteSizeSpan(emojiconSize), i, i + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                i += count;
            }
            text = builder;
        }
        super.setText(text, type);
    }

    /** Size in pixels of the emoji in the text. */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        setText(getText());
    }

    /** true: emoji keep the size of the text around them. */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
