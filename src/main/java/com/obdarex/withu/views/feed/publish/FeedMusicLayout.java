/*
 * Shows the song list as a vertical list that can be reordered by dragging, and reports it back
 * for publishing. The adapter calls onMusicTouched to start a drag and onMusicChanged to write its
 * list into the SongListMessage held in data, so getData returns the current order.
 */
package com.obdarex.withu.views.feed.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import layoutmanager.LinearManager;
import touchhelper.DragTouchCallback;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.Song;
import com.obdarex.core.process.db.entity.SongListMessage;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.FeedPublishMusicAdapter;
import com.obdarex.withu.adapter.FeedPublishMusicAdapter.MusicListListener;
import com.obdarex.withu.adapter.FeedPublishMusicAdapter.MusicMoveListener;

import java.util.ArrayList;

public class FeedMusicLayout extends FeedBaseLayout implements MusicListListener, MusicMoveListener {

    private RecyclerView recyclerView;
    /**
     * The adapter receives its list and is attached to the RecyclerView only in setData, so
     * nothing shows until setData is called.
     */
    private FeedPublishMusicAdapter adapter;
    private ItemTouchHelper touchHelper;

    public FeedMusicLayout(Context context, AttributeSet paramAttributeSet,
                           int paramInt) {
        super(context, paramAttributeSet, paramInt);
    }

    public FeedMusicLayout(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    public FeedMusicLayout(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feedpublish_music_layout, this);
        recyclerView = (RecyclerView) this.findViewById(R.id.feedpublish_music_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearManager(context));
        adapter = new FeedPublishMusicAdapter(context, this, recyclerView, this, this);
        DragTouchCallback dragTouchCallback = new DragTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(dragTouchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void setData(FeedItem data) {
        super.setData(data);
        // Requires a SongListMessage; any other FeedItem throws ClassCastException.
        SongListMessage songListMessage = (SongListMessage) data;
        ArrayList<Song> songs = songListMessage.getSongs();
        if (songs != null) {
            // Each song's status is set to its list position: 0, 1, 2 and so on.
            for (int i = 0; i < songs.size(); ++i) {
                songs.get(i).setStatus(i);
            }
        }
        adapter.setMusicList(songs);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public void onMusicTouched(RecyclerView.ViewHolder viewHolder) {
        // The drag goes through the helper attached to the RecyclerView in initView.
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public FeedItem getData() {
        SongListMessage songListMessage = (SongListMessage) data;
        ArrayList<Song> songs = new ArrayList<>();
        songs.addAll(songListMessage.getSongs());
        // A last song with id 0 is left out; for songs [a, b, id 0] the result holds a and b.
        if (!songs.isEmpty() && songs.get(songs.size() - 1).getId() == 0) {
            songs.remove(songs.size() - 1);
        }
        // Always returns a new message, even with an empty list, whereas the image layout returns
        // null.
        SongListMessage result = new SongListMessage();
        result.setSongs(songs);
        return result;
    }

    @Override
    public void onMusicChanged(ArrayList<Song> musicList) {
        SongListMessage songListMessage = (SongListMessage) data;
        songListMessage.setSongs(musicList);
    }
}
