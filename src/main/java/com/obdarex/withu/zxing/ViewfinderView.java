/*
 * Draws the scanner overlay on each onDraw from CameraManager's framing rectangle: a translucent
 * mask outside it, a one-pixel border and eight corner bars. Nothing is drawn until
 * setCameraManager has been called and the rectangle exists; drawViewfinder only asks for a
 * redraw.
 */
package com.obdarex.withu.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.withu.zxing.camera.CameraManager;

/**
 * Lies over the camera preview: dims everything outside the framing rectangle and draws a frame
 * with corner marks around it, where the code is to be held.
 */
public final class ViewfinderView extends View {

    /**
     * Colours are ARGB; the mask's alpha of 0x60 lets the preview show through dimmed.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xffffffff;
    private static final int CORNER_COLOR = 0xff3cc35f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength;
    private final int cornerWidth;
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp turned to pixels: at density 3 a corner bar is 60 px long and 12 px
        // thick.
        float density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // Four strips cover the outside without overlap: full width above and below, and left and
        // right only across the frame's rows.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // The border lines lie one pixel inside the frame's edges, since right and bottom are
        // exclusive.
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 1, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 1, frame.bottom, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right, frame.bottom, paint);

        paint.setColor(CORNER_COLOR);
        // Each corner is an L of two bars, one horizontal and one vertical, both starting at that
        // corner.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
    }

    /**
     * Invalidating schedules onDraw, which reads the framing rectangle again.
     */
    public void drawViewfinder() {
        invalidate();
    }
}
