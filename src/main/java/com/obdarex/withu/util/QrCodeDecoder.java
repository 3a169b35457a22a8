/*
 * Decodes QR codes from image files off the main thread. decodeFile starts a new thread running
 * DecodeFileTask, which loads a downsampled bitmap and calls decodeBitmap. Results go to the
 * DecodeCallback on that worker thread, as the text or an error code. Set the callback before
 * decodeFile, because the task reads the field only when it reports.
 */
package com.obdarex.withu.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

public class QrCodeDecoder {

    /**
     * Error codes: 50 for an empty path or an undecodable image, 51 when no QR code is found, 52
     * for a checksum failure, 53 for a format error.
     */
    int baseCode = 50;
    private int notFoundCode = baseCode + 1;
    private int checksumCode = baseCode + 2;
    private int formatCode = baseCode + 3;
    /**
     * Package-private so DecodeFileTask can call it; when it is null, every result is dropped.
     */
    DecodeCallback callback;

    public void decodeFile(final String file) {

        // Each call starts its own thread, so two calls can report in either order.
        new Thread(new DecodeFileTask(this, file)).start();

    }

    /**
     * 解析二维码
     */
    Result decodeBitmap(Bitmap image) {

        if (image == null) {
            if (callback != null) {
                callback.onError(baseCode);
            }
            return null;
        }

        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        // Copies the ARGB pixels row by row, using the width as stride, to build the luminance
        // source that ZXing reads.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // On success the Result is returned and no callback runs here; DecodeFileTask reports
            // onSuccess.
            result = reader.decode(bitmap, hints);

        } catch (NotFoundException e) {
            if (callback != null) {
                callback.onError(notFoundCode);
            }
            e.printStackTrace();
        } catch (ChecksumException e) {
            if (callback != null) {
                callback.onError(checksumCode);
            }
            e.printStackTrace();
        } catch (FormatException e) {
            if (callback != null) {
                callback.onError(formatCode);

            }
            e.printStackTrace();
        }

        return result;
    }

    public void setCallback(DecodeCallback listener) {
        this.callback = listener;
    }


    public interface DecodeCallback {
        void onSuccess(String text);

        void onError(int code);
    }

}
