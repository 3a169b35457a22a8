/*
 * A view group that lays out its visible children on a circle. onMeasure sizes the container and
 * measures each child as an exact square a quarter of that size. onLayout then spreads the
 * children evenly around the centre, starting at startAngle. onMeasure also sets measuredSize and
 * padding, which onLayout reads, so a layout relies on a measure having run first.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obdarex.withu.R;

/**
 * describe:圆形布局的菜单
 */
public class CircleMenuLayout extends ViewGroup {

    private float itemScale = 1.0f/3.0f;
    private int mMenuItemLayoutId = R.layout.view_circle_menu_item;
    private int itemDrawableId = R.drawable.button_jiaqinyou_n_l;
    private int itemSize = 300;

    /**
     * 菜单项与容器边缘的距离
     */
    private float padding;
    /**
     * 菜单的开始的角度
     */
    private double startAngle = 0;
    /**
     * 容器的单边尺寸
     */
    private int measuredSize;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 无padding
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // When both sides are exact, the result is a square of the smaller side. Otherwise each
        // side uses the suggested minimum, or the screen's smaller side when that minimum is 0.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            //Must be matched
            width = height = Math.min(widthSize, heightSize);
        } else {
            //wrap_content
            width = getSuggestedMinimumWidth();
            if (width == 0)
                width = getDefaultSize();
            height = getSuggestedMinimumHeight();
            if (height == 0)
                height = getDefaultSize();
        }
        setMeasuredDimension(width, height);
        // The larger measured side drives the child size, the padding and the circle's centre.
        measuredSize = Math.max(getMeasuredWidth(), getMeasuredHeight());


        // 获取子控件个数，设置测量尺寸
        int childCount = getChildCount();
        int itemWidth = (int) (measuredSize * 0.25f);
        // View.MeasureSpec.EXACTLY 固定值 不能设置尺寸
        int itemMeasure = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 设置ITEM尺寸
            if (child.getVisibility() != View.GONE) {
                child.measure(itemMeasure, itemMeasure);
            }
        }
        padding = measuredSize * (1.0f / 12.0f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { /*
         * getChildCount获取子控件个数，包括子容器的个数，均是在XML布局中的个数
         */
        int layoutSize = measuredSize;

        int count = getChildCount();
        if (count == 0) return;

        int itemWidth = (int) (layoutSize * 0.25f);//子控件尺寸为容器的四分之一
        // The full circle is shared evenly among visible children; GONE children are not counted.
        int visibleCount = 0;
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).getVisibility() != View.GONE) visibleCount++;
        }
        // Example: with 4 visible children and 1 GONE child, the step is 90 degrees. If every
        // child is GONE the step is infinite, but it is never used because the loop skips them
        // all.
        float angleDelta = 360f / visibleCount;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            startAngle %= 360.0f;//计数角度大小

            // Example: size 1200 gives item 300 and padding 100, so the radius is 600 - 150 - 100
            // = 350. At 0 degrees the child spans left 800 to 1100 and top 450 to 750; at 90
            // degrees it sits at left 450, top 800. Angles grow clockwise because screen y points
            // down.
            float radius = layoutSize / 2f - itemWidth / 2 - padding;
            int left = layoutSize / 2
                    + (int) Math.round(radius
                    * Math.cos(Math.toRadians(startAngle)) - 0.5f
                    * itemWidth);
            int top = layoutSize / 2
                    + (int) Math.round(radius
                    * Math.sin(Math.toRadians(startAngle)) - 0.5f
                    * itemWidth);
            child.layout(left, top, left + itemWidth, top + itemWidth);

            // One pass adds 360 in total, so startAngle returns to the same value modulo 360 and
            // later layouts put the children in the same spots.
            startAngle += angleDelta;
        }
    }

    /**
     * 屏幕宽高中较小的值
     */
    private int getDefaultSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }
}
