/*
 * Drives the reorderable song list on the publish screen, where a trailing Song whose id is 0
 * stands for the add row. On each bind, song rows get a DragTouchListener, a close tag and a
 * MusicTagListener, and the add row gets a MusicMoreClickListener. Removals and moves report the
 * list to a MusicListListener. A removal that leaves one entry or none takes the whole music
 * layout off its parent.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.Song;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.ItemDragHelper.ItemTouchAdapter;
import com.obdarex.withu.adapter.ItemDragHelper.ItemTouchViewHolder;
import com.obdarex.withu.views.feed.publish.FeedMusicLayout;
import com.obdarex.withu.views.feed.publish.FeedPublishMusicItemLayout;

import java.util.ArrayList;
import java.util.Collections;

public class FeedPublishMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

    /**
     * Songs in order, possibly followed by one placeholder Song with id 0 that is shown as the add
     * row.
     */
    ArrayList<Song> musicList = new ArrayList<>();
    Context context;
    private MusicListListener changeListener;
    private RecyclerView recyclerView;
    private FeedMusicLayout musicLayout;
    public enum MusicItemType { ITEM_TYPE_SONG, ITEM_TYPE_ADD }
    final MusicMoveListener actionListener;

    public FeedPublishMusicAdapter(Context context, MusicMoveListener actionListener, RecyclerView recyclerView, FeedMusicLayout musicLayout, MusicListListener listListener) {
        this.context = context;
        this.actionListener = actionListener;
        this.recyclerView = recyclerView;
        this.musicLayout = musicLayout;
        this.changeListener = listListener;
    }

    public void setMusicList(final ArrayList<Song> newList) {
        // Copies the list and redraws every row; the caller's list is not kept.
        musicList = new ArrayList<>(newList);
        FeedPublishMusicAdapter.this.notifyDataSetChanged();
    }

    @Override public int getItemViewType(int position) {
        // The add row is only the last visible row, and only when the placeholder is present.
        if (position == getItemCount() - 1 && hasAddItem()) {
            return MusicItemType.ITEM_TYPE_ADD.ordinal();
        }
        return MusicItemType.ITEM_TYPE_SONG.ordinal();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MusicItemType.ITEM_TYPE_SONG.ordinal()) {
            return createSongHolder(parent);
        }

        if (viewType == MusicItemType.ITEM_TYPE_ADD.ordinal()) {
            return createAddHolder(parent);
        }
        return null;
    }

    private RecyclerView.ViewHolder createSongHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_feedpublish_music, parent, false);
        return new MusicHolder(itemView);
    }

    private RecyclerView.ViewHolder createAddHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_feedpublish_music_add, parent, false);
        return new AddMusicHolder(itemView);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Song song = musicList.get(position);
        if (holder instanceof MusicHolder) {
            final MusicHolder musicHolder = (MusicHolder) holder;
            musicHolder.musicItemLayout.setMusicItem(song);
            musicHolder.musicItemLayout.setOnTouchListener(new DragTouchListener(FeedPublishMusicAdapter.this, holder));
            // The song instance itself is stored as the close tag, and removeMusic matches songs
            // by identity, so that same instance has to come back to it.
            musicHolder.musicItemLayout.setCloseTag(song);
            musicHolder.musicItemLayout.setListener(new MusicTagListener(this));
        } else {
            final AddMusicHolder addMusicHolder = (AddMusicHolder)holder;
            addMusicHolder.itemView.setOnClickListener(new MusicMoreClickListener(this));
        }
    }

    private boolean hasAddItem() {
        // A list whose last song has id 0 ends in the add placeholder; an empty list has no
        // placeholder.
        return !musicList.isEmpty() && musicList.get(musicList.size() - 1).getId() == 0;
    }

    /**
     * Removes the given song instance from the list. If it is not in the list, nothing
     * changes.
     */
    void removeMusic(Song song) {
        int position = -1;
        for(int i = 0; i < musicList.size(); ++i){
            // Compares references, so an equal but distinct Song object is not found.
            if(musicList.get(i) == song){
                position = i;
                break;
            }
        }

        if(position < musicList.size() && position >= 0) {
            musicList.remove(position);
            FeedPublishMusicAdapter.this.notifyItemRemoved(position);
            notifyListChanged();
            // When one entry or none is left, such as the placeholder alone, the whole music
            // layout is removed from its parent.
            if(musicList.size() <= 1){
                musicLayout.removeFromParent();
            }
            // Adds the placeholder back when fewer than 10 rows show and none is present; removing
            // one of 10 songs leaves 9, so an add row is appended as row 10.
            if (getItemCount() < 10 && !hasAddItem()) {
                Song item = new Song();
                musicList.add(item);
                FeedPublishMusicAdapter.this.notifyItemInserted(musicList.size() - 1);
            }
            // Lays the list out again, since its height may have changed.
            recyclerView.requestLayout();
        }
    }

    private void notifyListChanged() {
        if (changeListener != null){
            changeListener.onMusicChanged(musicList);
        }
    }

    @Override public void onItemDismiss(int position) {
    }

    @Override public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in place, notifies the move, then reports the new order.
        Collections.swap(musicList, fromPosition, toPosition);
        FeedPublishMusicAdapter.this.notifyItemMoved(fromPosition, toPosition);
        notifyListChanged();
    }

    @Override public int getItemCount() {
        // Shows at most 10 rows; further entries stay in the list but are not displayed.
        return Math.min(10, musicList.size());
    }

    @Override public void onItemBound(RecyclerView.ViewHolder holder, int position) {
    }

    public static class AddMusicHolder extends RecyclerView.ViewHolder {
        public final ImageView addButton;

        public AddMusicHolder(View itemView) {
            super(itemView);
            addButton = (ImageView) itemView.findViewById(R.id.feedpublish_music_item_add);
        }
    }

    public static class MusicHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        public final FeedPublishMusicItemLayout musicItemLayout;

        public MusicHolder(View itemView) {
            super(itemView);
            musicItemLayout = (FeedPublishMusicItemLayout) itemView.findViewById(R.id.feedpublish_music_itemmain);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    public interface MusicListListener {
        /**
         * Receives the adapter's own list, placeholder included, after each removal or move.
         */
        void onMusicChanged(ArrayList<Song> musicList);
    }

    public interface MusicMoveListener{
        /**
         * Receives the holder of a song row; the holder is handed to DragTouchListener at bind
         * time.
         */
        void onMusicTouched(RecyclerView.ViewHolder holder);
    }

}
