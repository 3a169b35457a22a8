/*
 * Builds a title bar in code inside a RelativeLayout. A left container is pinned left, a
 * single-line title is centred in the parent, a right container is pinned right, and a thin line
 * runs along the bottom. The left container and every button start hidden; each setter fills its
 * part, attaches its listener and makes it visible. Many public methods are aliases of
 * setLeftButton, setTitle or setRightButton, so changes to those three reach every alias. The
 * getters return the inner views for direct changes.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar, built in code: a left button (back icon and/or text), the title in the
 * middle, a right button (text and/or icon, with an optional extra icon beside it) and a shadow
 * line along the bottom. Each button shows once it is set and calls the listener given with it.
 */
public class TitleLayout extends RelativeLayout {

    /** A listener for a title bar button. */
    public interface OnButtonClickListener extends View.OnClickListener {
    }

    /**
     * Holds leftIcon and then leftText. The left listener is set on this container, not on its
     * children.
     */
    private final LinearLayout leftLayout;
    private final ImageView leftIcon;
    private final TextView leftText;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    /**
     * Added to rightLayout before rightIcon and rightText, so it shows to their left.
     */
    private final ImageView extraButton;
    private final ImageView rightIcon;
    private final TextView rightText;
    private final View shadowView;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 48dp minimum height; the side containers use MATCH_PARENT height, so they fill the bar.
        setMinimumHeight(dp(48));
        int padding = dp(12);

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(padding, 0, padding, 0);
        leftIcon = new ImageView(context);
        leftIcon.setVisibility(GONE);
        leftLayout.addView(leftIcon);
        leftText = new TextView(context);
        leftText.setVisibility(GONE);
        leftLayout.addView(leftText);
        // Hidden until setLeftButton, one of its aliases, or setBackVisible(true) shows it.
        leftLayout.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftLayout, leftParams);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Capped at three fifths of the screen width and ellipsized at the end; on a 1080px-wide
        // screen that is 648px.
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not between the side buttons, so it stays in the middle when
        // only one side is shown.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        // Unlike the left container, this one starts visible. Its children start hidden, so it
        // shows nothing until one of them is set.
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        extraButton = new ImageView(context);
        extraButton.setPadding(padding, 0, 0, 0);
        extraButton.setVisibility(GONE);
        rightLayout.addView(extraButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rightIcon = new ImageView(context);
        rightIcon.setPadding(padding, 0, padding, 0);
        rightIcon.setVisibility(GONE);
        rightLayout.addView(rightIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        rightText = new TextView(context);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(padding, 0, padding, 0);
        rightText.setVisibility(GONE);
        rightLayout.addView(rightText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);

        shadowView = new View(context);
        shadowView.setBackgroundColor(0x1F000000);
        // Half a dp, but at least 1px: at density 3, dp(1) is 3 and 3 / 2 gives 1; at density 1, 1
        // / 2 gives 0, which is raised to 1.
        LayoutParams shadowParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2));
        shadowParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(shadowView, shadowParams);
    }

    private int dp(int value) {
        // The cast truncates toward zero, so dp(1) at density 1.5 gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void setTextSizeRes(TextView view, int textSizeRes) {
        // 0 keeps the current size. Otherwise the dimension is read in pixels and applied as
        // pixels, so it is not scaled a second time.
        if (textSizeRes != 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
        }
    }

    // ---- left button ----

    /** The left button: text, an icon (drawable id, 0 for none) or both. */
    public void setLeftButton(String text, int iconRes, View.OnClickListener listener) {
        // An icon of 0 hides the icon, so a later call with 0 removes an earlier icon.
        if (iconRes != 0) {
            leftIcon.setImageResource(iconRes);
            leftIcon.setVisibility(VISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
        }
        leftText.setText(text);
        // Null or empty text hides the text view. With neither text nor icon, the container still
        // shows, empty but clickable.
        leftText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        leftLayout.setOnClickListener(listener);
        leftLayout.setVisibility(VISIBLE);
    }

    public void setLeftButton(int iconRes, View.OnClickListener listener) {
        setLeftButton(null, iconRes, listener);
    }

    public void setLeftIcon(int iconRes, View.OnClickListener listener) {
        setLeftButton(null, iconRes, listener);
    }

    public void setBackButton(int iconRes, View.OnClickListener listener) {
        setLeftButton(null, iconRes, listener);
    }

    public void setLeftText(String text, int iconRes, View.OnClickListener listener) {
        setLeftButton(text, iconRes, listener);
    }

    /**
     * Toggles only the container; the icon and the text keep their own visibility.
     */
    public void setBackVisible(boolean visible) {
        leftLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    // ---- title ----

    /** The title: text, a drawable id shown after it (0 for none), and a listener for taps on it. */
    public void setTitle(String text, int iconRes, View.OnClickListener listener) {
        titleView.setText(text);
        // Puts the drawable to the right of the text; 0 removes an earlier one.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        // A null listener leaves any earlier listener in place instead of clearing it.
        if (listener != null) {
            titleView.setOnClickListener(listener);
        }
    }

    /** The title with its text size (dimension id) and colour (colour id), 0 to keep them. */
    public void setTitle(String text, int iconRes, int textSizeRes, int colorRes, View.OnClickListener listener) {
        setTitle(text, iconRes, listener);
        setTextSizeRes(titleView, textSizeRes);
        if (colorRes != 0) {
            // 0 keeps the current colour; any other value is read as a colour resource.
            titleView.setTextColor(getResources().getColor(colorRes));
        }
    }

    public void setCenterTitle(String text, int iconRes, View.OnClickListener listener) {
        setTitle(text, iconRes, listener);
    }

    public void setCenterText(String text, int iconRes, View.OnClickListener listener) {
        setTitle(text, iconRes, listener);
    }

    public void setTitleText(String text, int iconRes, View.OnClickListener listener) {
        setTitle(text, iconRes, listener);
    }

    public void setMiddleText(String text, int iconRes, View.OnClickListener listener) {
        setTitle(text, iconRes, listener);
    }

    public void setContentText(String text, int iconRes, View.OnClickListener listener) {
        setTitle(text, iconRes, listener);
    }

    public TextView getTitleView() {
        return titleView;
    }

    // ---- right button ----

    /** The right button as text, in textColor (a colour, 0 for the default). */
    public void setRightButton(String text, int textColor, View.OnClickListener listener) {
        rightText.setText(text);
        // Here textColor is a colour value, not a resource id; 0 keeps the current colour.
        if (textColor != 0) {
            rightText.setTextColor(textColor);
        }
        // This variant sets the listener only on the text; the five-argument variant also attaches
        // it to rightIcon.
        rightText.setOnClickListener(listener);
        rightText.setVisibility(VISIBLE);
        // Shows the container again in case setRightVisible(false) hid it earlier.
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * The right button: text with its size (dimension id, 0 to keep) and colour (a colour, 0 to
     * keep), and an icon (drawable id, 0 for none).
     */
    public void setRightButton(String text, int iconRes, int textSizeRes, int textColor, View.OnClickListener listener) {
        // Shows the text view even when the text is empty, because the three-argument variant
        // always makes it visible.
        setRightButton(text, textColor, listener);
        setTextSizeRes(rightText, textSizeRes);
        // The icon sits left of the text inside rightLayout and gets the same listener.
        if (iconRes != 0) {
            rightIcon.setImageResource(iconRes);
            rightIcon.setOnClickListener(listener);
            rightIcon.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    public void setRightText(String text, int textColor, View.OnClickListener listener) {
        setRightButton(text, textColor, listener);
    }

    public void setRightText(String text, int iconRes, int textSizeRes, int textColor, View.OnClickListener listener) {
        setRightButton(text, iconRes, textSizeRes, textColor, listener);
    }

    /** An icon button left of the right button (drawable id, 0 for none). */
    public void setExtraButton(int iconRes, View.OnClickListener listener) {
        // Does not touch rightLayout, so after setRightVisible(false) the extra button stays
        // hidden.
        extraButton.setOnClickListener(listener);
        if (iconRes != 0) {
            extraButton.setImageResource(iconRes);
            extraButton.setVisibility(VISIBLE);
        } else {
            extraButton.setVisibility(GONE);
        }
    }

    public void setRightVisible(boolean visible) {
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightButtonVisible(boolean visible) {
        // Hides only the text; the right icon and the extra button are unaffected.
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * This getter and the next three all return the same right text view.
     */
    public TextView getRightButton() {
        return rightText;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public TextView getRightView() {
        return rightText;
    }

    /** The right side's container, holding the right and extra buttons. */
    public View getRightLayout() {
        return rightLayout;
    }

    public void setShadowVisible(boolean visible) {
        // Toggles only the bottom line; the bar's 48dp minimum height does not change.
        shadowView.setVisibility(visible ? VISIBLE : GONE);
    }
}
