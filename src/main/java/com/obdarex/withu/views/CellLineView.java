/*
 * A white-backed RelativeLayout used as a divider; its width, two offsets and colors come from
 * styled attributes, with built-in fallbacks. Each constructor path runs setContext, then
 * readAttributes, then initView. The order matters: readAttributes needs the stored context, and
 * initView applies the background color that readAttributes has just read.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdarex.withu.AppResources;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

/**
 * Describe:分割线控件
 */
public class CellLineView extends RelativeLayout{
    Context context;
    View lineView;
    int lineWidth;
    int startOffset;
    int endOffset;
    int defaultSize = 1;

    private int lineColor = AppUtils.getColorOrDefault(R.color.cc16);
    private int backgroundColor = Color.WHITE;

    public CellLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
        readAttributes(attrs, defStyleAttr);
        initView();
    }
    /**
     * XML inflation path; passes defStyleAttr 0, so only the attribute set and the theme supply
     * values.
     */
    public CellLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Reads indices 0 to 3 of the styleable set: the width falls back to defaultSize (1 px) and
     * both offsets fall back to -1 when unset. The TypedArray is recycled at the end, so every
     * read has to stay above that call.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleable.attrsSet13, defStyle, 0);
        lineWidth = array.getDimensionPixelSize(0, defaultSize);
        startOffset = array.getDimensionPixelSize(1, -1);
        endOffset = array.getDimensionPixelSize(2, -1);
        this.lineColor = array.getColor(3, AppUtils.getColorOrDefault(R.color.cc16));
        this.backgroundColor = array.getColor(3, AppUtils.getColorOrDefault(R.color.cc17));
        array.recycle();
    }

    private void initView() {
        setBackgroundColor(backgroundColor);

        lineView = new View(context);
    }
}
