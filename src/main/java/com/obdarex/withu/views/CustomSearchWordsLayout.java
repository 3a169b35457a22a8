/*
 * Lays tags out left to right and starts a new row when the next one would overflow the width
 * inside the padding. setWords replaces all children with one TextView per word. onMeasure and
 * onLayout walk the children with the same wrapping rule, so they must stay in step. onLayout
 * places each child at the size onMeasure gave it.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.withu.fragment.WorldSearchRecodeFragment;
import com.obdarex.withu.util.AppUtils;

import java.util.List;

/**
 * The hot search words, laid out in code as tags that wrap onto new lines; a tap on one hands its
 * word to the record select listener.
 */
public class CustomSearchWordsLayout extends ViewGroup {
    private WorldSearchRecodeFragment.RecordSelectListener listener;
    /**
     * 8dp, used as the gap between tags and between rows, and as each tag's padding (half of it
     * top and bottom).
     */
    private final int spacing;

    public CustomSearchWordsLayout(Context context) {
        this(context, null);
    }

    public CustomSearchWordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = AppUtils.dpToPx(context, 8);
    }

    public void setRecordSelectListener(WorldSearchRecodeFragment.RecordSelectListener listener) {
        this.listener = listener;
    }

    public void setWords(List<String> words) {
        // Clears old tags so repeated calls replace the list; words must not be null, and an empty
        // list leaves no tags.
        removeAllViews();
        for (final String word : words) {
            TextView tag = new TextView(getContext());
            tag.setText(word);
            tag.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            tag.setBackgroundColor(0x11000000);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after setWords; with
                    // none, taps do nothing.
                    if (listener != null) {
                        listener.onKeywordSelected(word);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST caps a tag wider than the row at the row's width.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x > 0 keeps the first tag of a row from wrapping. Example: maxWidth 300, spacing 24,
            // widths 120, 120, 80: x goes 144, then 288, and 288 + 80 > 300, so the third tag
            // wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // Width always takes the full spec size; the height is the rows plus the gaps and the
        // padding, limited by the parent's spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same wrap rule as onMeasure, so the rows land where the measured height counted
            // them.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
