/*
 * Stand-in for the Fresco-backed subsampling image view (the library is served by no registry): a
 * view that shows one image, decoded off the UI thread from a file, content or http(s) URI (down-
 * sampled to at most 2048 pixels a side), and lets it be zoomed by pinch or double tap and moved by
 * dragging. Its scale runs from the minimum scale (fit inside, crop, or a scale set) to the maximum
 * scale; a tap is a click and a long press a long click.
 */
package me.kaede.util.fresco.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SubsamplingScaleImageView extends View {
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_CUSTOM = 3;

    private static final int MAX_BITMAP_SIDE = 2048;

    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);
    }

    public static class DefaultOnImageEventListener implements OnImageEventListener {
        @Override
        public void onReady() {
        }

        @Override
        public void onImageLoaded() {
        }

        @Override
        public void onPreviewLoadError(Exception e) {
        }

        @Override
        public void onImageLoadError(Exception e) {
        }

        @Override
        public void onTileLoadError(Exception e) {
        }
    }

    public interface OnScaleChangeListener {
        void onScaleChanged(float newScale);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private OnImageEventListener imageEventListener;
    private OnScaleChangeListener scaleChangeListener;
    private Bitmap bitmap;
    private int sWidth;
    private int sHeight;
    private float bitmapScale = 1f;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float minScale = -1f;
    private float maxScale = 2f;
    private float scale;
    private float translateX;
    private float translateY;
    private boolean pendingReset;
    private int loadGeneration;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags move the image, but a fling does not carry it on afterwards as it does in
                // the library.
                translateX -= distanceX;
                translateY -= distanceY;
                fitBounds();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Jumps at once to the maximum or the minimum scale, with no animation; the
                // library animates to its own double-tap zoom scale instead.
                float target = scale < (getMinScale() + effectiveMaxScale()) / 2 ? effectiveMaxScale() : getMinScale();
                zoomAround(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setImage(ImageSource source) {
        final String uri = source.getUri();
        final int generation = ++loadGeneration;
        bitmap = null;
        sWidth = 0;
        sHeight = 0;
        invalidate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                Exception error = null;
                int[] size = new int[2];
                try {
                    decoded = decode(uri, size);
                    if (decoded == null) {
                        error = new IOException("cannot decode " + uri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = decoded;
                final Exception failure = error;
                final int width = size[0];
                final int height = size[1];
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (failure != null) {
                            if (imageEventListener != null) {
                                imageEventListener.onImageLoadError(failure);
                            }
                            return;
                        }
                        onDecoded(result, width, height);
                    }
                });
            }
        }, "ScaleImageDecode").start();
    }

    private Bitmap decode(String uri, int[] size) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        size[0] = bounds.outWidth;
        size[1] = bounds.outHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Detail stays capped at this sampled bitmap, so zooming in never decodes a sharper
        // region, unlike the library, which loads full-resolution tiles for the part in view.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_BITMAP_SIDE) {
            options.inSampleSize *= 2;
        }
        in = open(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private InputStream open(String uri) throws IOException {
        if (uri == null) {
            throw new IOException("no image");
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            return connection.getInputStream();
        }
        if (uri.startsWith("content://") || uri.startsWith("file://") || uri.startsWith("android.resource://")) {
            InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return in;
        }
        return new java.io.FileInputStream(uri);
    }

    private void onDecoded(Bitmap decoded, int width, int height) {
        bitmap = decoded;
        sWidth = width;
        sHeight = height;
        bitmapScale = width > 0 ? (float) decoded.getWidth() / width : 1f;
        resetScaleAndCenter();
        if (imageEventListener != null) {
            // Both fire together, even while the view has no size yet and resetScaleAndCenter has
            // only marked a pending reset, so no scale has been set for this image; the library
            // sends onReady only once the view and the image both have sizes, and sends
            // onImageLoaded later, once its base layer is drawn.
            imageEventListener.onReady();
            imageEventListener.onImageLoaded();
        }
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        imageEventListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    /** Width of the image source, in its own pixels; 0 until it is loaded. */
    public int getSWidth() {
        return sWidth;
    }

    public int getSHeight() {
        return sHeight;
    }

    public void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
        resetIfReady();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        resetIfReady();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getScale() {
        return scale;
    }

    public float getMinScale() {
        if (sWidth == 0 || sHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return minScale > 0 ? minScale : 1f;
        }
        // View padding is not taken off the view's size here, as it is in the library.
        float fitX = (float) getWidth() / sWidth;
        float fitY = (float) getHeight() / sHeight;
        if (minimumScaleType == SCALE_TYPE_CENTER_CROP) {
            return Math.max(fitX, fitY);
        }
        if (minimumScaleType == SCALE_TYPE_CUSTOM && minScale > 0) {
            return minScale;
        }
        return Math.min(fitX, fitY);
    }

    private float effectiveMaxScale() {
        return Math.max(maxScale, getMinScale());
    }

    /** Back to the minimum scale, centred. */
    public void resetScaleAndCenter() {
        if (getWidth() == 0 || getHeight() == 0) {
            pendingReset = true;
            return;
        }
        pendingReset = false;
        setScale(getMinScale());
        translateX = (getWidth() - sWidth * scale) / 2f;
        translateY = (getHeight() - sHeight * scale) / 2f;
        fitBounds();
        invalidate();
    }

    private void resetIfReady() {
        if (bitmap != null) {
            resetScaleAndCenter();
        }
    }

    private void setScale(float newScale) {
        if (newScale != scale) {
            scale = newScale;
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChanged(newScale);
            }
        }
    }

    private void zoomAround(float newScale, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        newScale = Math.max(getMinScale(), Math.min(effectiveMaxScale(), newScale));
        float sourceX = (focusX - translateX) / scale;
        float sourceY = (focusY - translateY) / scale;
        setScale(newScale);
        translateX = focusX - sourceX * scale;
        translateY = focusY - sourceY * scale;
        fitBounds();
        invalidate();
    }

    /** An image smaller than the view is centred; a larger one may not leave a gap at its edges. */
    private void fitBounds() {
        float width = sWidth * scale;
        float height = sHeight * scale;
        if (width <= getWidth()) {
            translateX = (getWidth() - width) / 2f;
        } else {
            translateX = Math.min(0, Math.max(getWidth() - width, translateX));
        }
        if (height <= getHeight()) {
            translateY = (getHeight() - height) / 2f;
        } else {
            translateY = Math.min(0, Math.max(getHeight() - height, translateY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null || pendingReset) {
            resetScaleAndCenter();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (scale > getMinScale() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        matrix.postScale(scale / bitmapScale, scale / bitmapScale);
        matrix.postTranslate(translateX, translateY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
