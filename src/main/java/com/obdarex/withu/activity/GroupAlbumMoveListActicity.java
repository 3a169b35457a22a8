/*
 * Shows the group's albums, under a header row for making a new album, so photos can be moved out
 * of a source album. startForResult passes the group and source album ids that onCreate reads,
 * each defaulting to -1 when missing. While resumed the screen is the listener of the group's
 * GroupMemberCache, and filterAlbums removes the source album from a given list.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.AlbumMoveAdapter;
import com.obdarex.withu.album.GroupMemberCache;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.RenameDialog;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the album that selected photos move to: the group's other albums, under a first row that
 * makes a new album. The chosen album id goes back as "move_album".
 */
public class GroupAlbumMoveListActicity extends QinJianBaseActivity {

    long groupId;
    /**
     * The album the photos come from; it is not offered.
     */
    long albumId;
    ListView listView;
    List albums = new ArrayList();
    AlbumMoveAdapter albumAdapter;
    private GroupAlbumMoveListLoadCallback albumsListener = new GroupAlbumMoveListLoadCallback(this);

    public static void startForResult(Activity activity, long groupId, long albumId, int requestCode) {
        Intent intent = new Intent(activity, GroupAlbumMoveListActicity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_AlbumId", albumId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_album_move_list);
        groupId = getIntent().getLongExtra("key_gid", -1);
        albumId = getIntent().getLongExtra("key_AlbumId", -1);

        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new GroupAlbumMoveBackClickListener(this));
        titleLayout.setTitle(AppUtils.getStringRes(R.string.group_album_move_title), 0, null);

        listView = (ListView) findViewById(R.id.group_album_move_listview);
        TextView createRow = new TextView(this);
        createRow.setText(R.string.group_album_create);
        // A header shifts item positions by one: position 0 is the create row and adapter items
        // start at 1, which the click listener must allow for.
        listView.addHeaderView(createRow);
        albumAdapter = new AlbumMoveAdapter(this);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(new GroupAlbumMoveItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume and cleared on pause, like the album list screen, so only the visible
        // screen gets this group's album updates.
        GroupMemberCache.getInstance(groupId).setListener(albumsListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GroupMemberCache.getInstance(groupId).setListener(null);
    }

    void showCreateAlbumDialog() {
        RenameDialog dialog = new RenameDialog(this);
        // The confirmed name goes to GroupAlbumMoveCreateNameCallback.
        dialog.setConfirmCallback(new GroupAlbumMoveCreateNameCallback(this));
        dialog.show();
    }

    /**
     * The group's albums without the one the photos are in.
     */
    List filterAlbums(List albums) {
        // Keeps the input order and compares ids only, so with albumId 7 the ids 5, 7, 9 give 5,
        // 9; every element must be an AlbumInfo for the cast.
        List<AlbumInfo> others = new ArrayList<>();
        for (Object item : albums) {
            AlbumInfo album = (AlbumInfo) item;
            if (album.getAlbumId() != albumId) {
                others.add(album);
            }
        }
        return others;
    }
}
