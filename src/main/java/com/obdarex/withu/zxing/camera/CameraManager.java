package com.obdarex.withu.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Drives the device's camera for the scanner: opens it onto the preview surface, hands single
 * preview frames to a handler, and reads the part of a frame inside the framing rectangle, a
 * square in the middle of the screen, as a luminance source for decoding.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private int requestedFramingRectWidth;
    private int requestedFramingRectHeight;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera theCamera) {
            Handler handler;
            int message;
            synchronized (CameraManager.this) {
                handler = previewHandler;
                message = previewMessage;
                previewHandler = null;
            }
            if (handler != null && theCamera != null) {
                Camera.Size size = theCamera.getParameters().getPreviewSize();
                handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera, if it is not open yet, and shows its preview on the holder's surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        framingRectInPreview = null;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            previewHandler = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * Turns the flash on as a light, where the camera has one.
     */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * The next preview frame goes to the handler as message what, with the frame's width and
     * height as arg1 and arg2 and its bytes (YUV) as obj.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The square in the middle of the screen where the code is to be held, in screen pixels.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = Math.min(requestedFramingRectWidth, metrics.widthPixels);
            int height = Math.min(requestedFramingRectHeight, metrics.heightPixels);
            int left = (metrics.widthPixels - width) / 2;
            int top = (metrics.heightPixels - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    public synchronized void setManualFramingRect(int width, int height) {
        requestedFramingRectWidth = width;
        requestedFramingRectHeight = height;
        framingRect = null;
        framingRectInPreview = null;
    }

    /**
     * The framing rectangle in the coordinates of a preview frame of this size.
     */
    private synchronized Rect getFramingRectInPreview(int width, int height) {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (rect == null) {
                return new Rect(0, 0, width, height);
            }
            framingRectInPreview = new Rect(rect.left * width / metrics.widthPixels,
                    rect.top * height / metrics.heightPixels,
                    rect.right * width / metrics.widthPixels,
                    rect.bottom * height / metrics.heightPixels);
        }
        return framingRectInPreview;
    }

    /**
     * The luminance of the frame inside the framing rectangle; the Y plane of a YUV frame comes
     * first, one byte a pixel.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(),
                rect.height(), false);
    }
}
