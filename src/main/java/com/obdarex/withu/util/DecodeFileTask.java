/*
 * Worker task that QrCodeDecoder.decodeFile runs on its own thread. It reads the image size,
 * decodes a downsampled bitmap and passes it to decodeBitmap. It then reports the text or an error
 * code through the decoder's callback, on this worker thread.
 */
package com.obdarex.withu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Hashtable;

class DecodeFileTask implements Runnable {

    final QrCodeDecoder decoder;
    final String path;

    DecodeFileTask(QrCodeDecoder decoder, String path){
        this.decoder = decoder;
        this.path = path;
    }

    @Override
    public void run() {
        // With a callback set, an empty path reports baseCode (50) and stops here.
        if (TextUtils.isEmpty(path) && decoder.callback != null) {
            decoder.callback.onError(decoder.baseCode);
            return;
        }

        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        // 解码的参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false; // 获取新的大小

        // The sample size is the height divided by 200, clamped to 1..6. A 1000 px tall image
        // gives 5, 2000 px gives 6, and 150 px gives 1; a height of 0 or less also ends at 1.
        int sampleSize = (int) (options.outHeight / (float) 200);

        if (sampleSize <= 0) {
            sampleSize = 1;
        } else if (sampleSize > 6) {
            sampleSize = 6;
        }


        options.inSampleSize = sampleSize;
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);

        if (scanBitmap == null) {

            if (decoder.callback != null) {
                decoder.callback.onError(decoder.baseCode);
            }

        } else {
            Result result = decoder.decodeBitmap(scanBitmap);

            // The bitmap is recycled right after decoding, because only the Result is kept.
            scanBitmap.recycle();

            // A null result means decodeBitmap has already reported its error code, so nothing
            // more is sent here.
            if (result != null && decoder.callback != null) {
                decoder.callback.onSuccess(result.getText());
            }

        }

    }
}
