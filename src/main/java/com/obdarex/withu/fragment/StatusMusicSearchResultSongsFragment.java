/*
 * Searches songs for one keyword a page at a time and lists them. The keyword is read from the
 * arguments in onCreate. onCreateView builds a list that only loads more at its bottom and then
 * asks for the first page. Each loadMore runs StatusMusicSearchTask on TaskExecutor, and the
 * results come back through StatusMusicSearchHandler. SongAdapter is also used by
 * StatusMusicRecommendFragment, with another play type.
 */
package com.obdarex.withu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.resource.data.entity.ResourceBaseItem;
import com.obdarex.views.XListView.XListView;
import com.obdarex.withu.R;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.util.TaskExecutor;
import com.xiami.sdk.entities.OnlineSong;
import com.xiami.sdk.entities.QueryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs found for one keyword, a page at a time. A tap on a row picks the song; the play icon
 * of a row plays it as a preview.
 */
public class StatusMusicSearchResultSongsFragment extends QinJianBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * What the song picker does with a picked song or resource.
     */
    public interface Callback {
        void returnSong(OnlineSong song);

        void returnResourceItem(ResourceBaseItem item);
    }

    String keyword;
    int pageSize = 20;
    int pageIndex = 0;
    QueryInfo queryInfo;
    /**
     * The list the adapter renders; the same object goes to SongAdapter, so changes need only a
     * notifyDataSetChanged.
     */
    List<OnlineSong> songs = new ArrayList<>();
    TextView resultCountView;
    SongAdapter songAdapter;
    StatusMusicSearchHandler handler;
    private XListView listView;

    public static StatusMusicSearchResultSongsFragment newInstance(String keyword) {
        StatusMusicSearchResultSongsFragment fragment = new StatusMusicSearchResultSongsFragment();
        Bundle args = new Bundle();
        args.putString("key_keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getArguments().getString("key_keyword");
        // Created here, before onCreateView, whose first loadMore is already able to need it.
        handler = new StatusMusicSearchHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_music_search_result, container, false);
        resultCountView = (TextView) view.findViewById(R.id.status_music_search_result_count);
        listView = (XListView) view.findViewById(R.id.status_music_search_result_list);
        // Pull-down refresh stays off; only loading more at the bottom is enabled.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new StatusMusicSearchLoadListener(this));
        songAdapter = new SongAdapter(activity, songs, XiamiPlayer.PlayType.PlayType_SearchList);
        listView.setAdapter(songAdapter);
        listView.setOnItemClickListener(this);
        // The first page is requested as the view is built; each later page comes through
        // StatusMusicSearchLoadListener.
        loadMore();
        return view;
    }

    /**
     * Searches the next page in the background; StatusMusicSearchHandler appends it.
     */
    void loadMore() {
        // The search itself runs off the main thread; the handler brings its result back.
        TaskExecutor.execute(new StatusMusicSearchTask(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taking the item from the parent rather than indexing songs means a position whose item
        // is not an OnlineSong is ignored by the check below.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof OnlineSong) {
            ((Callback) activity).returnSong((OnlineSong) item);
        }
    }

    /**
     * Rows of songs: name, singers and a play icon that previews the song.
     */
    static class SongAdapter extends BaseAdapter {
        private final Context context;
        private final List<OnlineSong> songs;
        private final XiamiPlayer.PlayType playType;

        /**
         * Keeps the caller's list itself, so the owner fills it and calls notifyDataSetChanged to
         * redraw.
         */
        SongAdapter(Context context, List<OnlineSong> songs, XiamiPlayer.PlayType playType) {
            this.context = context;
            this.songs = songs;
            this.playType = playType;
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The song id doubles as the row id.
            return songs.get(position).getSongId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is only inflated when there is no recycled view to reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_status_music_song, parent, false);
            }
            final OnlineSong song = songs.get(position);
            ((TextView) convertView.findViewById(R.id.status_music_song_name)).setText(song.getSongName());
            ((TextView) convertView.findViewById(R.id.status_music_song_singer)).setText(song.getSingers());
            final ImageView playIcon = (ImageView) convertView.findViewById(R.id.status_music_song_play);
            // The icon is set from the player's state on every bind, so a recycled row never keeps
            // another song's pause icon.
            playIcon.setImageResource(XiamiPlayer.getInstance().isActive(song.getSongId())
                    ? R.drawable.zanting88 : R.drawable.bofang);
            // A new listener is set on each bind and captures this row's song and icon, replacing
            // the listener a reused row had.
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XiamiPlayer player = XiamiPlayer.getInstance();
                    // Example: tapping the icon of the active song pauses it and shows the play
                    // drawable; tapping another song's icon plays it with this adapter's play type
                    // and shows pause, while the other rows keep their icons until they are bound
                    // again.
                    if (player.isActive(song.getSongId())) {
                        player.pause();
                        playIcon.setImageResource(R.drawable.bofang);
                    } else {
                        player.play(song, null, playType);
                        playIcon.setImageResource(R.drawable.zanting88);
                    }
                }
            });
            return convertView;
        }
    }
}
