/*
 * A mention edit text that adds a text watcher on init and keeps a cut position in offset, set
 * through setLimit. extractAtToken reports the mention tag that straddles that position, if there
 * is one, so a cut at the limit can keep or drop the whole tag.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.withu.util.MentionUtils;

public class JyAtLimitEditText extends JyAtEditText {

    JyCustomLimitEditText.LimitListener limitListener;
    /**
     * -1 until setLimit is called. extractAtToken needs a value between 0 and the source length,
     * or substring throws.
     */
    int offset = -1;

    public JyAtLimitEditText(Context context) {
        super(context);
        init(context);
    }

    public JyAtLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JyAtLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        addTextChangedListener(new AtLimitTextWatcher(this));
    }

    /**
     * Returns the span from the last @ before offset to the first } after it, when that @ follows
     * the last } before offset and hasMention accepts the span. Example: "ab@{x}cd" with offset 4
     * gives b1=2, b2=-1, a1=-1, a2=1, so it returns substring(2, 6) = "@{x}".
     */
    protected String extractAtToken(String source) {
        String c = source.substring(offset);
        String b = source.substring(0, offset);
        int b1 = b.lastIndexOf("@");
        int b2 = b.lastIndexOf("}");
        int a1 = c.indexOf("@");
        int a2 = c.indexOf("}");
        if (a1 < a2 && b2 < b1) {
            String tag = source.substring(b1, a2 + offset + 1);
            if (MentionUtils.hasMention(tag)) {
                return tag;
            }
        }
        return null;
    }

    public void setLimit(int maxLength) {
        this.offset = maxLength;
    }

    public void setLimitListener(JyCustomLimitEditText.LimitListener listener) {
        this.limitListener = listener;
    }

}
