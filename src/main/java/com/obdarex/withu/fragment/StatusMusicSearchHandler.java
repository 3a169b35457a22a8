/*
 * Receives what StatusMusicSearchTask posts as message 0: a Pair of query info and one page of
 * songs. On success it moves the page index on, appends the songs and shows the total result
 * count. A null result shows a network error and leaves pageIndex unchanged, so the next load-more
 * asks for the same page again.
 */
package com.obdarex.withu.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Pair;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;
import com.xiami.sdk.entities.OnlineSong;
import com.xiami.sdk.entities.QueryInfo;

import java.util.List;

/**
 * Appends a page of song search results and updates the result count.
 */
class StatusMusicSearchHandler extends Handler {
    final StatusMusicSearchResultSongsFragment fragment;

    StatusMusicSearchHandler(StatusMusicSearchResultSongsFragment f) {
        this.fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Pair<QueryInfo, List<OnlineSong>> result = (Pair<QueryInfo, List<OnlineSong>>) msg.obj;
                if (result != null) {
                    // The task requests page pageIndex + 1, so this increment keeps the two in
                    // step. With pageIndex 0 the task asks for page 1, pageIndex becomes 1 here,
                    // and the next request asks for page 2.
                    fragment.pageIndex++;
                    fragment.queryInfo = result.first;
                    List<OnlineSong> newSongs = result.second;
                    // Songs are appended, never replaced, so the list grows one page per
                    // successful message.
                    fragment.songs.addAll(newSongs);
                    // The count shown is the total from the query info, not songs.size().
                    String countStr = String.valueOf(fragment.queryInfo.getResultCount());
                    fragment.resultCountView.setText(Html.fromHtml(
                            "\u5df2\u7ecf\u4e3a\u4f60\u627e\u5230<font color=\"#FF0000\">" + countStr + "</font>\u9996\u76f8\u5173\u6b4c\u66f2"
                    ));
                    fragment.songAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showError(R.string.error_neterror);
                }
                break;
            default:
                break;
        }
        // super.handleMessage runs after the switch, for every message code.
        super.handleMessage(msg);
    }
}
