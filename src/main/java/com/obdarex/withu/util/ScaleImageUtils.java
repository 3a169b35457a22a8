/*
 * Sets the zoom limits of a subsampling image view for very long images, those with a side ratio
 * of 3:1 or more in either direction.
 */
package com.obdarex.withu.util;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

public class ScaleImageUtils {

    public static void adjustLongImageScale(SubsamplingScaleImageView image) {
        if (image == null) {
            return;
        }
        float scaleRate = 3.0f;
        float bitmapWidth = image.getSWidth();
        float bitmapHeight = image.getSHeight();
        if ((bitmapWidth / bitmapHeight) >= scaleRate) {
            image.setMinimumScaleType(3);
            // Wide images may zoom until their height fills the view.
            float widthRate = image.getHeight() / bitmapHeight;
            image.setMaxScale(widthRate);
        } else if ((bitmapHeight / bitmapWidth) >= scaleRate) {
            image.setMinimumScaleType(3);
            // Example: a 300x3000 source in a 1080-wide view gets a max scale of 3.6 and a min
            // scale of 1.8.
            float widthRate = image.getWidth() / bitmapWidth;
            image.setMaxScale(widthRate);
            image.setMinScale(widthRate / 2.0f);
        }
    }
}
