/*
 * Draws a bitmap through a BitmapShader so the shape (oval, rounded rectangle or plain rectangle)
 * clips it without a second bitmap. Changes to the bounds, scale type or border width recompute
 * one matrix that places the bitmap in the bounds, along with the painted rectangle and the border
 * rectangle. draw then rebuilds the shader lazily from that matrix. fromDrawable and fromBitmap
 * turn other drawables into this one.
 */
package com.obdarex.withu.views;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * A bitmap drawn with rounded corners or as an oval, with an optional border, placed in its bounds
 * by an image view scale type. The oval and mutated settings of new drawables come from the static
 * defaults; a mutated drawable draws its bitmap as it is, not rounded.
 */
public class RoundedDrawable extends Drawable {
    /**
     * Read only by the constructor, so changing these affects drawables made afterwards, not
     * existing ones.
     */
    private static boolean defaultOval = false;
    private static boolean defaultMutated = false;

    private final Bitmap bitmap;
    private final int bitmapWidth;
    private final int bitmapHeight;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * bitmapRect is the bitmap in its own pixels and drawableRect is the area actually painted;
     * borderRect is drawableRect inset by half the border width, so a stroke centred on it stays
     * inside drawableRect.
     */
    private final RectF bitmapRect = new RectF();
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();

    private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
    /**
     * Shader creation is deferred to draw and redone only after the matrix or a tile mode changes.
     */
    private boolean rebuildShader = true;
    private float cornerRadius = 0;
    private float borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(0xFF000000);
    private boolean oval;
    private boolean mutated;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    /**
     * The bitmap must not be null, since its size is read at once; fromBitmap returns null for a
     * null bitmap instead.
     */
    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
        borderPaint.setStyle(Paint.Style.STROKE);
        oval = defaultOval;
        mutated = defaultMutated;
    }

    public static void setDefaultOval(boolean oval) {
        defaultOval = oval;
    }

    public static void setDefaultMutated(boolean mutated) {
        defaultMutated = mutated;
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * A RoundedDrawable (or null) is returned as it is; the layers of a LayerDrawable are wrapped
     * one by one; any other drawable is drawn into a bitmap and wrapped.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                // Layers are replaced in place, so the same LayerDrawable object is returned with
                // each layer converted.
                layers.setDrawable(i, fromDrawable(layers.getDrawable(i)));
            }
            return layers;
        }
        Bitmap bitmap = toBitmap(drawable);
        // If the bitmap could not be made, the original drawable is returned unrounded.
        return bitmap == null ? drawable : new RoundedDrawable(bitmap);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used directly.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is at least 2 pixels.
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        // A null or unchanged scale type is ignored; otherwise the placement is recomputed.
        if (scaleType != null && this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
        return this;
    }

    public RoundedDrawable setCornerRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        // The border rectangle depends on half the width, so the matrix step is rerun.
        updateShaderMatrix();
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList colors) {
        // A null list becomes transparent; the colour for the current state is applied at once,
        // with black as the fallback.
        borderColor = colors != null ? colors : ColorStateList.valueOf(0);
        borderPaint.setColor(borderColor.getColorForState(getState(), 0xFF000000));
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    /** Draws the bitmap as it is when mutated, rounded otherwise. */
    void setMutated(boolean mutated) {
        this.mutated = mutated;
        invalidateSelf();
    }

    public RoundedDrawable setTileModeX(Shader.TileMode mode) {
        if (mode != null && tileModeX != mode) {
            tileModeX = mode;
            rebuildShader = true;
            invalidateSelf();
        }
        return this;
    }

    public RoundedDrawable setTileModeY(Shader.TileMode mode) {
        if (mode != null && tileModeY != mode) {
            tileModeY = mode;
            rebuildShader = true;
            invalidateSelf();
        }
        return this;
    }

    /** Opacity from 1 to 255; 0 (unset) keeps the bitmap opaque. */
    public RoundedDrawable setAlphaValue(int alpha) {
        // Values of 0 or less are ignored, leaving the paint's current alpha.
        if (alpha > 0) {
            setAlpha(alpha);
        }
        return this;
    }

    @Override
    public boolean isStateful() {
        return borderColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int newColor = borderColor.getColorForState(state, 0);
        // Returns true only when the border colour actually changed, which tells the caller the
        // drawable needs redrawing.
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            return true;
        }
        return super.onStateChange(state);
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect newBounds) {
        super.onBoundsChange(newBounds);
        bounds.set(newBounds);
        updateShaderMatrix();
    }

    /** Places the bitmap in the bounds as the scale type says, inside the border. */
    private void updateShaderMatrix() {
        float half = borderWidth / 2f;
        borderRect.set(bounds);
        drawableRect.set(bounds);
        shaderMatrix.reset();
        switch (scaleType) {
            // Draws at natural size, centred and rounded to whole pixels: a 60px wide bitmap in
            // 100px bounds moves 20px, and the painted area is then clipped to the bounds.
            case CENTER:
                shaderMatrix.setTranslate((int) ((bounds.width() - bitmapWidth) * 0.5f + 0.5f),
                        (int) ((bounds.height() - bitmapHeight) * 0.5f + 0.5f));
                drawableRect.set(bitmapRect);
                shaderMatrix.mapRect(drawableRect);
                drawableRect.intersect(bounds);
                break;
            case CENTER_CROP: {
                float scale;
                float dx = 0;
                float dy = 0;
                // Compares aspect ratios by cross-multiplying. A 200x100 bitmap in 100x100 bounds
                // gives 20000 > 10000, so it is scaled to the height (scale 1) and shifted left
                // 50px, cropping both sides; the painted area stays the whole bounds.
                if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
                    scale = bounds.height() / bitmapHeight;
                    dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = bounds.width() / bitmapWidth;
                    dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
                }
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(bounds.left + dx, bounds.top + dy);
                break;
            }
            case CENTER_INSIDE: {
                // Capped at 1 so small bitmaps are never enlarged: a 50x50 bitmap in 100x100
                // bounds keeps scale 1 and is offset 25px each way.
                float scale = Math.min(1f, Math.min(bounds.width() / bitmapWidth, bounds.height() / bitmapHeight));
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(bounds.left + (bounds.width() - bitmapWidth * scale) * 0.5f,
                        bounds.top + (bounds.height() - bitmapHeight * scale) * 0.5f);
                drawableRect.set(bitmapRect);
                shaderMatrix.mapRect(drawableRect);
                break;
            }
            case FIT_START:
            case FIT_END:
            case FIT_CENTER: {
                Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                // Keeps the aspect ratio; the painted area is the bitmap's scaled rectangle, so
                // any letterbox bars stay empty.
                shaderMatrix.setRectToRect(bitmapRect, bounds, fit);
                drawableRect.set(bitmapRect);
                shaderMatrix.mapRect(drawableRect);
                break;
            }
            default:
                // FIT_XY, MATRIX and any other type stretch the bitmap over the whole bounds.
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);
                break;
        }
        borderRect.set(drawableRect);
        borderRect.inset(half, half);
        // Forces draw to build a shader with the new matrix.
        rebuildShader = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // A mutated drawable skips the shader and the shape: the bitmap is drawn through the same
        // matrix, unclipped and with no border.
        if (mutated) {
            canvas.save();
            canvas.concat(shaderMatrix);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.restore();
            return;
        }
        if (rebuildShader) {
            // Outside the bitmap the tile modes decide what is painted; CLAMP, the default,
            // stretches the edge pixels.
            BitmapShader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            rebuildShader = false;
        }
        // Oval takes priority over a corner radius; a border is drawn only for a positive width.
        if (oval) {
            canvas.drawOval(drawableRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else if (cornerRadius > 0) {
            canvas.drawRoundRect(drawableRect, cornerRadius, cornerRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            }
        } else {
            canvas.drawRect(drawableRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRect(borderRect, borderPaint);
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return bitmapPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners and ovals leave transparent pixels, so the drawable never reports itself
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
