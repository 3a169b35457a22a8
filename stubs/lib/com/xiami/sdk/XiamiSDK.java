// Stand-in for the Xiami music SDK (not served by any registry): a small catalogue of its own (the
// table below), searched by keyword, drawn on for recommendations and looked up by id. Covers and
// listen files are served by the replacement server that the app's setting server_bootstrap_url
// names (stubs/server: XiamiHandler). Written from the app's callers.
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class XiamiSDK {

    /** The catalogue: id, name, singers, cover and listen file (paths on the server). */
    private static final String[][] CATALOGUE = {
            {"1001", "Paper Moon Parade", "Lena Hart", "/xiami/cover/1001.png", "/xiami/listen/1001.wav"},
            {"1002", "Blue Harbour", "The Tidewaters", "/xiami/cover/1002.png", "/xiami/listen/1002.wav"},
            {"1003", "Slow Train North", "Ruben Cole", "/xiami/cover/1003.png", "/xiami/listen/1003.wav"},
            {"1004", "Moonlit Kitchen", "Mei Lin", "/xiami/cover/1004.png", "/xiami/listen/1004.wav"},
            {"1005", "Summer Kites", "The Tidewaters", "/xiami/cover/1005.png", "/xiami/listen/1005.wav"},
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnlineSong> songs = new ArrayList<OnlineSong>();

    public XiamiSDK(Context context, String appKey, String appSecret) {
        String base = context.getString(context.getResources()
                .getIdentifier("server_bootstrap_url", "string", context.getPackageName()));
        for (String[] row : CATALOGUE) {
            songs.add(new OnlineSong(Long.parseLong(row[0]), row[1], row[2], base + row[3], base + row[4]));
        }
    }

    public MusicPlayer createMusicPlayer() {
        return new MusicPlayer();
    }

    /**
     * The songs whose name or singers hold the keyword (any case), a page at a time: page 1 is the
     * first pageSize of them. The QueryInfo counts all that were found.
     */
    public Pair<QueryInfo, List<OnlineSong>> searchSongSync(String keyword, int pageSize, int page) {
        String word = keyword.trim().toLowerCase(Locale.ROOT);
        List<OnlineSong> found = new ArrayList<OnlineSong>();
        for (OnlineSong song : songs) {
            if (song.getSongName().toLowerCase(Locale.ROOT).contains(word)
                    || song.getSingers().toLowerCase(Locale.ROOT).contains(word)) {
                found.add(song);
            }
        }
        int from = Math.min(found.size(), Math.max(0, (page - 1) * pageSize));
        int to = Math.min(found.size(), from + pageSize);
        return new Pair<QueryInfo, List<OnlineSong>>(new QueryInfo(found.size()),
                new ArrayList<OnlineSong>(found.subList(from, to)));
    }

    /** Answers code 0 with the song on the main thread; an id not in the catalogue gets no answer. */
    public void findSongById(long songId, OnlineSong.Quality quality, final OnlineSongCallback callback) {
        for (final OnlineSong song : songs) {
            if (song.getSongId() == songId) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(0, song);
                    }
                });
            }
        }
    }

    /**
     * Answers code 0 on the main thread with the catalogue in a new random order.
     */
    public void getRecommendSongs(final OnlineSongsCallback callback) {
        final List<OnlineSong> drawn = new ArrayList<OnlineSong>(songs);
        Collections.shuffle(drawn);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(0, drawn);
            }
        });
    }
}
