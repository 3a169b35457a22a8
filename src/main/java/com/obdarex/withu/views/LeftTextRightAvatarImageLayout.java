/*
 * Builds a label, a round 44dp picture and an arrow in one row. Callers load images through
 * getAvatarView or getRightView, which both return the same view, and may hide the arrow. A
 * listener set with setItemClickListener goes on the whole row, not on the picture.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.util.AppUtils;

/**
 * A row built in code: a label on the left, a round picture (an avatar, a code) and an arrow on the
 * right.
 */
public class LeftTextRightAvatarImageLayout extends LinearLayout {
    private final TextView leftText;
    private final RoundedImageView avatarView;
    private final TextView arrowView;

    public LeftTextRightAvatarImageLayout(Context context) {
        this(context, null);
    }

    public LeftTextRightAvatarImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftTextRightAvatarImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtils.dpToPx(context, 15);
        // With 8dp above and below, the 44dp picture makes the row 60dp tall, which is above the
        // 50dp minimum.
        setPadding(padding, AppUtils.dpToPx(context, 8), padding, AppUtils.dpToPx(context, 8));
        setMinimumHeight(AppUtils.dpToPx(context, 50));
        leftText = new TextView(context);
        // The label's weight takes the free width and pushes the picture and arrow to the right.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        avatarView = new RoundedImageView(context);
        // Oval with centre crop fills the circle from the middle of the image, cropping its edges
        // rather than stretching it.
        avatarView.setOval(true);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = AppUtils.dpToPx(context, 44);
        addView(avatarView, new LayoutParams(size, size));
        arrowView = new TextView(context);
        arrowView.setText("\u203A");
        arrowView.setPadding(AppUtils.dpToPx(context, 8), 0, 0, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    /**
     * Returns the same view as getAvatarView.
     */
    public ImageView getRightView() {
        return avatarView;
    }

    public void setArrowVisible(boolean visible) {
        // GONE lets the picture sit against the right padding instead of keeping an empty arrow
        // slot.
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Taps on the row; the listener sees the row itself. */
    public void setItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
