package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

/**
 * A settings row built in code: a label on the left and a check (a switch by default) on the
 * right that toggles when tapped.
 */
public class LeftTextRightCheckLayout extends LinearLayout {
    private final TextView leftText;
    private final CheckBoxView checkView;

    public LeftTextRightCheckLayout(Context context) {
        this(context, null);
    }

    public LeftTextRightCheckLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTextRightCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(context, 15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(AppUtils.dpToPx(context, 50));

        leftText = new TextView(context);
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkView = new CheckBoxView(context);
        checkView.setCheckedImage(R.drawable.button_kaiguanopen_n_m);
        checkView.setUncheckedImage(R.drawable.button_kaiguanclose_n_m);
        checkView.setChecked(false);
        checkView.setOnClickListener(checkView);
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftText(String text) {
        setLabel(text, 0, 0);
    }

    /**
     * A null text, a textSize (dimension id) of 0 or less, or a textColor of 0 keeps the current
     * value.
     */
    public void setLabel(String text, int textSize, int textColor) {
        if (text != null) {
            leftText.setText(text);
        }
        if (textSize > 0) {
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(textSize));
        }
        if (textColor != 0) {
            leftText.setTextColor(textColor);
        }
    }

    public CheckBoxView getCheckView() {
        return checkView;
    }

    public CheckBoxView getCheckBox() {
        return checkView;
    }

    public CheckBoxView getSwitchButton() {
        return checkView;
    }

    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    /**
     * The check's images (drawable ids; 0 keeps the current one), its state, and a listener for
     * taps on it (null keeps the current one).
     */
    public void setCheckStyle(boolean checked, int checkedImage, int uncheckedImage,
            CheckBoxView.OnCheckChangedListener listener) {
        if (checkedImage != 0) {
            checkView.setCheckedImage(checkedImage);
        }
        if (uncheckedImage != 0) {
            checkView.setUncheckedImage(uncheckedImage);
        }
        checkView.setChecked(checked);
        if (listener != null) {
            checkView.setOnCheckChangedListener(listener);
        }
    }
}
