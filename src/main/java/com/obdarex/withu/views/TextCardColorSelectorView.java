/*
 * Builds two rows of the same nine round swatches: text colours on top and background colours
 * below. Each swatch is filled from its hex string in COLORS. A tap rings the tapped swatch
 * through mark, then sends that string to the style listener as setTextColor or setBgColor. mark
 * rebuilds every drawable in the row and rings only the swatch whose string matches the selection,
 * ignoring case. A null or unknown value therefore leaves the row with no ring.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.utils.TextCardUtils;

/**
 * The text card's colour panel, built in code: a row of text colours and a row of background
 * colours ("#RRGGBB"); a tap picks one and hands it to the style listener. The pick is ringed.
 */
public class TextCardColorSelectorView extends LinearLayout {
    /**
     * Each entry is parsed by Color.parseColor for drawing and is sent unchanged to the listener;
     * both rows index into this one array.
     */
    private static final String[] COLORS = {"#FFFFFF", "#333333", "#E64340", "#FF9900", "#FFCC00", "#4CD964",
            "#34AADC", "#5856D6", "#FF6699"};

    /**
     * Parallel to COLORS: swatch i shows COLORS[i], and mark relies on that order.
     */
    private final View[] textSwatches = new View[COLORS.length];
    private final View[] bgSwatches = new View[COLORS.length];
    private TextCardUtils.TextCardStyleListener listener;

    public TextCardColorSelectorView(Context context) {
        this(context, null);
    }

    public TextCardColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(buildRow(context, textSwatches, true));
        addView(buildRow(context, bgSwatches, false));
    }

    /**
     * Fills the given array in place with one swatch per colour and returns the row. The text flag
     * picks which selection method and which listener call a tap drives.
     */
    private LinearLayout buildRow(Context context, View[] swatches, final boolean text) {
        LinearLayout row = new LinearLayout(context);
        // 28dp circles with 6dp margin on every side, so neighbouring swatches sit 12dp apart.
        int size = AppUtils.dpToPx(context, 28);
        int margin = AppUtils.dpToPx(context, 6);
        for (int i = 0; i < COLORS.length; i++) {
            final String color = COLORS[i];
            View swatch = new View(context);
            swatch.setBackground(swatchDrawable(color, false));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (text) {
                        setSelectedTextColor(color);
                        if (listener != null) {
                            listener.setTextColor(color);
                        }
                    } else {
                        setSelectedBgColor(color);
                        if (listener != null) {
                            listener.setBgColor(color);
                        }
                    }
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatches[i] = swatch;
            row.addView(swatch, params);
        }
        return row;
    }

    private GradientDrawable swatchDrawable(String color, boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor(color));
        // The selected swatch gets a 4px black ring and the others a 1px light grey one; these
        // widths are raw pixels, not dp.
        drawable.setStroke(selected ? 4 : 1, selected ? Color.BLACK : Color.LTGRAY);
        return drawable;
    }

    private void mark(View[] swatches, String selected) {
        for (int i = 0; i < COLORS.length; i++) {
            // A new drawable is made for each swatch, so nothing carries over from the previous
            // pick. The case-insensitive compare lets "#ffffff" match "#FFFFFF".
            swatches[i].setBackground(swatchDrawable(COLORS[i], COLORS[i].equalsIgnoreCase(selected)));
        }
    }

    public void setStyleListener(TextCardUtils.TextCardStyleListener listener) {
        this.listener = listener;
    }

    public void setSelectedTextColor(String color) {
        mark(textSwatches, color);
    }

    public void setSelectedBgColor(String color) {
        mark(bgSwatches, color);
    }

    /** A background picture is in use: no background colour is picked. */
    public void setSelectedBgImage(String localUrl) {
        // null matches no entry, so every background swatch loses its ring.
        mark(bgSwatches, null);
    }
}
