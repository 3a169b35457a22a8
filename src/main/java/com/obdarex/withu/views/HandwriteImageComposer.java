package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a line of handwriting out as one picture: the glyphs in rows of nine, as the input grid
 * shows them, on white, without the cursor placeholder and without trailing rows that hold only
 * blanks. The picture is no wider than the width given.
 */
public class HandwriteImageComposer {
    private static final int COLUMNS = 9;

    private final Context context;
    private final int maxWidth;
    private List<Bitmap> glyphs;
    private final PaintView paintView;

    public HandwriteImageComposer(Context context, int maxWidth, List<Bitmap> glyphs, PaintView paintView) {
        this.context = context;
        this.maxWidth = maxWidth;
        this.glyphs = glyphs;
        this.paintView = paintView;
    }

    /** The picture, or null when there is nothing to lay out or no memory for it. */
    public Bitmap compose() {
        if (glyphs == null) {
            return null;
        }
        List<Bitmap> cells = new ArrayList<Bitmap>();
        int lastInk = -1;
        for (Bitmap glyph : new ArrayList<Bitmap>(glyphs)) {
            if (glyph == null || glyph.isRecycled() || PaintView.isPlaceholder(glyph)) {
                continue;
            }
            cells.add(glyph);
            if (!PaintView.isBlank(glyph)) {
                lastInk = cells.size() - 1;
            }
        }
        if (lastInk < 0) {
            return null;
        }
        int rows = lastInk / COLUMNS + 1;
        int cell = paintView != null ? paintView.getGlyphSize() : cells.get(0).getWidth();
        if (cell * COLUMNS > maxWidth && maxWidth > 0) {
            cell = Math.max(maxWidth / COLUMNS, 1);
        }
        Bitmap picture;
        try {
            picture = Bitmap.createBitmap(cell * COLUMNS, cell * rows, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Rect target = new Rect();
        for (int i = 0; i <= lastInk; i++) {
            Bitmap glyph = cells.get(i);
            if (PaintView.isBlank(glyph)) {
                continue;
            }
            int left = (i % COLUMNS) * cell;
            int top = (i / COLUMNS) * cell;
            target.set(left, top, left + cell, top + cell);
            canvas.drawBitmap(glyph, null, target, null);
        }
        return picture;
    }

    /** Lets go of the glyphs. */
    public void release() {
        glyphs = null;
    }
}
