/*
 * Builds a vertical panel holding two AlignSelector rows, horizontal on top and vertical below,
 * each with three equal-width options for the values 0, 1 and 2. A tap first recolours its own row
 * through setSelectedAlign, then passes the value to that row's style listener as
 * setHorizontalAlign or setVerticalAlign. Callers reach each row through the two getters to set
 * its listener and its starting selection. Until setSelectedAlign is called, every option keeps
 * the TextView default colour.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.utils.TextCardUtils;

/**
 * The text card's alignment panel, built in code: one row picks the horizontal alignment, one the
 * vertical (0 start, 1 centre, 2 end); a pick goes to the style listener.
 */
public class TextCardAlignLayout extends LinearLayout {

    /** A row of the three alignments of one direction. */
    public static class AlignSelector extends LinearLayout {
        /**
         * Decides whether a tap is sent as a horizontal or a vertical alignment.
         */
        private final boolean horizontal;
        private final TextView[] options = new TextView[3];
        private TextCardUtils.TextCardStyleListener listener;
        /**
         * Last value given to setSelectedAlign, taps included; 0 until then.
         */
        private int selectedAlign;

        AlignSelector(Context context, boolean horizontal) {
            super(context);
            this.horizontal = horizontal;
            setOrientation(HORIZONTAL);
            // Three marks per direction, in the order of the values 0, 1 and 2.
            String[] marks = horizontal ? new String[]{"\u21E4", "\u2194", "\u21E5"} : new String[]{"\u2912", "\u2195", "\u2913"};
            for (int i = 0; i < options.length; i++) {
                // A final copy, so each click listener keeps its own value.
                final int align = i;
                TextView option = new TextView(context);
                option.setText(marks[i]);
                option.setGravity(Gravity.CENTER);
                option.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recolours before notifying, so the row already shows the pick while the
                        // listener runs.
                        setSelectedAlign(align);
                        if (listener != null) {
                            if (AlignSelector.this.horizontal) {
                                listener.setHorizontalAlign(align);
                            } else {
                                listener.setVerticalAlign(align);
                            }
                        }
                    }
                });
                options[i] = option;
                // Zero width with weight 1 splits the row evenly among the three options, each
                // 44dp tall.
                addView(option, new LayoutParams(0, AppUtils.dpToPx(context, 44), 1));
            }
        }

        public void setStyleListener(TextCardUtils.TextCardStyleListener listener) {
            this.listener = listener;
        }

        /**
         * Accepts any int; a value outside 0 to 2 matches no option, so all three get the
         * unselected colour.
         */
        public void setSelectedAlign(int align) {
            selectedAlign = align;
            for (int i = 0; i < options.length; i++) {
                options[i].setTextColor(AppUtils.getColorOrDefault(i == align ? R.color.cc8 : R.color.cc17));
            }
        }

        public int getSelectedAlign() {
            return selectedAlign;
        }
    }

    private final AlignSelector horizontalSelector;
    private final AlignSelector verticalSelector;

    public TextCardAlignLayout(Context context) {
        this(context, null);
    }

    public TextCardAlignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Added first, so the horizontal row sits above the vertical one.
        horizontalSelector = new AlignSelector(context, true);
        addView(horizontalSelector, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        verticalSelector = new AlignSelector(context, false);
        addView(verticalSelector, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AlignSelector getHorizontalSelector() {
        return horizontalSelector;
    }

    public AlignSelector getVerticalSelector() {
        return verticalSelector;
    }
}
