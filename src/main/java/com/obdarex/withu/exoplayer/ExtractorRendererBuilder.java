package com.obdarex.withu.exoplayer;

import android.content.Context;
import android.net.Uri;

/**
 * A media file at an address, for ExoMediaPlayer.
 */
public class ExtractorRendererBuilder extends DefaultMediaSource implements ExoMediaPlayer.RendererBuilder {

    public ExtractorRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, Uri.parse(url));
    }
}
