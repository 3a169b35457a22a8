/*
 * Lists the device's image folders, plus one entry for all videos, for the hosting picture
 * activity. onAttach binds the host and reads the resource type. onCreateView wires the list, then
 * loadFolders posts a load task. queryImageFolders adds one PictureInfo per image bucket to the
 * shared folders list, and queryVideos puts a single video entry at its front. sortFolders returns
 * a reordered copy with camera folders first; both queries read through the base class's activity
 * field, so they need onAttach to have run.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.PictureActivity;
import com.obdarex.withu.activity.callback.PhotoManager;
import com.obdarex.withu.activity.entity.PictureInfo;
import com.obdarex.withu.adapter.FolderAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PictureFolderFragment extends QinJianBaseFragment {

	PictureActivity pictureActivity;
	/**
	 * Shared result list filled by both query methods; an entry equal, by PictureInfo.equals, to
	 * one already present is not added again.
	 */
	List<PictureInfo> folders = new ArrayList<PictureInfo>();
	int resourceType;
	ListView listView;
	FolderAdapter folderAdapter;
	private PhotoManager photoProvider;
	@SuppressLint("HandlerLeak")
	Handler handler = new PictureFolderHandler(this);

	public static PictureFolderFragment newInstance(int resourceType) {
		PictureFolderFragment fragment = new PictureFolderFragment();
		Bundle args = new Bundle();
		args.putInt("key_resource_type", resourceType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host is a PictureActivity that also
		// implements PhotoManager.
		pictureActivity = (PictureActivity) activity;
		photoProvider = (PhotoManager) activity;
		resourceType = getArguments().getInt("key_resource_type");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_picture_folder, container, false);
		initListView(rootView);
		loadFolders();
		rootView.setOnTouchListener(new PictureFolderTouchListener(this));
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initListView(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.picture_folder_mainlist);
		listView.setOnItemClickListener(new PictureFolderItemClickListener(this));
		listView.setOnScrollListener(new PictureFolderScrollListener(this));
	}

	public void loadFolders() {
		// Unless external storage is mounted, nothing is queried and no loading dialog is shown.
		if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
			showLoading();
			// A Handler built without a looper binds to the calling thread, so the task runs later
			// on this same thread, after the current callback such as onCreateView returns, not on
			// a background thread.
			Handler handler = new Handler();
			handler.post(new PictureFolderLoadTask(this));
		}
	}

	final void queryImageFolders() {
		Cursor cursor_total = null;
		try {
			String[] selectColumns = new String[] { Images.ImageColumns.BUCKET_ID, Images.ImageColumns.BUCKET_DISPLAY_NAME, Images.ImageColumns._ID, Images.ImageColumns.DATA, Images.ImageColumns.ORIENTATION,
					"count(*)" };

			// the "group by" clause is appended to the selection so that one row is returned per bucket
			StringBuilder selectWhere = new StringBuilder();
			// The clause has a lone ')' and ends in an open 'group by (', so its parentheses
			// balance only once the provider wraps the whole selection in one pair, giving (mime=?
			// OR ... ) AND size>? group by (bucket_id).
			selectWhere.append(Images.ImageColumns.MIME_TYPE).append("=? OR ").append(Images.ImageColumns.MIME_TYPE).append("=? OR ").append(Images.ImageColumns.MIME_TYPE).append("=? OR ")
					.append(Images.ImageColumns.MIME_TYPE).append("=? ) AND ").append(Images.ImageColumns.SIZE).append(">? ").append(" group by (").append(Images.ImageColumns.BUCKET_ID);
			// Arguments bind in order: the four MIME types, then "0" for the size test, so empty
			// files are skipped.
			String[] selectArgs = { "image/jpeg", "image/png", "image/bmp", "image/gif", "0" };
			cursor_total = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selectColumns, selectWhere.toString(), selectArgs, "MAX(datetaken) DESC");

			if (cursor_total != null) {
				if (cursor_total.moveToFirst()) {
					do {
						int bucket_id = cursor_total.getInt(cursor_total.getColumnIndexOrThrow(Images.ImageColumns.BUCKET_ID));
						String bucket_display_name = cursor_total.getString(cursor_total.getColumnIndexOrThrow(Images.ImageColumns.BUCKET_DISPLAY_NAME));
						int _id = cursor_total.getInt(cursor_total.getColumnIndexOrThrow(Images.ImageColumns._ID));
						String _data = cursor_total.getString(cursor_total.getColumnIndexOrThrow(Images.ImageColumns.DATA));
						String orientationStr = cursor_total.getString(cursor_total.getColumnIndexOrThrow(Images.ImageColumns.ORIENTATION));
						Logger.d(tag, "orientation:" + orientationStr);
						PictureInfo f = new PictureInfo();
						f.setPosition(1);
						f.setTotal(1);
						// Here width holds the bucket id, height the id of the row returned for
						// the bucket, path the bucket name and thumbnailPath that row's file path.
						f.setWidth(bucket_id);
						f.setPath(bucket_display_name);
						f.setHeight(_id);
						// Column 5 is count(*), the number of images in the bucket.
						f.setSize(cursor_total.getInt(5));
						f.setThumbnailPath(_data);
						f.setOrientation(orientationStr);
						if (!folders.contains(f)) {
							folders.add(f);
						}
					} while (cursor_total.moveToNext());
				}
			}
		} catch (Exception e) {
			// A failure part-way leaves the entries already added in folders; the finally block
			// still closes the cursor.
			e.printStackTrace();
		} finally {
			if (cursor_total != null) {
				cursor_total.close();
			}
		}
	}

	/**
	 * Adds one entry for all matching MP4 media: count(*) with no group by collapses the matches
	 * into a single row, whose count becomes the size and whose id and path feed the thumbnail.
	 */
	final void queryVideos() {
		StringBuilder cursor_where_total = new StringBuilder();
		cursor_where_total.append(MediaStore.Video.VideoColumns.SIZE + ">0 ");
		cursor_where_total.append(" AND (");
		cursor_where_total.append(MediaStore.Video.VideoColumns.MIME_TYPE + "=? OR ");
		cursor_where_total.append(MediaStore.Video.VideoColumns.MIME_TYPE + "=?)");
		String[] videoMimeType = new String[] { "audio/mp4", "video/mp4" };

		String[] cursor_filed_total = new String[] { MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA, "count(*)" };
		Cursor cursor_total = null;
		try {
			cursor_total = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor_filed_total, cursor_where_total.toString(), videoMimeType, "date_added desc");

			if (cursor_total != null) {
				if (cursor_total.moveToFirst()) {
					do {
						int _id = cursor_total.getInt(cursor_total.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
						String _data = cursor_total.getString(cursor_total.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));

						PictureInfo f = new PictureInfo();
						f.setPosition(3);
						f.setTotal(3);
						f.setWidth(0);
						// The entry takes its label from a string resource and uses 0 where image
						// folders store a bucket id.
						f.setPath(AppUtils.getStringRes(R.string.picture_all_video));
						f.setHeight(_id);
						f.setSize(cursor_total.getInt(2));
						f.setThumbnailPath(_data);
						if (!folders.contains(f)) {
							// Inserting at index 0 puts the video entry ahead of every image
							// folder.
							folders.add(0, f);
						}

					} while (cursor_total.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (cursor_total != null) {
				cursor_total.close();
			}
		}

	}


	/**
	 * Returns a new list and leaves folders as it is. Each path containing DCIM or CAMERA, in any
	 * case, is inserted at index 0, so such folders end up first in reverse order of discovery
	 * while the rest keep their order: [Video, Shots, Camera, DCIM] becomes [DCIM, Camera, Video,
	 * Shots].
	 */
	@SuppressLint("DefaultLocale")
	final List<PictureInfo> sortFolders() {
		List<PictureInfo> temp = new ArrayList<PictureInfo>();
		int i = 0;
		while (i < folders.size()) {
			String pPath = folders.get(i).getPath().toUpperCase();
			if (pPath.contains("DCIM") || pPath.contains("CAMERA")) {
				temp.add(0, folders.get(i));
			} else {
				temp.add(folders.get(i));
			}
			i++;
		}
		return temp;
	}
	
}
