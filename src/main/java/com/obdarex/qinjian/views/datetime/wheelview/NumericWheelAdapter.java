/*
 * Supplies a WheelView with a run of whole numbers as text, building each item on demand from its
 * index rather than storing it.
 */
package com.obdarex.qinjian.views.datetime.wheelview;

/**
 * The whole numbers from minValue to maxValue, each followed by label.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String label;

    public NumericWheelAdapter(int minValue, int maxValue, String label) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label == null ? "" : label;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Index 0 of 1 to 12 with label "h" gives "1h".
        return (minValue + index) + label;
    }

    @Override
    public int getMaximumLength() {
        // A minus sign counts as a digit: -10 to 5 gives 3.
        int digits = Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
        return digits + label.length();
    }
}
