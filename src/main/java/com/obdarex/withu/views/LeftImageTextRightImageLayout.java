/*
 * Lays out an icon, a title and an arrow left to right in a row at least 50dp tall. Only the icon
 * and the title can be changed afterwards, through setIcon and setTitle; the arrow stays fixed.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.util.AppUtils;

/**
 * A menu row built in code: an icon and a title on the left, an arrow on the right.
 */
public class LeftImageTextRightImageLayout extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;

    public LeftImageTextRightImageLayout(Context context) {
        this(context, null);
    }

    public LeftImageTextRightImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftImageTextRightImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 15dp serves as the row's side padding and as the gap between the icon and the
        // title.
        int padding = AppUtils.dpToPx(context, 15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(AppUtils.dpToPx(context, 50));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setPadding(padding, 0, 0, 0);
        // Width 0 with weight 1 gives the title all the space the icon and arrow leave, which
        // pushes the arrow to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        // The single right-pointing angle quotation mark is used as the arrow glyph.
        arrow.setText("\u203A");
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * resId is a drawable resource id.
     */
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
