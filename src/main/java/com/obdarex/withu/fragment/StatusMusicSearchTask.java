/*
 * Fetches one page of songs for fragment.keyword and hands the Pair result to fragment.handler as
 * message 0, which StatusMusicSearchHandler processes.
 */
package com.obdarex.withu.fragment;

import android.os.Message;
import android.util.Pair;

import com.obdarex.withu.player.XiamiPlayer;
import com.xiami.sdk.entities.OnlineSong;
import com.xiami.sdk.entities.QueryInfo;

import java.util.List;

/**
 * Searches the next page of songs and posts the result to the fragment's handler.
 */
class StatusMusicSearchTask implements Runnable {
    final StatusMusicSearchResultSongsFragment fragment;

    StatusMusicSearchTask(StatusMusicSearchResultSongsFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        // This task leaves pageIndex unchanged. Only the handler increments it on success, so
        // repeated calls before a result arrives request the same page.
        Pair<QueryInfo, List<OnlineSong>> result = XiamiPlayer.getInstance()
                .searchSongs(fragment.keyword, fragment.pageSize, fragment.pageIndex + 1);
        Message msg = Message.obtain();
        msg.what = 0;
        // A null result is still sent, and the handler treats it as a network error.
        msg.obj = result;
        fragment.handler.sendMessage(msg);
    }
}
