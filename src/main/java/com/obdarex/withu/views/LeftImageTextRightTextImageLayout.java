/*
 * Builds a row of icon, title, badge and arrow in code, with setters for the icon, the title and
 * the badge. The badge starts GONE, so it takes no room. setBadge and showBadge both fill it and
 * make it visible. Nothing in the class hides it again, though callers can do so through
 * getBadgeView. The title's weight fills the space between the icon and the badge, so the badge
 * and arrow stay at the right edge.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.util.AppUtils;

/**
 * A menu row built in code: an icon and a title on the left, a badge (a count) and an arrow on the
 * right. The badge is hidden until shown.
 */
public class LeftImageTextRightTextImageLayout extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;

    public LeftImageTextRightTextImageLayout(Context context) {
        this(context, null);
    }

    public LeftImageTextRightTextImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftImageTextRightTextImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(context, 15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(AppUtils.dpToPx(context, 50));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setPadding(padding, 0, 0, 0);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        badgeView = new TextView(context);
        badgeView.setGravity(Gravity.CENTER);
        // GONE rather than INVISIBLE, so the hidden badge leaves no gap before the arrow.
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView arrow = new TextView(context);
        arrow.setText("\u203A");
        arrow.setPadding(AppUtils.dpToPx(context, 8), 0, 0, 0);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Returns the same badge view the setters change, for settings they do not cover, such as
     * hiding it.
     */
    public TextView getBadgeView() {
        return badgeView;
    }

    /**
     * Shows the badge: its text, size (dimension id, 0 keeps it), colour (0 keeps it) and background
     * (drawable id, 0 keeps it).
     */
    public void setBadge(String text, int textSize, int textColor, int backgroundRes) {
        // The text is replaced on every call, unlike the other three arguments.
        badgeView.setText(text);
        if (textSize > 0) {
            // The dimension id is resolved to pixels and set in pixel units, so the size is not
            // scaled a second time.
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(textSize));
        }
        // textColor is a colour value, not a resource id.
        if (textColor != 0) {
            badgeView.setTextColor(textColor);
        }
        if (backgroundRes != 0) {
            badgeView.setBackgroundResource(backgroundRes);
        }
        // Visibility is set last, so the badge appears with its new text and style already
        // applied.
        badgeView.setVisibility(VISIBLE);
    }

    /**
     * Same as setBadge.
     */
    public void showBadge(String text, int textSize, int textColor, int backgroundRes) {
        setBadge(text, textSize, textColor, backgroundRes);
    }
}
