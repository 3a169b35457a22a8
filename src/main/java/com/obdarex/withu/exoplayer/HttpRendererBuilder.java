package com.obdarex.withu.exoplayer;

import android.content.Context;
import android.net.Uri;

/**
 * A stream at an http address (an HLS playlist or a file); MediaPlayer reads both.
 */
public class HttpRendererBuilder extends DefaultMediaSource {

    public HttpRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, Uri.parse(url));
    }
}
