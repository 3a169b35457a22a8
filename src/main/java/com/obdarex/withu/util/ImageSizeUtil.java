package com.obdarex.withu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.obdarex.core.util.Logger;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.storage.CachePathHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image sizes ("width*height" strings, bounds of files, display sizes fitted into boxes, server
 * thumbnail sizes) and the bitmap work done on them: sampled decoding, saving, rotating, rounding,
 * thumbnails and blurring.
 */
public class ImageSizeUtil {
    private static final String TAG = "ImageSizeUtil";

    /**
     * Thumbnail sizes the server is asked for (name.&lt;size&gt;.ext); 0 asks for the original.
     */
    private static final int[] THUMB_SIZES = {100, 200, 400, 650};

    /**
     * Upload images larger than this box are scaled down (see MediaFileUtils).
     */
    private static final int UPLOAD_MAX_WIDTH = 960;
    private static final int UPLOAD_MAX_HEIGHT = 1280;

    /**
     * Width and height ratio from which an image counts as long (as ScaleImageUtils does).
     */
    private static final float LONG_IMAGE_RATIO = 3.0f;

    /**
     * Parses "width*height" (also "widthxheight"); (0, 0) when the text holds no size.
     */
    public static Point parseSize(String size) {
        Point point = new Point(0, 0);
        if (!TextUtils.isEmpty(size)) {
            String[] parts = size.split("[*xX]");
            if (parts.length == 2) {
                try {
                    point.x = Integer.parseInt(parts[0].trim());
                    point.y = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    point.set(0, 0);
                }
            }
        }
        return point;
    }

    public static Point parseImageSize(String size) {
        return parseSize(size);
    }

    /**
     * Size of an image given as "width*height" or as a local file, whose bounds are decoded.
     */
    public static Point getImageSize(String image) {
        Point point = parseSize(image);
        if ((point.x <= 0 || point.y <= 0) && !TextUtils.isEmpty(image) && new File(image).isFile()) {
            BitmapFactory.Options options = decodeOptions(image);
            point.set(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
        }
        return point;
    }

    /**
     * Decodes the bounds only: outWidth and outHeight are set, no bitmap is made.
     */
    public static BitmapFactory.Options decodeOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static boolean isSizeSuitable(int width, int height) {
        return width <= UPLOAD_MAX_WIDTH && height <= UPLOAD_MAX_HEIGHT;
    }

    public static boolean isLongImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        return width >= height * LONG_IMAGE_RATIO || height >= width * LONG_IMAGE_RATIO;
    }

    /**
     * The smallest server thumbnail size that covers size pixels; 0 (the original) above the
     * largest one.
     */
    public static int getThumbSize(int size) {
        for (int thumbSize : THUMB_SIZES) {
            if (size <= thumbSize) {
                return thumbSize;
            }
        }
        return 0;
    }

    public static int toThumbSize(int size) {
        return getThumbSize(size);
    }

    public static int computeSquareSize(int size) {
        return getThumbSize(size);
    }

    /**
     * Scales width x height down, keeping the ratio, until it fits maxWidth x maxHeight. Smaller
     * sizes stay as they are; an unknown size becomes a maxWidth square.
     */
    private static Point fitInto(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            int side = Math.min(maxWidth, maxHeight);
            return new Point(side, side);
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
        return new Point(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }

    private static int chatImageMaxSide() {
        return QinJianApplication.getInstance().getScreenWidth() * 2 / 5;
    }

    /**
     * Fits the image into a square of limit dp; a limit of 0 uses the chat image size.
     */
    public static Point fitSize(int width, int height, int limit) {
        int max = limit > 0 ? AppUtils.dpToPxApp(limit) : chatImageMaxSide();
        return fitInto(width, height, max, max);
    }

    /**
     * The size an image of imageWidth x imageHeight is shown at inside a view of viewWidth x
     * viewHeight when scaled to fit it (centre inside, scaling up as well as down).
     */
    public static Point fitSize(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return new Point(viewWidth, viewHeight);
        }
        float scale = Math.min(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
        return new Point(Math.round(imageWidth * scale), Math.round(imageHeight * scale));
    }

    public static Point scaleSize(int width, int height, int limit) {
        return fitSize(width, height, limit);
    }

    /**
     * Chat image bubble size.
     */
    public static Point limitSize(int width, int height) {
        int max = chatImageMaxSide();
        return fitInto(width, height, max, max);
    }

    /**
     * Width limited to half the screen; the height follows the ratio up to one screen width.
     */
    public static Point fitToMaxWidth(int width, int height) {
        int screenWidth = QinJianApplication.getInstance().getScreenWidth();
        return fitInto(width, height, screenWidth / 2, screenWidth);
    }

    public static Point fitToScreen(int width, int height) {
        int max = chatImageMaxSide();
        return fitInto(width, height, max, max);
    }

    /**
     * Fits the image into a square of maxSide pixels.
     */
    public static Point fitWithinScreen(int width, int height, int maxSide) {
        return fitInto(width, height, maxSide, maxSide);
    }

    public static String getTempImagePath() {
        return CachePathHelper.getTempDir() + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Writes the bitmap as JPEG (PNG for paths ending in .png). False when it can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Logger.error(TAG, "saveBitmap " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(TAG, "saveBitmap close", e);
                }
            }
        }
    }

    /**
     * Rotated copy; the same bitmap for 0 degrees or a null bitmap.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Decodes the file with the given sample size (values below 1 decode at full size).
     */
    public static Bitmap decodeBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, "decodeBitmap", e);
            return null;
        }
    }

    /**
     * Decodes the file no larger than maxWidth x maxHeight.
     */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        return new BitmapDecoder().decodeSampledFile(path, maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Decodes the file sampled so that its longer side comes near maxSide, in the given config,
     * and turns it by orientation degrees when rotate is set.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxSide, boolean rotate, int orientation,
            Bitmap.Config config) {
        BitmapFactory.Options options = decodeOptions(path);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (maxSide > 0 && longSide / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = new BitmapOptionsLoader(config, path).decode(options);
        return rotate ? rotateBitmap(orientation, bitmap) : bitmap;
    }

    /**
     * Draws bitmap, centre-cropped, into the shape of source (its alpha is the mask), at the size
     * of source; corners are rounded by cornerRadius when above 0.
     */
    public static Bitmap createRoundBitmap(Bitmap source, Bitmap bitmap, int cornerRadius) {
        if (bitmap == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (cornerRadius > 0) {
            canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, centerCrop(bitmap, width, height), new Rect(0, 0, width, height), paint);
        return output;
    }

    /**
     * Thumbnail of width x height: the bitmap is centre-cropped to that size when scale is set
     * (server thumbnails come sized already), then its corners are rounded by cornerRadius.
     */
    public static Bitmap createThumbnail(Bitmap bitmap, int width, int height, int cornerRadius, boolean scale) {
        Bitmap result = bitmap;
        if (scale && width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, centerCrop(bitmap, width, height), new Rect(0, 0, width, height),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (cornerRadius > 0) {
            int w = result.getWidth();
            int h = result.getHeight();
            Bitmap rounded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(result, 0, 0, paint);
            result = rounded;
        }
        return result;
    }

    /**
     * The part of bitmap that, scaled, fills width x height without distortion.
     */
    private static Rect centerCrop(Bitmap bitmap, int width, int height) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        if (srcWidth * height > srcHeight * width) {
            int cropWidth = srcHeight * width / height;
            int left = (srcWidth - cropWidth) / 2;
            return new Rect(left, 0, left + cropWidth, srcHeight);
        } else {
            int cropHeight = srcWidth * height / width;
            int top = (srcHeight - cropHeight) / 2;
            return new Rect(0, top, srcWidth, top + cropHeight);
        }
    }

    /**
     * Blurred copy: two passes of a box blur of the given radius, horizontal then vertical.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int p = in[index(line, i, width, horizontal)];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int leaving = i - radius;
                if (leaving >= 0) {
                    int p = in[index(line, leaving, width, horizontal)];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                int entering = i + radius + 1;
                if (entering < length) {
                    int p = in[index(line, entering, width, horizontal)];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
