/*
 * TextureView that registers itself as its own surface listener and ignores surface events. On
 * destruction it returns true, so the view releases the texture itself. It derives an aspect ratio
 * from width and height attributes.
 */
package com.obdarex.withu.voip.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.TextureView;

public class CameraTextureView extends TextureView
        implements TextureView.SurfaceTextureListener {

    private float aspectRatio;
    private int viewWidth;
    private int viewHeight;
    private Handler mainHandler;

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both values come from getAttributeResourceValue with no namespace, so each is a resource
        // id or the default 300. With neither set, the ratio is 300/300 = 1.0. attrs must be
        // non-null.
        this.viewWidth = attrs.getAttributeResourceValue(null, "width", 300);
        this.viewHeight = attrs.getAttributeResourceValue(null, "height", 300);
        this.aspectRatio = ((float) viewWidth / viewHeight);
        mainHandler = new Handler(context.getMainLooper());
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {


    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
