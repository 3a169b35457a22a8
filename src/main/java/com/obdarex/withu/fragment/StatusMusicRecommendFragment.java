/*
 * Fetches recommended songs when its view is built and shows them with the search results'
 * SongAdapter in its recommendation play type. The fetch reports back through onResponse, which
 * replaces the list and shows or hides the empty label. A row tap hands the song to the host,
 * which must implement StatusMusicSearchResultSongsFragment.Callback.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdarex.withu.R;
import com.obdarex.withu.player.XiamiPlayer;
import com.xiami.sdk.callback.OnlineSongsCallback;
import com.xiami.sdk.entities.OnlineSong;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended songs; a tap on a row picks the song, its play icon previews it.
 */
public class StatusMusicRecommendFragment extends QinJianBaseFragment implements OnlineSongsCallback,
        AdapterView.OnItemClickListener {

    /**
     * The same list object is given to songAdapter, so changing it and then notifying is enough to
     * redraw.
     */
    private final List<OnlineSong> songs = new ArrayList<>();
    private StatusMusicSearchResultSongsFragment.SongAdapter songAdapter;
    private View emptyView;

    public static StatusMusicRecommendFragment newInstance() {
        return new StatusMusicRecommendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_music_recommend, container, false);
        ListView listView = (ListView) view.findViewById(R.id.status_music_recommend_list);
        emptyView = view.findViewById(R.id.status_music_recommend_empty);
        songAdapter = new StatusMusicSearchResultSongsFragment.SongAdapter(activity, songs,
                XiamiPlayer.PlayType.PlayType_Recommend_List);
        listView.setAdapter(songAdapter);
        listView.setOnItemClickListener(this);
        // Started only after the adapter and empty view exist, since onResponse uses both; each
        // new view makes a new fetch.
        XiamiPlayer.getInstance().fetchRecommendations(this);
        return view;
    }

    @Override
    public void onResponse(int code, List<OnlineSong> list) {
        // Drops a response that arrives while no adapter has been built.
        if (songAdapter == null) {
            return;
        }
        songs.clear();
        // The old rows are cleared either way; a nonzero code or a null list leaves the list
        // empty, so the empty label shows.
        if (code == 0 && list != null) {
            songs.addAll(list);
        }
        songAdapter.notifyDataSetChanged();
        emptyView.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((StatusMusicSearchResultSongsFragment.Callback) activity).returnSong(songs.get(position));
    }
}
