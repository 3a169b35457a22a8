/*
 * A row with a label and a value and no arrow, where every text change goes through applyText.
 * setRightText, setValueText and setText all write the right-hand value; they differ only in
 * whether they also take a size and a colour. setLeftText has the same two forms for the label.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.util.AppUtils;

/**
 * A row built in code: a label on the left and a value on the right.
 */
public class LeftTextRightTextLayout extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;

    public LeftTextRightTextLayout(Context context) {
        this(context, null);
    }

    public LeftTextRightTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTextRightTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(context, 15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(AppUtils.dpToPx(context, 50));
        leftText = new TextView(context);
        // The label keeps its natural width, and the value fills the rest.
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightText = new TextView(context);
        // End gravity keeps the value against the right padding however short it is. Unlike the
        // arrow row, the value here may wrap onto more lines.
        rightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(rightText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * A null text, a textSize (dimension id) of 0 or less, or a textColor of 0 keeps the current
     * value.
     */
    private static void applyText(TextView view, String text, int textSize, int textColor) {
        if (text != null) {
            view.setText(text);
        }
        // The size counts only when positive. The colour test is != 0 rather than > 0 because
        // opaque ARGB colours, such as 0xFF000000, are negative ints.
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(textSize));
        }
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
    }

    public void setLeftText(String text) {
        applyText(leftText, text, 0, 0);
    }

    public void setLeftText(String text, int textSize, int textColor) {
        applyText(leftText, text, textSize, textColor);
    }

    /**
     * Same as setText.
     */
    public void setRightText(String text) {
        applyText(rightText, text, 0, 0);
    }

    public void setValueText(String text, int textSize, int textColor) {
        applyText(rightText, text, textSize, textColor);
    }

    /** The value on the right. */
    public void setText(String text) {
        applyText(rightText, text, 0, 0);
    }

    /**
     * The live value view, for settings the setters do not cover.
     */
    public TextView getRightTextView() {
        return rightText;
    }
}
