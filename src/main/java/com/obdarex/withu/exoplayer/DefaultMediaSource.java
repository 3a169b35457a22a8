package com.obdarex.withu.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Media at a Uri (a local file or an http address), asked for with the given User-Agent.
 */
public class DefaultMediaSource implements ExoPlayerWrapper.ExoMediaSource {

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public DefaultMediaSource(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void setDataSource(MediaPlayer player) throws IOException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", userAgent);
        player.setDataSource(context, uri, headers);
    }
}
