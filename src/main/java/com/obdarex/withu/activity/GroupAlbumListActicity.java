/*
 * Lists one group's albums and lets the user create albums and upload picked pictures into them.
 * onCreate reads the group id and name written by start, decides guest status from the member-list
 * cache, and wires the title, list and adapter callbacks. While resumed the screen listens to the
 * group's GroupMemberCache, and from create to destroy it listens to upload progress.
 * onActivityResult turns picked pictures into upload records for selectedAlbum.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.GroupAlbumAdapter;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupMemberCache;
import com.obdarex.withu.album.GroupPhotoUploader;
import com.obdarex.withu.album.PhotoUploadManager;
import com.obdarex.withu.event.GroupUpdateEvent;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.RenameDialog;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's albums: each row shows an album's previews and an add button; a tap opens the album's
 * photos. The title's right button makes a new album. Guests (not in the group) are asked to join
 * before they add photos.
 */
public class GroupAlbumListActicity extends QinJianBaseActivity implements PhotoUploadManager.UploadProgressListener {

    /**
     * Defaults to -1 when the intent has no "key_gid" extra; that value is still used for the
     * cache lookups.
     */
    long groupId;
    /**
     * The group's name, handed on when a guest opens an album or asks to join.
     */
    String groupType;
    /**
     * Set once in onCreate from whether the member-list cache holds this group; it is not
     * recomputed here when membership changes later.
     */
    boolean isGuest;
    ListView listView;
    List albums = new ArrayList();
    GroupAlbumAdapter albumAdapter;
    /**
     * The album whose add button opened the picture picker.
     */
    AlbumInfo selectedAlbum;
    private TitleLayout titleLayout;
    private GroupAlbumListLoadCallback albumsListener = new GroupAlbumListLoadCallback(this);

    /**
     * The extra keys must match the ones onCreate reads, or it falls back to -1 and a null name.
     */
    public static void start(Context context, long groupId, String groupName) {
        Intent intent = new Intent(context, GroupAlbumListActicity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_Group_name", groupName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_album_list);
        groupId = getIntent().getLongExtra("key_gid", -1);
        groupType = getIntent().getStringExtra("key_Group_name");
        isGuest = !AlbumManager.getInstance().getMemberListCache().containsGroup(groupId);

        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new GroupAlbumBackClickListener(this));
        titleLayout.setTitle(AppUtils.getStringRes(R.string.group_album_title), 0, null);
        titleLayout.setRightButton(AppUtils.getStringRes(R.string.group_album_create), 0, new GroupAlbumMenuClickListener(this));

        listView = (ListView) findViewById(R.id.group_album_listview);
        albumAdapter = new GroupAlbumAdapter(this, new GroupAlbumItemCallback(this), false);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(new GroupAlbumItemClickListener(this));
        // Removed only in onDestroy, so this screen stays a progress listener even while paused.
        PhotoUploadManager.getInstance().addProgressListener(this);
    }

    @Override
    protected void initData() {
        // Results of create, rename and delete.
        processTypes.add(28673);
        processTypes.add(28675);
        processTypes.add(28676);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set here and cleared in onPause, so only the visible screen gets album updates;
        // GroupAlbumMoveListActicity does the same on the same group's cache.
        GroupMemberCache.getInstance(groupId).setListener(albumsListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GroupMemberCache.getInstance(groupId).setListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoUploadManager.getInstance().removeProgressListener(this);
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so responses and progress reach the views on one thread.
        runOnUiThread(new GroupAlbumOperationResultHandler(this, response));
    }

    @Override
    public void onProgress(GroupUpdateEvent event) {
        runOnUiThread(new GroupAlbumRefreshTask(this, event));
    }

    /**
     * The title's right button: a name for a new album.
     */
    void onMenuClick() {
        RenameDialog dialog = new RenameDialog(this);
        // The rename dialog doubles as the name entry for a new album;
        // GroupAlbumCreateNameCallback gets the confirmed text.
        dialog.setConfirmCallback(new GroupAlbumCreateNameCallback(this));
        dialog.show();
    }

    void showApplyGroupDialog() {
        new ConfirmDialog.Builder(this)
                .setMessage(AppUtils.getStringRes(R.string.group_album_apply_hint))
                .setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel), new GroupAlbumCancelDialogListener(this))
                .setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new GroupAlbumApplyDialogListener(this))
                .create().show();
    }

    /**
     * The picked pictures go up into the album whose add button was tapped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result (request 2000) with data and a target album is handled
        // here; anything else goes to the base class. For example, three picked pictures become
        // three records sharing selectedAlbum's id and the logged-in uid, sent in one uploadPhotos
        // call.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null && selectedAlbum != null) {
            ArrayList<JyPhoto> picked = data.getParcelableArrayListExtra("key_avatarpath");
            ArrayList<JyGroupAlbumPhoto> photos = new ArrayList<>();
            for (JyPhoto item : picked) {
                JyGroupAlbumPhoto photo = new JyGroupAlbumPhoto();
                photo.setAlbumId(selectedAlbum.getAlbumId());
                photo.setUid(LoginUserManager.getInstance().getUid());
                photo.setLocalPath(item.getLargePicture());
                photos.add(photo);
            }
            GroupPhotoUploader.getInstance().uploadPhotos(groupId, selectedAlbum.getAlbumId(), photos);
            // Returning here keeps the handled result from also reaching super.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
