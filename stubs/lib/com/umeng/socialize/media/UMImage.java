// Stand-in for the Umeng share SDK (not served by any registry): the picture of a share, from a
// URL or path, a bitmap, a file or a resource id. Nothing is
// shared through the stand-in, so the picture is not kept. Written from the app's callers.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, int resourceId) {
    }
}
