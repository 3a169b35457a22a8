/*
 * Builds a settings-style row entirely in code: a column of two text views takes the width left
 * beside a check box view on the right. The title setters write the first line and the hint and
 * description setters write the second, all through one helper where zero or null arguments mean
 * "keep the current value". The second line hides itself whenever its resulting text is empty, and
 * one call sets the check's images, state and listener.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

/**
 * An option row built in code: a title with a second line under it (shown once it has text) on
 * the left, and a check on the right that toggles when tapped.
 */
public class LeftTwoTextRightCheckLayout extends LinearLayout {
    private final TextView titleText;
    /**
     * Starts GONE and only setHint shows it again, after checking the text it holds.
     */
    private final TextView secondText;
    private final CheckBoxView checkBox;

    public LeftTwoTextRightCheckLayout(Context context) {
        this(context, null);
    }

    public LeftTwoTextRightCheckLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTwoTextRightCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15dp left and right and 10dp top and bottom; the 50dp minimum height keeps a one-line
        // row at least that tall.
        int padding = AppUtils.dpToPx(context, 15);
        setPadding(padding, AppUtils.dpToPx(context, 10), padding, AppUtils.dpToPx(context, 10));
        setMinimumHeight(AppUtils.dpToPx(context, 50));

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        titleText = new TextView(context);
        textColumn.addView(titleText);
        secondText = new TextView(context);
        secondText.setVisibility(GONE);
        textColumn.addView(secondText);
        // Width 0 with weight 1 gives the text column whatever width the wrap-content check box
        // leaves, so long titles never push the check off the row.
        addView(textColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        checkBox = new CheckBoxView(context);
        checkBox.setCheckedImage(R.drawable.button_kaiguanopen_n_m);
        checkBox.setUncheckedImage(R.drawable.button_kaiguanclose_n_m);
        checkBox.setChecked(false);
        // The check box is its own click listener, so taps on it are handled inside CheckBoxView;
        // the row itself gets no click listener.
        checkBox.setOnClickListener(checkBox);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
            // textSize is a dimension resource id; AppUtils resolves it and the result is applied
            // as raw pixels.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(textSize));
        }
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
    }

    public void setTitle(String text) {
        applyText(titleText, text, 0, 0);
    }

    public void setTitle(String text, int textSize, int textColor) {
        applyText(titleText, text, textSize, textColor);
    }

    /**
     * Same as the three-argument setTitle; both write the first line.
     */
    public void setLeftText(String text, int textSize, int textColor) {
        applyText(titleText, text, textSize, textColor);
    }

    public void setDescription(String text) {
        setHint(text, 0, 0);
    }

    public void setHint(String text, int textSize, int textColor) {
        applyText(secondText, text, textSize, textColor);
        // Visibility follows the text the view holds afterwards, not the argument: a null text
        // keeps whatever is shown and an empty string hides the line, so setDescription(null)
        // after "Wi-Fi" leaves "Wi-Fi" visible.
        secondText.setVisibility(TextUtils.isEmpty(secondText.getText()) ? GONE : VISIBLE);
    }

    public TextView getSecondTextView() {
        return secondText;
    }

    public CheckBoxView getCheckBox() {
        return checkBox;
    }

    /**
     * The check's state, its images (drawable ids; 0 keeps the current one) and a listener for
     * taps on it (null keeps the current one).
     */
    public void setChecked(boolean checked, int checkedImage, int uncheckedImage,
            CheckBoxView.OnCheckChangedListener listener) {
        if (checkedImage != 0) {
            checkBox.setCheckedImage(checkedImage);
        }
        if (uncheckedImage != 0) {
            checkBox.setUncheckedImage(uncheckedImage);
        }
        checkBox.setChecked(checked);
        if (listener != null) {
            checkBox.setOnCheckChangedListener(listener);
        }
    }

    /**
     * Another name for setChecked with the same arguments.
     */
    public void setCheck(boolean checked, int checkedImage, int uncheckedImage,
            CheckBoxView.OnCheckChangedListener listener) {
        setChecked(checked, checkedImage, uncheckedImage, listener);
    }
}
