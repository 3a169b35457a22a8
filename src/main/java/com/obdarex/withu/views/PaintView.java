package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The handwriting pad: the finger draws strokes, and a finished drawing is taken as one glyph, a
 * square bitmap of a ninth of the screen's width. In auto input the drawing is confirmed by itself
 * when the finger has rested for a moment; otherwise the state listener hears that drawing started
 * (to offer a confirm button). The pad also makes the special glyphs of a line of handwriting: the
 * cursor placeholder that ends it, and the blank glyphs of spaces and line breaks.
 */
public class PaintView extends View {

    /** Hears drawing start (true) and end (false). */
    public interface OnPaintStateListener {
        void onPaintStateChanged(boolean onPaintStart);
    }

    /** Confirms a drawing, and says whether another glyph may be drawn. */
    public interface OnPaintActionListener {
        void onPaintConfirm();

        boolean canAddPaint();
    }

    /** A listener for the pad as a whole. */
    public interface PaintListener {
    }

    private static final long AUTO_CONFIRM_DELAY = 800;

    private static final Set<Bitmap> PLACEHOLDERS = Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>());
    private static final Set<Bitmap> BLANKS = Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>());

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int glyphSize;
    private OnPaintStateListener stateListener;
    private OnPaintActionListener actionListener;
    private PaintListener paintListener;
    private boolean autoInput;
    private boolean painting;
    private float lastX;
    private float lastY;
    private final Runnable autoConfirm = new Runnable() {
        @Override
        public void run() {
            if (painting && actionListener != null) {
                actionListener.onPaintConfirm();
            }
        }
    };

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        glyphSize = Math.max(getResources().getDisplayMetrics().widthPixels / 9, 1);
    }

    public void setPaintListener(PaintListener listener) {
        paintListener = listener;
    }

    public void setOnPaintStateListener(OnPaintStateListener listener) {
        stateListener = listener;
    }

    public void setOnPaintActionListener(OnPaintActionListener listener) {
        actionListener = listener;
    }

    /** true: a drawing is confirmed by itself once the finger has rested. */
    public void setAutoInput(boolean autoInput) {
        this.autoInput = autoInput;
        if (!autoInput) {
            removeCallbacks(autoConfirm);
        }
    }

    /** Drops a pending automatic confirm, for the owner to take the drawing itself. */
    public void cancelAutoConfirm() {
        removeCallbacks(autoConfirm);
    }

    public boolean hasPaint() {
        return painting;
    }

    /** The side in pixels of the glyphs this pad makes. */
    public int getGlyphSize() {
        return glyphSize;
    }

    /**
     * Takes the drawing as a glyph, scaled to fit the glyph square and centred, and clears the pad;
     * null when nothing is drawn.
     */
    public Bitmap takePaint() {
        if (!painting || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float stroke = paint.getStrokeWidth();
        bounds.inset(-stroke, -stroke);
        float side = Math.max(Math.max(bounds.width(), bounds.height()), getHeight() / 2f);
        Bitmap glyph = Bitmap.createBitmap(glyphSize, glyphSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(glyph);
        float scale = glyphSize / side;
        canvas.scale(scale, scale);
        canvas.translate(side / 2f - bounds.centerX(), side / 2f - bounds.centerY());
        canvas.drawPath(path, paint);
        clearPaint(false);
        return glyph;
    }

    /** Clears the pad; with confirm, the drawing is first confirmed to the action listener. */
    public void clearPaint(boolean confirm) {
        removeCallbacks(autoConfirm);
        if (confirm && painting && actionListener != null) {
            actionListener.onPaintConfirm();
        }
        if (painting) {
            path.reset();
            painting = false;
            invalidate();
            if (stateListener != null) {
                stateListener.onPaintStateChanged(false);
            }
        }
    }

    /** Stops the pad: pending confirms are dropped and the drawing cleared. */
    public void release() {
        removeCallbacks(autoConfirm);
        path.reset();
        painting = false;
        stateListener = null;
        actionListener = null;
        paintListener = null;
    }

    /** The cursor glyph that ends a line of handwriting. */
    public Bitmap createPlaceholder() {
        Bitmap cursor = Bitmap.createBitmap(glyphSize, glyphSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cursor);
        Paint line = new Paint();
        line.setColor(Color.GRAY);
        line.setStrokeWidth(Math.max(2, glyphSize / 20f));
        canvas.drawLine(glyphSize / 6f, glyphSize / 6f, glyphSize / 6f, glyphSize * 5 / 6f, line);
        PLACEHOLDERS.add(cursor);
        return cursor;
    }

    public Bitmap createSpace() {
        Bitmap space = Bitmap.createBitmap(glyphSize, glyphSize, Bitmap.Config.ARGB_8888);
        BLANKS.add(space);
        return space;
    }

    /** A blank glyph that pads a line to its end. */
    public Bitmap createEnter() {
        Bitmap enter = Bitmap.createBitmap(glyphSize, glyphSize, Bitmap.Config.ARGB_8888);
        BLANKS.add(enter);
        return enter;
    }

    public static boolean isPlaceholder(Bitmap bitmap) {
        return bitmap != null && PLACEHOLDERS.contains(bitmap);
    }

    /** A space or line break glyph. */
    public static boolean isBlank(Bitmap bitmap) {
        return bitmap != null && BLANKS.contains(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!painting && actionListener != null && !actionListener.canAddPaint()) {
                    return false;
                }
                removeCallbacks(autoConfirm);
                path.moveTo(x, y);
                path.lineTo(x + 0.1f, y);
                if (!painting) {
                    painting = true;
                    if (stateListener != null) {
                        stateListener.onPaintStateChanged(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (autoInput) {
                    postDelayed(autoConfirm, AUTO_CONFIRM_DELAY);
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
