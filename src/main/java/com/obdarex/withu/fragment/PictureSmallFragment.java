/*
 * Shows one folder's media as a three-column grid under a title bar with a preview button.
 * Arguments carry the picker type, folder id, title and resource type; onCreate reads them.
 * onAttach binds the host as PictureActivity, PhotoPickListener and PhotoManager. onCreateView
 * builds the views and adapter and starts the first load on a new thread. Later, updateSelection
 * switches folders in place, reloading only when the folder or resource type changes.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.PictureActivity;
import com.obdarex.withu.activity.callback.PhotoManager;
import com.obdarex.withu.activity.callback.PhotoPickListener;
import com.obdarex.withu.adapter.PictureSmallAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.TitleLayout;

public class PictureSmallFragment extends QinJianBaseFragment implements ProcessListener {
	/**
	 * Folder id of the last reload started by updateSelection; it starts at 0, so a first call
	 * with id 0 and an unchanged resource type does not reload.
	 */
	private int lastToId = 0;
	public RecyclerView recyclerView;
	public int toId;
	public String name;
	private PictureActivity pictureActivity;
	public int type = 0;
	public PictureSmallAdapter pictureAdapter;
	public TitleLayout titleLayout;
	private PhotoPickListener pickerListener;
	public int resourceType;
	public PhotoManager photoProvider;

	public static PictureSmallFragment newInstance(int type, int id, String name, int resourceType) {
		PictureSmallFragment fragment = new PictureSmallFragment();
		Bundle args = new Bundle();
		args.putInt("key_type", type);
		args.putInt("key_to_id", id);
		args.putString("key_name", name);
		args.putInt("key_resource_type", resourceType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("key_type");
		toId = getArguments().getInt("key_to_id");
		name = getArguments().getString("key_name");
		resourceType = getArguments().getInt("key_resource_type");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		pictureActivity = (PictureActivity) activity;
		pickerListener = (PhotoPickListener) activity;
		photoProvider = (PhotoManager) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_photo_small, container, false);
		initViews(rootView);
		initAdapter();
		return rootView;
	}

	private void initViews(View rootView) {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.picture_small_recyclerview);
		titleLayout = (TitleLayout) rootView.findViewById(R.id.titlebar);
		titleLayout.setOnTouchListener(new PictureSmallTouchListener(this));
		titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new PictureSmallClickListener(this));
		titleLayout.setRightButton(AppUtils.getStringRes(R.string.picture_preview), AppUtils.getColorOrDefault(R.color.cc17), new PictureSmallSelectClickListener(this));
		// setRightButton colours the button cc17, so this call turns it grey (cc13) and disabled
		// until preview is enabled.
		setPreviewEnabled(false);
		// A null or empty name falls back to the default title, here and in updateSelection.
		if (TextUtils.isEmpty(name)) {
			titleLayout.setTitle(getResources().getString(R.string.picture_small_title), 0, null);
		} else {
			titleLayout.setTitle(name, 0, null);
		}
		recyclerView.addOnScrollListener(new PictureSmallScrollListener(this));
	}

	public void initAdapter() {
		pictureAdapter = new PictureSmallAdapter(pictureActivity, photoProvider, type);
		// Crop settings come from public fields of the host activity, so onAttach must have run
		// first.
		pictureAdapter.setCropBounds(pictureActivity.clipShapeType, pictureActivity.clipWidth, pictureActivity.clipHeight, pictureActivity.clipSize);
		RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(pictureAdapter);
		pictureAdapter.setSelectionCallback(pickerListener);
		// The first load uses the ids from the arguments and leaves lastToId untouched.
		loadPictures(toId, resourceType);
	}

	public void setPreviewEnabled(boolean isEnable) {
		titleLayout.getRightButton().setEnabled(isEnable);
		if (isEnable) {
			titleLayout.getRightButton().setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
		} else {
			titleLayout.getRightButton().setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
		}
	}

	public void refreshList() {
		if (pictureAdapter != null) {
			pictureAdapter.notifyDataSetChanged();
		}
	}

	public void updateSelection(int selectPosition, String name, int resourceType) {
		this.toId = selectPosition;
		this.name = name;
		if (TextUtils.isEmpty(name)) {
			titleLayout.setTitle(getResources().getString(R.string.picture_small_title), 0, null);
		} else {
			titleLayout.setTitle(name, 0, null);
		}
		// The test uses the old resourceType, which is why the field is only assigned after this
		// block. Example: with lastToId 5, a call with 5 and the same type only retitles; a call
		// with 7 scrolls to the top, records 7 and reloads.
		if (lastToId != selectPosition || resourceType != this.resourceType) {
			recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
			lastToId = selectPosition;
			loadPictures(this.toId, resourceType);
		}
		this.resourceType = resourceType;
	}

	private void loadPictures(int selectedPosition, int selectedResourceType) {
		// Each call starts its own thread running PictureSmallLoadTask for the given folder and
		// type.
		new Thread(new PictureSmallLoadTask(this, selectedPosition, selectedResourceType)).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onProcessEvent(ResponseEntity event) {
		// registerEvents is not overridden, so the base class subscribes this fragment to no event
		// types; this only returns early once detached.
		if (getActivity() == null) {
			return;
		}
	}
}
