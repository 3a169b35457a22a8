package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.util.AppUtils;

/**
 * A row built in code for a longer value: a label, a short value and an arrow on one line, and the
 * full content on the line below.
 */
public class LeftTextRightTextBottomTextImageLayout extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;
    private final TextView arrowView;
    private final TextView bottomText;

    public LeftTextRightTextBottomTextImageLayout(Context context) {
        this(context, null);
    }

    public LeftTextRightTextBottomTextImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTextRightTextBottomTextImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = AppUtils.dpToPx(context, 15);
        setPadding(padding, AppUtils.dpToPx(context, 12), padding, AppUtils.dpToPx(context, 12));
        LinearLayout line = new LinearLayout(context);
        line.setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        line.addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightText = new TextView(context);
        rightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        line.addView(rightText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new TextView(context);
        arrowView.setText("\u203A");
        arrowView.setPadding(AppUtils.dpToPx(context, 8), 0, 0, 0);
        line.addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomText = new TextView(context);
        bottomText.setPadding(0, AppUtils.dpToPx(context, 6), 0, 0);
        addView(bottomText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null text, a textSize (dimension id) of 0 or less, or a textColor of 0 keeps the current
     * value.
     */
    private static void applyText(TextView view, String text, int textSize, int textColor) {
        if (text != null) {
            view.setText(text);
        }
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

    /** The short value on the label's line. */
    public void setRightText(String text, int textSize, int textColor) {
        applyText(rightText, text, textSize, textColor);
    }

    public void setValueText(String text, int textSize, int textColor) {
        applyText(rightText, text, textSize, textColor);
    }

    /** The content on the line below. */
    public void setSubText(String text, int textSize, int textColor) {
        applyText(bottomText, text, textSize, textColor);
    }

    public void setContentText(String text, int textSize, int textColor) {
        applyText(bottomText, text, textSize, textColor);
    }

    /** The content line below the label. */
    public TextView getRightView() {
        return bottomText;
    }

    public View getArrowView() {
        return arrowView;
    }

    /** Taps on the row; the listener sees the row itself. */
    public void setItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
