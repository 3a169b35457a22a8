/*
 * Shows one group of emoticons from PhizCache, chosen by the position argument, as a ViewPager of
 * grid pages with a row of indicator dots. Layout ids, page size and optional feed reply data
 * arrive as arguments and are read in onCreate. onCreateView inflates the layout, binds the pager
 * and indicator, and posts PhizPageBuilderTask so pages are built after the view is returned. Item
 * clicks and GIF taps go to the host's PhizSelectListener with the feed data. A GIF long press
 * sends a Fresco image request to PhizPageCallback, and a release or view teardown sends onClose.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdarex.withu.R;
import com.obdarex.withu.emoticon.PhizCache;
import com.obdarex.withu.emoticon.PhizItem;
import com.obdarex.withu.views.ChatGifImageView;

import java.util.List;

public class PhizFragment extends QinJianBaseFragment implements
		ChatGifImageView.OnGifActionListener {

	/**
	 * These ids are held per instance, read in onCreate from that instance's arguments.
	 */
	private int layoutId;
	int gridLayoutId;
	int gridAdapterLayoutId;
	private int position;

	private PhizPageCallback pageListener;
	private PhizSelectListener itemListener;

	ViewPager viewPager;
	/**
	 * The default 8 is replaced in onCreate by key_size, which both newInstance methods set.
	 * computePageCount divides by the value it is given, so zero would throw ArithmeticException.
	 */
	int pageSize = 8;
	/**
	 * onPageSelected reads indicatorViews for indices below pageCount, so that list must hold at
	 * least pageCount views.
	 */
	int pageCount;
	/**
	 * Bound to the looper of the thread that constructs the fragment; postLayout posts the
	 * page-building task to it.
	 */
	private Handler handler = new Handler();
	List<PhizItem> faces;
	List<View> pageViews;
	LinearLayout pageIndicator;
	List<ImageView> indicatorViews;
	protected long feedReplyUid ;
	protected String feedAtUids ;
	protected long time ;


	public interface PhizPageCallback {
		void onImageRequest(ImageRequest request, int position);

		void onClose();
	}

	public interface PhizSelectListener {
		void onEmojiconClicked(PhizItem emojicon);
		void onPhizSelectedWithInfo(PhizItem emojicon, long feedReplyUid,String feedAtUids, long time);
	}

	class PhizPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Exactly one dot ends up selected, the one for the page now shown.
			for (int i = 0; i < pageCount; i++) {
				ImageView indicatorView = indicatorViews.get(i);
				if (i == position) {
					indicatorView.setSelected(true);
				} else {
					indicatorView.setSelected(false);
				}
			}
		}

	}

	public static PhizFragment newInstance(int position, int fragmentResId, int gridResId, int gridItemResId, int pageSize) {
		PhizFragment fragment = new PhizFragment();
		Bundle args = new Bundle();
		args.putInt("key_position", position);
		args.putInt("ID_FragmentInflateLayout", fragmentResId);
		args.putInt("ID_GridViewInflateLayout", gridResId);
		args.putInt("ID_GridViewAdapterInflateLayout", gridItemResId);
		args.putInt("key_size", pageSize);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Used when selections must carry feed reply data. The shorter overload leaves it unset, so
	 * onCreate falls back to -1, an empty string and -1.
	 */
	public static PhizFragment newInstance(int position, int fragmentResId, int gridResId, int gridItemResId, int pageSize, long feedReplyUid , String feedAtUids, long time) {
		PhizFragment fragment = new PhizFragment();
		Bundle args = new Bundle();
		args.putInt("key_position", position);
		args.putInt("ID_FragmentInflateLayout", fragmentResId);
		args.putInt("ID_GridViewInflateLayout", gridResId);
		args.putInt("ID_GridViewAdapterInflateLayout", gridItemResId);
		args.putInt("key_size", pageSize);

		args.putLong("key_feedreplyuid", feedReplyUid);
		args.putString("key_feedatuids", feedAtUids);
		args.putLong("key_time", time);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both interfaces, or these casts throw
		// ClassCastException.
		pageListener = (PhizPageCallback) activity;
		itemListener = (PhizSelectListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt("key_position");
		layoutId = getArguments().getInt("ID_FragmentInflateLayout");
		gridLayoutId = getArguments().getInt("ID_GridViewInflateLayout");
		gridAdapterLayoutId = getArguments().getInt("ID_GridViewAdapterInflateLayout");
		pageSize = getArguments().getInt("key_size");

		feedReplyUid = getArguments().getLong("key_feedreplyuid", -1);
		feedAtUids = getArguments().getString("key_feedatuids", "");
		time = getArguments().getLong("key_time", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(layoutId, container, false);
		bindViews(view);
		postLayout();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Sends onClose to the host on view teardown as well as on GIF release.
		notifyClosed();
	}

	private void bindViews(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.phiz_viewpaper);
		pageIndicator = (LinearLayout) view.findViewById(R.id.phiz_page);
	}

	private void sendImageRequest(ImageRequest request) {
		if (pageListener != null) {
			pageListener.onImageRequest(request, position);
		}
	}

	private void notifyClosed() {
		if (pageListener != null) {
			pageListener.onClose();
		}
	}

	private void postLayout() {
		handler.post(new PhizPageBuilderTask(this));
	}

	/**
	 * Loads the group's items into faces and sets pageCount by ceiling division using the
	 * parameter, not the field. 20 items at 8 per page gives 20 % 8 = 4, so 20 / 8 + 1 = 3 pages;
	 * 16 items give 2, and an empty group gives 0.
	 */
	@SuppressLint("UseSparseArrays")
	void computePageCount(int pageSize) {
		this.faces = PhizCache.getInstance().getGroupItems(position);
		int size = faces.size();
		this.pageCount = size % pageSize == 0 ? size / pageSize : size
				/ pageSize + 1;
	}

	@Override
	public void onGifLongPress(View view) {
		Object tag = view.getTag();
		// Only views tagged with a PhizItem trigger a request, built from that item's resource id
		// and sent with this fragment's group position.
		if (tag != null && tag instanceof PhizItem) {
			PhizItem item = (PhizItem) tag;
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(item.getResId()).build();
			sendImageRequest(imageRequest);
		}
	}

	@Override
	public void onGifRelease() {
		notifyClosed();
	}

	@Override
	public void onGifClick(View view) {
		Object tag = view.getTag();
		if (tag != null && tag instanceof PhizItem) {
			PhizItem item = (PhizItem) tag;
			if(itemListener != null) {
				// Both callbacks fire for each pick, the plain one first and then the one with the
				// feed reply data.
				itemListener.onEmojiconClicked(item);
				itemListener.onPhizSelectedWithInfo(item, feedReplyUid, feedAtUids, time);
			}
		}
	}

	public class PhizItemClickListener implements AdapterView.OnItemClickListener {

		private List<PhizItem> items;

		public PhizItemClickListener(List<PhizItem> items) {
			this.items = items;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position here is the index within this grid page's item list, not within the whole
			// group.
			if(itemListener != null) {
				itemListener.onEmojiconClicked(items.get(position));
				itemListener.onPhizSelectedWithInfo(items.get(position), feedReplyUid, feedAtUids, time);
			}
		}
	}
}
