/*
 * Decoder for the image loader that crops long or wide images to the target aspect instead of
 * decoding them whole. Asset and drawable sources, and images the size helper does not class as
 * long, go to the library's normal decoding. For the rest, unless ARGB_8888 is requested, it reads
 * the size, rewinds the stream and decodes one region with BitmapRegionDecoder, subsampled toward
 * the target size.
 */
package com.obdarex.withu.imageloader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.withu.util.ImageSizeUtil;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class RegionImageDecoder extends BaseImageDecoder {

    public RegionImageDecoder(boolean loggingEnabled, Context context) {
        super(loggingEnabled);
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        Bitmap bitmap = null;
        if (UrlUtils.isAssetUrl(decodingInfo.getOriginalImageUri()) || UrlUtils.isDrawableUrl(decodingInfo.getOriginalImageUri())) {
            return super.decode(decodingInfo);
        }

        // A null stream yields a null bitmap; in every other case the finally block closes the
        // stream.
        InputStream stream = getImageStream(decodingInfo);
        if (stream != null) {
            try {
                ImageFileInfo imageInfo = defineImageSizeAndRotation(stream, decodingInfo);
                if (ImageSizeUtil.isLongImage(imageInfo.imageSize.getWidth(), imageInfo.imageSize.getHeight())
                        && Bitmap.Config.ARGB_8888 != decodingInfo.getDecodingOptions().inPreferredConfig) {

                    try {
                        int desiredWidth = decodingInfo.getTargetSize().getWidth();
                        int desiredHeight = decodingInfo.getTargetSize().getHeight();

                        // defineImageSizeAndRotation has already consumed the stream, so it is
                        // rewound or reopened before the region decoder reads it.
                        stream = resetStream(stream, decodingInfo);
                        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(stream, false);
                        Rect rect = new Rect();
                        float scale = 1;
                        rect.top = 0;
                        rect.left = 0;
                        // A wide image keeps its full height and takes a centred slice of the
                        // target aspect. A 4000x1000 source with a 500x500 target gives scale 2
                        // and a rect from 1500 to 2500 by 0 to 1000, which decodes at inSampleSize
                        // 2 to 500x500.
                        if (decoder.getWidth() > decoder.getHeight()) {
                            // 宽图
                            scale = (decoder.getHeight() * 1.0f) / desiredHeight;
                            rect.bottom = decoder.getHeight();
                            rect.left = (decoder.getWidth() - (int) (desiredWidth * scale)) / 2;
                            rect.right = (int) (desiredWidth * scale) + rect.left;
                            
                        } else {
                            // 长图
                            scale = (decoder.getWidth() * 1.0f) / desiredWidth;
                            // A tall image keeps its full width and takes a top slice of the
                            // target aspect: 1000x5000 for a 500x500 target gives a rect of 0 to
                            // 1000 by 0 to 1000.
                            rect.right = decoder.getWidth();
                            rect.bottom = (int) (desiredHeight * scale);
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The float scale is truncated, so 2.7 samples by 2 and any scale below 2
                        // decodes at full size.
                        options.inSampleSize = (int) scale;
                        bitmap = decoder.decodeRegion(rect, options);
                        decoder.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    return super.decode(decodingInfo);
                }
            } finally {
                IoUtils.closeSilently(stream);
            }
        }
        return bitmap;
    }
}
