package com.obdarex.withu.util;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

public class ScaleImageUtils {

    public static void adjustLongImageScale(SubsamplingScaleImageView image) {
        if (image == null) {
            return;
        }
        float scaleRate = 3.0f;
        float bitmapWidth = image.i();
        float bitmapHeight = image.j();
        if ((bitmapWidth / bitmapHeight) >= scaleRate) {
            image.a(3);
            float widthRate = image.getHeight() / bitmapHeight;
            image.a(widthRate);
        } else if ((bitmapHeight / bitmapWidth) >= scaleRate) {
            image.a(3);
            float widthRate = image.getWidth() / bitmapWidth;
            image.a(widthRate);
            image.b(widthRate / 2.0f);
        }
    }
}
