/*
 * Opens the music picker with the adapter's current music list minus its last entry.
 */
package com.obdarex.withu.adapter;

import android.app.Activity;
import android.view.View;

import com.obdarex.withu.activity.MusicActivity;

import java.util.ArrayList;

class MusicMoreClickListener
    implements android.view.View.OnClickListener {

    MusicMoreClickListener(FeedPublishMusicAdapter feedPublishMusicAdapter) {
        this.feedPublishMusicAdapter = feedPublishMusicAdapter;
    }

    @Override
    public void onClick(View v) {
        // Copies the list, so removing the last entry leaves the adapter's own list untouched. On
        // an empty musicList, remove(-1) throws IndexOutOfBoundsException, and the adapter's
        // context must be an Activity for the cast to succeed.
        ArrayList musics = new ArrayList();
        musics.addAll(feedPublishMusicAdapter.musicList);
        musics.remove(musics.size() - 1);
        MusicActivity.start((Activity)feedPublishMusicAdapter.context, 3, musics);
    }

    final FeedPublishMusicAdapter feedPublishMusicAdapter;
}
