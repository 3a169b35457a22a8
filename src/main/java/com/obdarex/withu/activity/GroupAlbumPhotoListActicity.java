/*
 * Shows one group album's photos in a grid and switches between a browsing mode and an edit mode
 * in which photos are selected for delete, save or move. onCreate reads the group and album ids
 * from the intent, wires the grid adapter, the cache listeners and the upload-progress listener,
 * then applies the normal mode. enterEditMode and exitEditMode swap which PhotoSelectionMode and
 * BottomBarListeners objects drive the title bar and the bottom bar. selectedPhotos is the shared
 * state: grid taps and the selection callback fill it, and the delete, save and move paths read
 * ids from it and then clear it. Listeners attached in onResume are detached in onPause, and those
 * added in initAlbum are removed in onDestroy.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.GroupAlbumCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.PhotoDeleteResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.PhotoMoveResponse;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.GroupAlbumCallback;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.PhotoGridAdapter;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupAlbumPhotoList;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.GroupMemberCache;
import com.obdarex.withu.album.GroupPhotoUploader;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.PhotoUploadManager;
import com.obdarex.withu.event.GroupUpdateEvent;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ActionSheetDialog;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.PullToRefreshView;
import com.obdarex.withu.views.RenameDialog;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Takes upload progress through UploadProgressListener and taps on the three bottom texts through
 * onClick.
 */
public class GroupAlbumPhotoListActicity extends QinJianBaseActivity implements View.OnClickListener, PhotoUploadManager.UploadProgressListener {

	/**
	 * Hooks that applySelectionMode and runSelectionMode call in the order onEnter, onLeave,
	 * onRefresh. The base does nothing, so each subclass overrides only the steps it needs.
	 */
	class PhotoSelectionMode {
		void onEnter() {
		}

		void onLeave() {
		}

		void onRefresh() {
		}
	}

	/**
	 * Each method either returns a listener, which applyBottomBar installs on the title bar, or
	 * does its work inside the call and returns null, as the sets onClick uses do. The base
	 * returns null from all three.
	 */
	class BottomBarListeners {
		View.OnClickListener onLeftClick() {
			return null;
		}

		View.OnClickListener onMiddleClick() {
			return null;
		}

		View.OnClickListener onRightClick() {
			return null;
		}
	}

	private RelativeLayout infoLayout;
	TextView photoNumText;
	TextView photoProgressText;
	ProgressBar progressBar;

	/**
	 * Set by setBottomBarListeners; onClick sends each bottom-text tap to it, so it decides what
	 * the bottom bar does in the current mode.
	 */
	private BottomBarListeners bottomBarListeners;

	/**
	 * onCreate reads these extras back; a missing gid or albumId reads as -1 there and closes the
	 * screen at once.
	 */
	public static void start(Context context, long gid, long albumId, String name, long uid) {
		Intent intent = new Intent(context, GroupAlbumPhotoListActicity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_Album_name", name);
		intent.putExtra("key_AlbumId", albumId);
		intent.putExtra("key_AlbumUId", uid);
		context.startActivity(intent);
	}

	/**
	 * Same extras as start plus the group name. When the screen is opened through start, groupName
	 * is null after onCreate reads it.
	 */
	public static void startWithGroupName(Context context, long gid, long albumId, String albumName, String groupName, long uid) {
		Intent intent = new Intent(context, GroupAlbumPhotoListActicity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_Album_name", albumName);
		intent.putExtra("key_Group_name", groupName);
		intent.putExtra("key_AlbumId", albumId);
		intent.putExtra("key_AlbumUId", uid);
		context.startActivity(intent);
	}

	protected GroupInfo groupInfo;
	protected UserInfo currentMember;
	/**
	 * Both are -1 when the extra is missing; onCreate then finishes without setting anything up.
	 */
	long groupId, albumId;
	TitleLayout titleLayout;
	GridView gridView;
	PullToRefreshView pullRefreshView;
	PhotoGridAdapter photoAdapter;
	private RenameDialog optionsDialog;
	private Dialog optionsDialogHandle;
	GroupAlbumPhotoList albumPhotoManager;
	String albumName;

	/**
	 * Id of the album's creator; updateBottomText compares it with the logged-in uid to decide
	 * whether uploading is allowed.
	 */
	private long albumUid;

	TextView emptyText;
	TextView bottomLeftText;
	TextView bottomRightText;
	TextView bottomMiddleText;
	/**
	 * Used as a set: only the keys are read, by the id helpers, isAllOwnPhotos and savePhotos. It
	 * is cleared on leaving edit mode, after a save and after a move.
	 */
	public HashMap<JyGroupAlbumPhoto, Boolean> selectedPhotos = new HashMap<JyGroupAlbumPhoto, Boolean>();
	/**
	 * Changed only by enterEditMode and exitEditMode; it gates grid taps and the back key.
	 */
	Boolean editMode = false;
	/**
	 * The grid's item-click handler indexes into this list by position and ignores positions at or
	 * past its size.
	 */
	ArrayList<JyGroupAlbumPhoto> photoList = new ArrayList<JyGroupAlbumPhoto>();

	String groupName = "";
	boolean initialized = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_album_photo_list);

		groupId = getIntent().getLongExtra("key_gid", -1);
		albumId = getIntent().getLongExtra("key_AlbumId", -1);
		albumUid = getIntent().getLongExtra("key_AlbumUId", -1);
		groupName = getIntent().getStringExtra("key_Group_name");
		albumName = getIntent().getStringExtra("key_Album_name");

		// Without both ids no views or listeners are created, which is why onDestroy checks
		// albumPhotoManager for null.
		if (groupId == -1 || albumId == -1) {
			finish();
		} else {
			// initViews must come first, because initAlbum sets the adapter on the gridView that
			// initViews looks up.
			initViews();
			initAlbum();

			// true when the member cache does not yet hold this group.
			initialized = !AlbumManager.getInstance().getMemberListCache().containsGroup(groupId);

			// Starts in the normal mode: normalBottomBar's listeners go to the title bar,
			// normalRun labels the bottom texts upload and select, and selectBottomBar handles
			// bottom taps.
			applySelectionMode(normalSelection);
			applyBottomBar(normalBottomBar);
			runSelectionMode(normalRun);

			setBottomBarListeners(selectBottomBar);

			refreshAdapter();
		}
	}

	/**
	 * Added to the group's cache in initAlbum and removed in onDestroy. When the cache reports no
	 * data, the screen leaves edit mode and drops the selection.
	 */
	private EmptyDataListener emptyListener = new EmptyDataListener() {

		public void onEmptyData() {
			exitEditMode();
		}

	};

	/**
	 * Closes the screen once the logged-in user is missing from the member map. Otherwise it keeps
	 * the user's record, which the owner and admin checks for deleting and uploading read, and
	 * refreshes the upload text on the UI thread.
	 */
	private EmptyDataListener memberListener = new EmptyDataListener() {
		@Override
		public void onMembersUpdated(LongSparseArray<UserInfo> members) {
			UserInfo member = members.get(LoginUserManager.getInstance().getUid());
			if (member == null) {
				finish();
				return;
			}
			currentMember = member;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateBottomText();
				}
			});
		}
	};

	/**
	 * Posts each page to the UI thread, where an empty list shows the empty hint in place of the
	 * grid.
	 */
	private GroupAlbumPhotoList.GroupAlbumPhotoListener photoListener = new GroupAlbumPhotoListLoadCallback(this);

	View.OnClickListener optionsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showAlbumOptions();
		}
	};

	/**
	 * The download thread gets a copy of the selection, so clearing selectedPhotos right after
	 * does not change what it saves. The bottom actions are then greyed out because the selection
	 * is now empty.
	 */
	protected void savePhotos() {

		ArrayList<JyGroupAlbumPhoto> list = new ArrayList<JyGroupAlbumPhoto>(selectedPhotos.keySet());
		new GroupAlbumPhotoDownloadThread(this, list).start();

		selectedPhotos.clear();
		setBottomActionsDisabled(selectedPhotos.size() == 0);
		photoAdapter.notifyDataSetChanged();

	}

	/**
	 * Owners and admins, and members whose selection holds only their own photos, delete every
	 * selected id. Other members delete only their own photos, under a different hint. For
	 * example, logged in as uid 5 with photos by uids 5 and 9 selected, only the uid-5 photo is
	 * sent. Confirming leaves edit mode in every case.
	 */
	protected void showDeleteDialog() {

		if (GroupUtils.isOwner(currentMember) || GroupUtils.isAdmin(currentMember)) {
			new ConfirmDialog.Builder(this).setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel), new GroupAlbumPhotoDeleteCancelListener(GroupAlbumPhotoListActicity.this)).setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					GroupAlbumCommands.sendDeleteGroupAlbumPhotos(groupId, albumId, getSelectedIds());
					exitEditMode();
				}
			}).setMessage(AppUtils.getStringRes(R.string.group_album_photo_delete_hint_updata_feed)).create().show();
		} else {
			if (isAllOwnPhotos()) {
				new ConfirmDialog.Builder(this).setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel), new GroupAlbumPhotoDeleteCancelListener(GroupAlbumPhotoListActicity.this)).setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						GroupAlbumCommands.sendDeleteGroupAlbumPhotos(groupId, albumId, getSelectedIds());
						exitEditMode();
					}
				}).setMessage(AppUtils.getStringRes(R.string.group_album_photo_delete_hint_updata_feed)).create().show();
			} else {
				new ConfirmDialog.Builder(this).setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel), new GroupAlbumPhotoDeleteCancelListener(GroupAlbumPhotoListActicity.this)).setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// getOwnSelectedIds leaves trailing zeros where others' photos were, e.g.
						// {id, 0} for the example above; hasSelection skips the command when no id
						// is non-zero.
						long[] ids = getOwnSelectedIds();
						if (hasSelection(ids)) {
							GroupAlbumCommands.sendDeleteGroupAlbumPhotos(groupId, albumId, ids);
						}
						exitEditMode();
					}
				}).setMessage(AppUtils.getStringRes(R.string.group_album_photo_delete_hint)).create().show();
			}
		}
	}

	/**
	 * Mode hooks run first, then the listeners are swapped and the adapter redrawn. The enabled
	 * state is set last so that it overrides the colour editRun gives the right text.
	 */
	protected void enterEditMode() {
		editMode = true;
		applySelectionMode(editSelection);
		applyBottomBar(ownerBottomBar);
		runSelectionMode(editRun);

		setBottomBarListeners(saveBottomBar);

		refreshAdapter();

		setBottomActionsDisabled(selectedPhotos.size() == 0);
	}

	/**
	 * The selection is cleared before the adapter refresh so that no cell stays checked after
	 * leaving edit mode.
	 */
	protected void exitEditMode() {
		editMode = false;
		selectedPhotos.clear();
		applySelectionMode(normalSelection);
		applyBottomBar(normalBottomBar);
		runSelectionMode(normalRun);
		setBottomBarListeners(selectBottomBar);
		refreshAdapter();
		updateBottomText();
	}

	/**
	 * Runs a mode's hooks in the fixed order onEnter, onLeave, onRefresh; applySelectionMode does
	 * the same. The pairs passed to the two calls, normalSelection with normalRun and
	 * editSelection with editRun, split view visibility from the bottom-bar texts.
	 */
	private void runSelectionMode(PhotoSelectionMode mode) {
		mode.onEnter();
		mode.onLeave();
		mode.onRefresh();
	}

	private PhotoSelectionMode normalSelection = new PhotoSelectionMode() {
	};

	private PhotoSelectionMode editSelection = new PhotoSelectionMode() {
		@Override
		void onEnter() {
			gridView.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.VISIBLE);
			pullRefreshView.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Makes all three bottom texts clickable in the enabled colour, shows only the left and right
	 * ones, and then lets updateBottomText take the upload action away from members who may not
	 * upload.
	 */
	private PhotoSelectionMode normalRun = new PhotoSelectionMode() {
		@Override
		void onEnter() {
		}

		@Override
		void onRefresh() {
			bottomLeftText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
			bottomMiddleText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
			bottomRightText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
			bottomLeftText.setClickable(true);
			bottomMiddleText.setClickable(true);
			bottomRightText.setClickable(true);

			bottomLeftText.setVisibility(View.VISIBLE);
			bottomMiddleText.setVisibility(View.GONE);
			bottomRightText.setVisibility(View.VISIBLE);

			bottomLeftText.setText(R.string.bottom_upload);
			bottomRightText.setText(R.string.group_album_photo_select);

			updateBottomText();
		}
	};

	/**
	 * Relabels the bottom texts as delete and done while the middle text stays hidden.
	 */
	private PhotoSelectionMode editRun = new PhotoSelectionMode() {
		@Override
		void onRefresh() {
			bottomRightText.setText(R.string.album_done);

			bottomLeftText.setVisibility(View.VISIBLE);
			bottomMiddleText.setVisibility(View.GONE);
			bottomRightText.setVisibility(View.VISIBLE);

			bottomLeftText.setText(R.string.grp_del_select_btn_txt);
			bottomRightText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
		}
	};

	private void setBottomBarListeners(BottomBarListeners listeners) {
		bottomBarListeners = listeners;
	}

	private void applySelectionMode(PhotoSelectionMode mode) {
		mode.onEnter();
		mode.onLeave();
		mode.onRefresh();
	}

	/**
	 * Calls onRightClick and onLeftClick once each to get the title-bar listeners. Only
	 * normalBottomBar and ownerBottomBar are passed here, whose methods return listeners without
	 * doing anything else.
	 */
	private void applyBottomBar(BottomBarListeners listeners) {
		titleLayout.setRightButton(null, 0, listeners.onRightClick());
		titleLayout.setExtraButton(0, listeners.onLeftClick());
	}

	/**
	 * albumCallback and photoSelectListener are field initializers, so they are already set when
	 * this runs even though they are declared further down. Through the adapter they connect cell
	 * taps and check boxes to selectedPhotos.
	 */
	private void initAlbum() {
		GroupDataCache.getInstance(groupId).addListener(emptyListener, false);
		albumPhotoManager = new GroupAlbumPhotoList(groupId, albumId);

		photoAdapter = new PhotoGridAdapter(this, albumCallback, photoSelectListener);
		gridView.setAdapter(photoAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		PhotoUploadManager.getInstance().addProgressListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Acts only in edit mode and only for a position inside photoList; each tap
				// toggles that photo's membership in the selection.
				if (editMode && photoList != null && photoList.size() > position) {
					JyGroupAlbumPhoto photo = photoList.get(position);
					if (albumCallback.isSelected(photo)) {
						albumCallback.deselect(photo);
					} else {
						albumCallback.select(photo);
					}
					refreshAdapter();
				}
			}
		});
	}

	/**
	 * A tap on a photo opens the viewer at it.
	 */
	private PhotoGridAdapter.PhotoSelectListener photoSelectListener = new GroupAlbumPhotoAlbumSelectListener(this);

	private void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		infoLayout = (RelativeLayout) findViewById(R.id.group_album_photo_info_layout);
		photoNumText = (TextView) findViewById(R.id.group_album_photo_num);
		photoProgressText = (TextView) findViewById(R.id.group_album_photo_progress_num);
		progressBar = (ProgressBar) findViewById(R.id.group_album_photo_progressbar);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Only pulling up is enabled; the header-refresh callback opens the photo picker instead
		// of reloading.
		pullRefreshView.setPullDownEnabled(false);
		pullRefreshView.setPullUpEnabled(true);
		pullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				openPhotoPicker();
			}
		});

		gridView = (GridView) findViewById(R.id.group_album_photo_gridview);

		emptyText = (TextView) findViewById(R.id.view_empty_tv);
		emptyText.setText(AppUtils.getStringRes(R.string.group_album_photo_empty));
		emptyText.setVisibility(View.GONE);

		bottomLeftText = (TextView) findViewById(R.id.album_bottom_left_text);
		bottomLeftText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));

		bottomRightText = (TextView) findViewById(R.id.album_bottom_right_text);
		bottomRightText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));

		bottomMiddleText = (TextView) findViewById(R.id.album_bottom_middle_text);
		bottomMiddleText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));

		bottomRightText.setOnClickListener(this);
		bottomLeftText.setOnClickListener(this);
		bottomMiddleText.setOnClickListener(this);

	}

	/**
	 * Selection in edit mode: the grid's check boxes read and change selectedPhotos through it.
	 */
	private GroupAlbumCallback albumCallback = new GroupAlbumPhotoSelectionCallback(this);

	/**
	 * Returns new listeners for the title bar: the left one opens the picker and the right one
	 * enters edit mode.
	 */
	private BottomBarListeners normalBottomBar = new BottomBarListeners() {
		@Override
		View.OnClickListener onLeftClick() {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPhotoPicker();
				}
			};
		}

		@Override
		View.OnClickListener onRightClick() {
			return new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// enterEditMode() sets the enabled state again from the selection, so this call is
					// overwritten.
					setBottomActionsDisabled(true);
					enterEditMode();
					updateBottomText();
				}
			};
		}
	};

	/**
	 * editMode is handed to the adapter before the notify, so the redrawn cells show or hide
	 * selection state to match.
	 */
	private void refreshAdapter() {
		photoAdapter.setEditMode(editMode);
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Response types this screen receives through onProcessEvent.
	 */
	@Override
	protected void initData() {
		processTypes.add(28680);
		processTypes.add(28679);
	}

	/**
	 * The dialog handle is taken from the builder before create(), so the item listener can
	 * dismiss the sheet before it opens the rename dialog or the delete confirmation. Positions
	 * other than 0 and 1 do nothing.
	 */
	public void showAlbumOptions() {
		ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(this);
		optionsDialogHandle = builder.getDialog();
		builder.setItems(AppUtils.getStringRes(R.string.group_album_rename), AppUtils.getStringRes(R.string.group_album_delete))
				.setOnItemClickListener(new ActionSheetDialog.Builder.OnItemClickListener() {

					@Override
					public void onItemClick(int position) {
						if (optionsDialogHandle != null) {
							optionsDialogHandle.dismiss();
						}
						switch (position) {
							case 0: // rename album
								showSortDialog();
								break;

							case 1: // delete album
								new ConfirmDialog.Builder(GroupAlbumPhotoListActicity.this).setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel),
										new GroupAlbumPhotoDeleteCancelListener(GroupAlbumPhotoListActicity.this)).setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										// The screen closes right after sending, without waiting
										// for a response.
										GroupAlbumCommands.sendDeleteGroupAlbum(albumId, groupId);
										finish();
									}
								}).setMessage(AppUtils.getStringRes(R.string.group_album_delete_confirm_hint)).create().show();
								break;
						}
					}
				}).create().show();
	}

	/**
	 * A rename is sent only for a non-empty name that differs from the current albumName; the
	 * callback returns true in every case.
	 */
	protected void showSortDialog() {
		optionsDialog = new RenameDialog(this);
		optionsDialog.setConfirmCallback(new RenameDialog.RenameCallback() {
			@Override
			public boolean onConfirm(String newName) {
				if (!TextUtils.isEmpty(newName) && !newName.equals(albumName)) {
					GroupAlbumCommands.sendRenameGroupAlbum(albumId, newName, groupId);
				}
				return true;
			}
		});
		optionsDialog.show();
	}

	/**
	 * photoListener and memberListener are attached only while the screen is in the foreground;
	 * onPause detaches both.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (albumPhotoManager != null) {
			albumPhotoManager.setListener(photoListener);
		}
		GroupDataCache.getInstance(groupId).addListener(memberListener, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (albumPhotoManager != null) {
			albumPhotoManager.setListener(null);
		}
		GroupDataCache.getInstance(groupId).removeListener(memberListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (albumPhotoManager != null)
			albumPhotoManager.unregisterListeners();
		GroupDataCache.getInstance(groupId).removeListener(emptyListener);
		PhotoUploadManager.getInstance().removeProgressListener(this);
	}

	/**
	 * Shows a toast instead of the picker when there is no usable network or an upload is running.
	 * 20002 is the request code that onActivityResult matches.
	 */
	protected void openPhotoPicker() {
		if (!AppUtils.hasUsableNetwork(QinJianApplication.getInstance())) {
			ToastUtils.showShort(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
		} else if (PhotoUploadManager.getInstance().isRunning()) {
			ToastUtils.showShort(AppUtils.getStringRes(R.string.group_album_photo_uploading_tips));
		} else {
			PictureActivity.launchWithList(GroupAlbumPhotoListActicity.this, 20002, 2, 100, null,
					1);
		}
	}

	/**
	 * For 3000, a move_album id other than -1 moves the selected photos there and clears the
	 * selection. For 20002, the picked photos are uploaded and the method returns without calling
	 * super; every other case falls through to super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 3000:
				if (resultCode == Activity.RESULT_OK && data != null) {
					long toAlbumId = data.getLongExtra("move_album", -1);
					if (toAlbumId != -1) {
						GroupAlbumCommands.sendMoveGroupAlbumPhotos(groupId, albumId, toAlbumId, getSelectedIds());
						selectedPhotos.clear();
						setBottomActionsDisabled(selectedPhotos.size() == 0);
					}
				}
				break;
			case 20002:
				if (resultCode == Activity.RESULT_OK && data != null) {
					ArrayList<JyPhoto> imgPaths = data.getParcelableArrayListExtra("key_avatarpath");
					GroupPhotoUploader.getInstance().uploadPhotos(groupId, albumId, toGroupAlbumPhotos(imgPaths));
					return;
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds one photo entity per picked image, in this album, owned by the logged-in user, with
	 * its large picture as the local path.
	 */
	private ArrayList<JyGroupAlbumPhoto> toGroupAlbumPhotos(ArrayList<JyPhoto> imgPaths) {
		ArrayList<JyGroupAlbumPhoto> photos = new ArrayList<>();
		for (int i = 0; i < imgPaths.size(); i++) {
			JyPhoto item = imgPaths.get(i);
			JyGroupAlbumPhoto entity = new JyGroupAlbumPhoto();
			entity.setAlbumId(albumId);
			entity.setUid(LoginUserManager.getInstance().getUid());
			entity.setLocalPath(item.getLargePicture());
			photos.add(entity);
		}
		return photos;
	}

	/**
	 * For delete and move responses, a zero result code returns at once; any other code posts an
	 * empty runnable, so neither type changes the screen.
	 */
	@Override
	public void onProcessEvent(ResponseEntity response) {
		if (response instanceof PhotoDeleteResponse) {
			PhotoDeleteResponse photoResponse = (PhotoDeleteResponse) response;
			int resultCode = photoResponse.getResultCode();
			if (resultCode == 0) {
				return;
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		} else if (response instanceof PhotoMoveResponse) {
			PhotoMoveResponse tagResponse = (PhotoMoveResponse) response;
			int resultCode = tagResponse.getResultCode();
			if (resultCode == 0) {
				return;
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	/**
	 * The adapter is redrawn on the UI thread for each progress event.
	 */
	@Override
	public void onProgress(final GroupUpdateEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshAdapter();
			}
		});
	}

	/**
	 * Calls the matching method of bottomBarListeners and discards the listener it returns; the
	 * select and save sets do their work inside those calls.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.album_bottom_right_text:
				if (bottomBarListeners != null) {
					bottomBarListeners.onRightClick();
				}
				break;
			case R.id.album_bottom_left_text:
				if (bottomBarListeners != null) {
					bottomBarListeners.onLeftClick();
				}
				break;
			case R.id.album_bottom_middle_text:
				if (bottomBarListeners != null) {
					bottomBarListeners.onMiddleClick();
				}
				break;
		}
	}

	/**
	 * true greys out all three bottom texts and makes them unclickable; false restores the enabled
	 * colour. Callers pass whether the selection is empty.
	 */
	protected void setBottomActionsDisabled(boolean isEmpty) {
		if (isEmpty) {
			bottomRightText.setTextColor(AppUtils.getColorOrDefault(R.color.cc14));
			bottomLeftText.setTextColor(AppUtils.getColorOrDefault(R.color.cc14));
			bottomMiddleText.setTextColor(AppUtils.getColorOrDefault(R.color.cc14));
			bottomRightText.setClickable(false);
			bottomLeftText.setClickable(false);
			bottomMiddleText.setClickable(false);
		} else {
			bottomRightText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
			bottomLeftText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
			bottomMiddleText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
			bottomRightText.setClickable(true);
			bottomLeftText.setClickable(true);
			bottomMiddleText.setClickable(true);
		}
	}

	/**
	 * The array length equals the selection size, and the order follows the HashMap's iteration,
	 * not the grid.
	 */
	final long[] getSelectedIds() {
		final long ids[] = new long[selectedPhotos.size()];
		int idx = 0;
		Set<JyGroupAlbumPhoto> set = selectedPhotos.keySet();
		for (JyGroupAlbumPhoto photo : set) {
			ids[idx++] = photo.getPhotoId();
		}
		return ids;
	}

	/**
	 * Own photo ids are packed at the front; the slots left over stay 0.
	 */
	final long[] getOwnSelectedIds() {
		final long ids[] = new long[selectedPhotos.size()];
		int idx = 0;
		Set<JyGroupAlbumPhoto> set = selectedPhotos.keySet();
		for (JyGroupAlbumPhoto photo : set) {
			if (photo.getUid() == LoginUserManager.getInstance().getUid()) {
				ids[idx++] = photo.getPhotoId();
			}
		}
		return ids;
	}

	/**
	 * true when any id is non-zero; an empty array gives false.
	 */
	protected boolean hasSelection(long ids[]) {
		boolean has = false;
		for (int i = 0; i < ids.length; i++) {
			if (0 != ids[i]) {
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * An empty selection counts as all own and returns true.
	 */
	private boolean isAllOwnPhotos() {
		for (JyGroupAlbumPhoto photo : selectedPhotos.keySet()) {
			if (photo.getUid() != LoginUserManager.getInstance().getUid()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Used for bottom taps in edit mode. Each method acts when called and returns null: right
	 * leaves edit mode, middle saves and left asks to delete.
	 */
	private BottomBarListeners saveBottomBar = new BottomBarListeners() {

		@Override
		View.OnClickListener onRightClick() {
			exitEditMode();
			return null;
		}

		@Override
		View.OnClickListener onMiddleClick() {
			savePhotos();
			return null;
		}

		@Override
		View.OnClickListener onLeftClick() {
			showDeleteDialog();
			return null;
		}
	};

	/**
	 * Gives the title bar a right button that leaves edit mode; left keeps the base null.
	 */
	private BottomBarListeners ownerBottomBar = new BottomBarListeners() {

		@Override
		View.OnClickListener onRightClick() {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitEditMode();
				}
			};
		}
	};

	/**
	 * Used for bottom taps outside edit mode: right enters edit mode and left opens the picker.
	 */
	private BottomBarListeners selectBottomBar = new BottomBarListeners() {

		@Override
		View.OnClickListener onRightClick() {
			enterEditMode();
			return null;
		}

		@Override
		View.OnClickListener onLeftClick() {
			openPhotoPicker();
			return null;
		}
	};

	/**
	 * In edit mode, back only leaves edit mode and returns false without passing the key to super,
	 * so the screen stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
			exitEditMode();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * albumId 0 hides the upload text. Otherwise it is enabled for those the check below allows
	 * and greyed out and unclickable for everyone else.
	 */
	final void updateBottomText() {
		if (albumId == 0) {
			bottomLeftText.setTextColor(AppUtils.getColorOrDefault(R.color.cc14));
			bottomLeftText.setClickable(false);
			bottomLeftText.setVisibility(View.INVISIBLE);
		}
		// uploading is allowed for the album's creator and for the group owner or admins
		else if (albumUid == LoginUserManager.getInstance().getUid() || GroupUtils.isOwner(currentMember) || GroupUtils.isAdmin(currentMember)) {
			bottomLeftText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
			bottomLeftText.setClickable(true);
		} else {
			bottomLeftText.setTextColor(AppUtils.getColorOrDefault(R.color.cc14));
			bottomLeftText.setClickable(false);
		}
	}

}
