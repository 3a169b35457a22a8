/*
 * Lays out seven equal-width options in a row at least 56dp tall, each a letter drawn at its own
 * size from SIZES. A tap recolours the row so only the matching size is highlighted, then passes
 * that size to the style listener. setSelectedFontSize can also be called from outside to show the
 * current size. A size not in SIZES highlights nothing.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.utils.TextCardUtils;

/**
 * The text card's font size panel, built in code: a row of sizes, each drawn at its size; a tap
 * picks it and hands it to the style listener.
 */
public class TextCardFontSizeLayout extends LinearLayout {
    /**
     * Sizes in sp, used both to draw the options and as the value sent to setFontSize.
     */
    private static final int[] SIZES = {12, 14, 16, 18, 20, 24, 28};

    private final TextView[] options = new TextView[SIZES.length];
    private TextCardUtils.TextCardStyleListener listener;

    public TextCardFontSizeLayout(Context context) {
        this(context, null);
    }

    public TextCardFontSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(AppUtils.dpToPx(context, 56));
        for (int i = 0; i < SIZES.length; i++) {
            // A final copy, so each click listener keeps its own size.
            final int size = SIZES[i];
            TextView option = new TextView(context);
            option.setText("A");
            option.setGravity(Gravity.CENTER);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedFontSize(size);
                    if (listener != null) {
                        listener.setFontSize(size);
                    }
                }
            });
            options[i] = option;
            // Zero width with weight 1 gives each option an equal share of the row; each fills the
            // row's height.
            addView(option, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setStyleListener(TextCardUtils.TextCardStyleListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by value rather than by index, so the caller passes a size such as 16, not a
     * position.
     */
    public void setSelectedFontSize(int size) {
        for (int i = 0; i < SIZES.length; i++) {
            options[i].setTextColor(AppUtils.getColorOrDefault(SIZES[i] == size ? R.color.cc8 : R.color.cc17));
        }
    }
}
