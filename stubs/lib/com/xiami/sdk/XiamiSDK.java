// Stand-in for the Xiami music SDK (not served by any registry). The online music catalogue is an
// outside service that is not rebuilt: the stand-in's catalogue is empty, so a search finds no
// song (a result of 0 songs, not a failure), the recommendations are an empty list and a song
// asked for by id is never found, so no answer comes. Written from the app's callers.
package com.xiami.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.xiami.sdk.callback.OnlineSongCallback;
import com.xiami.sdk.callback.OnlineSongsCallback;
import com.xiami.sdk.entities.OnlineSong;
import com.xiami.sdk.entities.QueryInfo;

import java.util.ArrayList;
import java.util.List;

public class XiamiSDK {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public XiamiSDK(Context context, String appKey, String appSecret) {
    }

    public MusicPlayer createMusicPlayer() {
        return new MusicPlayer();
    }

    public Pair<QueryInfo, List<OnlineSong>> searchSongSync(String keyword, int page, int count) {
        return new Pair<QueryInfo, List<OnlineSong>>(new QueryInfo(0), new ArrayList<OnlineSong>());
    }

    public void findSongById(long songId, OnlineSong.Quality quality, OnlineSongCallback callback) {
    }

    /**
     * Answers code 0 with an empty list on the main thread.
     */
    public void getRecommendSongs(final OnlineSongsCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(0, new ArrayList<OnlineSong>());
            }
        });
    }
}
