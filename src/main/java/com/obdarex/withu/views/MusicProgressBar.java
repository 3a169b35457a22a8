/*
 * Circular progress indicator drawn with one reused Paint: a background ring, an optional centered
 * percentage, and either a progress arc (style 0) or a filled wedge (style 1) that starts at the
 * top. Colors, sizes, max, text visibility and style are read from
 * AppResources.Styleable.attrsSet33 at construction. progress and max can change later through the
 * synchronized setters. The centre is half the width and is used for both x and y, so the drawing
 * relies on the height being at least the width.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.withu.AppResources;

public class MusicProgressBar extends View {
    private Paint paint = new Paint();
    private int max, progress;
    private int backgroundColor, progressColor, textColor;
    private float textSize, strokeWidth;
    private boolean showText;
    private int style; // 样式（描边、填充）
    
    public MusicProgressBar(Context context) {
        this(context, null);
    }
    
    public MusicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MusicProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each index falls back to the default given here when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.attrsSet33);
        backgroundColor = a.getColor(0, 0xffFF0000);
        progressColor = a.getColor(1, 0xff00FF00);
        textColor = a.getColor(4, 0xff00FF00);
        textSize = a.getDimension(5, 15);
        strokeWidth = a.getDimension(3, 5);
        max = a.getInteger(6, 100);
        showText = a.getBoolean(7, true);
        style = a.getInt(8, 0);
        a.recycle();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // The radius is inset by half the stroke so the stroked ring stays inside the width: a
        // width of 100 with a stroke of 10 gives centre 50 and radius 45.
        int radius = (int)(centre - strokeWidth / 2f); // 圆环的半径
        
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true); // 抗锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // The int cast truncates, so progress 1 of max 3 shows 33.
        int percent = (int)(((float)progress / (float)max) * 100); // 中间的进度百分比
        float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        
        // Text is drawn only in stroke style and is hidden at 0%. Adding half the text size to the
        // centre lowers the baseline so the digits sit roughly in the middle.
        if (showText && percent != 0 && style == 0) {
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
        }
        
        paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
        paint.setColor(progressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 圆弧对应的矩形
        switch (style) {
        case 0:
            paint.setStyle(Paint.Style.STROKE);
            // The sweep uses integer math: progress 25 of max 100 gives 360*25/100 = 90 degrees. A
            // start angle of -90 begins at the top, and max 0 draws nothing.
            canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
            break;
        case 1:
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Zero progress skips the draw. useCenter true closes the arc to the centre, forming a
            // wedge.
            if (progress != 0)
            canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, true, paint); // 根据进度画扇形
            break;
        }
    }
    
    /**
     * Zero is allowed. This setter neither redraws nor clamps the current progress, so the new max
     * shows only on the next draw.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }
    
    /**
     * Negative progress throws; a value above max is clamped to max. Each accepted value calls
     * postInvalidate, which can be used from threads other than the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
