package com.obdarex.withu.utils;

import android.view.Gravity;

/**
 * Styles of a text card: alignment values (1 start, 2 centre, 3 end; vertically 1 top, 2 centre,
 * 3 bottom), font sizes (1 large, 2 middle, 3 small) and colours (hex "RRGGBB" without '#').
 */
public class TextCardUtils {
    public static final int ALIGN_START = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_END = 3;

    /**
     * Told by the style panels of a change the user picked.
     */
    public interface TextCardStyleListener {
        void setFontSize(int value);

        void setHorizontalAlign(int horizontalAlign);

        void setVerticalAlign(int verticalAlign);

        void setTextColor(String color);

        void setBgColor(String color);
    }

    public static int toHorizontalGravity(int align) {
        switch (align) {
            case ALIGN_START:
                return Gravity.LEFT;
            case ALIGN_END:
                return Gravity.RIGHT;
            default:
                return Gravity.CENTER_HORIZONTAL;
        }
    }

    public static int toVerticalGravity(int align) {
        switch (align) {
            case ALIGN_START:
                return Gravity.TOP;
            case ALIGN_END:
                return Gravity.BOTTOM;
            default:
                return Gravity.CENTER_VERTICAL;
        }
    }

    public static String getDefaultTextColor() {
        return "FFFFFF";
    }

    public static String getDefaultBgColor() {
        return "000000";
    }

    public static String getDefaultFontSize() {
        return "2";
    }

    public static int getDefaultHorizontalAlign() {
        return ALIGN_CENTER;
    }

    public static int getDefaultVerticalAlign() {
        return ALIGN_CENTER;
    }
}
