/*
 * Stand-in for the emojicon library's EmojiconEditText (the library is served by no registry): an
 * EditText whose emoji are drawn by the system font; once an emoji size is set, each emoji typed
 * or inserted is drawn at that size, by a size span over it.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    private int emojiconSize;

    public EmojiconEditText(Context context) {
        super(context);
        init();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sizeEmoji(s);
            }
        });
    }

    /** Size in pixels of the emoji in the text. */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        sizeEmoji(getText());
    }

    private void sizeEmoji(Editable text) {
        if (emojiconSize <= 0 || text == null) {
            return;
        }
        int i = 0;
        while (i < text.length()) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            if (codePoint >= 0x1F000 && text.getSpans(i, i + count, AbsoluteSizeSpan.class).length == 0) {
                text.setSpan(new AbsoluteSizeSpan(emojiconSize), i, i + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }
}
