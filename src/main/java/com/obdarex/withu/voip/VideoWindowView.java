/*
 * Floating-window content for a video call that inflates the video layout and exposes its
 * GLSurfaceView, which FloatWindowService sets up with a YUV renderer to show main video frames.
 */
package com.obdarex.withu.voip;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;

import com.obdarex.withu.R;

public class VideoWindowView extends BaseFloatView {

    private final GLSurfaceView surfaceView;
    private final View contentView;

    public VideoWindowView(Context context) {
        super(context);
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_voip_window, this);
        surfaceView = (GLSurfaceView) contentView.findViewById(R.id.voip_video_small_surface);
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }
}
