/*
 * Shows media full screen in a ViewPager with a checkbox that mirrors and changes whether the
 * current item is selected. photoMode picks the data: queried media for toId and resourceType, or
 * otherwise the provider's current selection; both lists are copied when the view is built. The
 * host activity supplies the PhotoManager that holds selection state and the two listeners. Page
 * changes refresh the checkbox through updateCheckState. Checkbox changes go through
 * updateCurrentSelection, which applies size and count limits before toggling and syncing. Type 1
 * hides the checkbox and reports a pick to the host instead.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.EditModeListener;
import com.obdarex.withu.activity.callback.PhotoManager;
import com.obdarex.withu.activity.callback.PhotoPickListener;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.adapter.PicturePagerAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.TipManager;

import java.util.ArrayList;
import java.util.List;

public class PictureBigFragment extends QinJianBaseFragment implements ViewPager.OnPageChangeListener, PhotoPickListener, CheckBoxView.OnCheckChangedListener{

	PhotoManager photoProvider;
	private int position;
	public int toId;
	public int resourceType;
	public String name;
	private ViewPager pager;
	private PicturePagerAdapter adapter;
	private int type;
	private CheckBoxView checkBox;
	private PhotoPickListener selectListener;
	private EditModeListener actionListener;
	private List<JyPhoto> photos;
	private ArrayList<JyPhoto> videos;
	private boolean photoMode = true;

	/**
	 * photoMode is stored under key_content, and onCreate reads it back with true as the default.
	 */
	public static PictureBigFragment newInstance(boolean photoMode, int type, int position, int toId, String name, int resourceType) {
		PictureBigFragment myFragment = new PictureBigFragment();
		Bundle args = new Bundle();
		args.putBoolean("key_content", photoMode);
		args.putInt("key_type", type);
		args.putInt("key_position", position);
		args.putInt("key_to_id", toId);
		args.putString("key_name", name);
		args.putInt("key_resource_type", resourceType);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public void onPageSelected(int position) {
		updateCheckState(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onCheckChanged(int pos, boolean isChecked) {
		// In type 1, checking asks the host to send the pick. Unchecking in type 1, and every change in
		// other types, goes through the selection logic.
		if (isChecked && selectListener != null && type == 1) {
			selectListener.onPhotoPicked();
		} else {
			updateCurrentSelection();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		photoProvider = (PhotoManager) activity;
		selectListener = (PhotoPickListener) activity;
		// The host activity must implement all three interfaces, or these casts throw
		// ClassCastException.
		actionListener = (EditModeListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoMode = getArguments().getBoolean("key_content", true);
		type = getArguments().getInt("key_type");
		position = getArguments().getInt("key_position");
		toId = getArguments().getInt("key_to_id");
		name = getArguments().getString("key_name");
		resourceType = getArguments().getInt("key_resource_type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo_big, container, false);
		initViews(view);
		getSelectedPhotos();
		return view;
	}

	private void initViews(View view) {
		setupTitleBar(view);
		pager = (ViewPager) view.findViewById(R.id.picture_viewpager);
		pager.setOnPageChangeListener(this);
		// new ArrayList copies the element references, so later changes to the provider's lists
		// are not seen by this pager.
		photos = new ArrayList<>(photoProvider.queryMedia(toId, resourceType));
		videos = new ArrayList<>(photoProvider.getSelectedPhotos());
		adapter = new PicturePagerAdapter(activity, photoMode, photos, videos, actionListener, this, toId, name);
		pager.setAdapter(adapter);
		pager.setPageMargin(AppUtils.dpToPxApp(15.0F));
		adapter.notifyDataSetChanged();
		// The pager jumps to the starting page without animation and sets that page's checkbox
		// directly. setupTitleBar has already assigned checkBox, which updateCheckState needs.
		pager.setCurrentItem(position, false);
		updateCheckState(position);
	}

	private void updateCheckState (int currentIndex) {
		if (photoMode) {
			// An index past the end leaves the checkbox unchanged and skips pauseVideos. In photo
			// mode the item comes from the provider by index, not from the copied list.
			if (currentIndex >= photos.size()) {
				return;
			}
			JyPhoto photo = photoProvider.getPhoto(currentIndex);
			if (photoProvider.isSelected(photo)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		} else {
			if (currentIndex >= videos.size()) {
				return;
			}
			JyPhoto photo = videos.get(currentIndex);
			if (photoProvider.isSelected(photo)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}
		adapter.pauseVideos(pager, currentIndex);
	}

	private void setupTitleBar(View view) {
		view.findViewById(R.id.title_layout).setOnTouchListener(new PictureBigTouchListener(this));
		view.findViewById(R.id.title_left_img).setOnClickListener(new PictureBigClickListener(this));
		checkBox = (CheckBoxView) view.findViewById(R.id.picture_viewpager_checkbox);
		// The listener stays attached while the checkbox is hidden, since onPhotoPicked still
		// flips the checkbox from code.
		if (type == 1) {
			checkBox.setVisibility(View.GONE);
		}
		checkBox.setOnCheckChangedListener(this);
	}



	private void updateCurrentSelection() {
		JyPhoto photo;
		if (photoMode) {
			// An empty list or a current page past its end changes nothing.
			if (photos.isEmpty() || pager.getCurrentItem() >= photos.size()) {
				return;
			}
			photo = photoProvider.getPhoto(pager.getCurrentItem());
		} else {
			if (videos.isEmpty() || pager.getCurrentItem() >= videos.size()) {
				return;
			}
			photo = videos.get(pager.getCurrentItem());
		}

		// a GIF larger than 3 MB cannot be selected
		if (!photoProvider.isSinglePick() && MediaFormatUtil.checkGifType(photo.getLargePicture()) == 2
				&& FileUtils.getFileSize(photo.getLargePicture()) > 3145728L) {
			// A rejected item is unchecked and a tip is shown. The GIF limit applies only outside
			// single-pick mode.
			checkBox.setChecked(false);
			TipManager.getInstance().showTip(R.string.chat_giftobig);
		} else if (photo.getType() == 2 && photoProvider.exceedsVideoLimit(photo)) {
			checkBox.setChecked(false);
			TipManager.getInstance().showTip(R.string.picture_video_select_size_too_big);
		} else {
			// This runs before checkLimitReached, whose result decides the rest.
			if (photoProvider.isSinglePick()) {
				photoProvider.clearSelection();
			}
			// When the limit is reached the box is unchecked, and the tip names getMaxCount for
			// the item's type. Type 1 uses the picture text and other types use the video text.
			if (photoProvider.checkLimitReached(photo)) {
				checkBox.setChecked(false);
				String tip;
				if (photo.getType() == 1) {
					tip = activity.getResources().getString(R.string.picture_select_too_much, photoProvider.getMaxCount(photo.getType()));
				} else {
					tip = activity.getResources().getString(R.string.picture_video_select_too_much, photoProvider.getMaxCount(photo.getType()));
				}
				TipManager.getInstance().showTip(tip);
			} else {
				// The checkbox follows toggleSelection's result, the provider is synced, and in
				// type 1 the host is told a pick was made.
				if (photoProvider.toggleSelection(photo)) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				photoProvider.sync();
				if (selectListener != null && type == 1) {
					selectListener.onPhotoPicked();
				}
			}
		}
	}

	public void getSelectedPhotos() {

	}

	@Override
	public void onPhotoPicked() {
		// Flips the box and replays the change through onCheckChanged, whose pos argument is
		// unused. In type 1 a new check calls the host's onPhotoPicked, and any other case runs
		// updateCurrentSelection.
		checkBox.setChecked(!checkBox.isChecked());
		onCheckChanged(0, checkBox.isChecked());
	}
}
