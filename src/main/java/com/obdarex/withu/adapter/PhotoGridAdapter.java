/*
 * Supplies cells for a group album photo grid, showing each photo with badges for the current
 * user's uploads, the media type and a label count. In edit mode every cell also shows a checkbox
 * whose state is read from and written to the GroupAlbumCallback selector, so the selection is
 * kept outside the adapter and survives row recycling. Cell taps go to PhotoSelectListener by
 * position. Checkbox taps toggle the selection in edit mode and act as a cell tap otherwise.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.GroupAlbumCallback;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	final int columnCount = 3;

	private Context context;

	private GroupAlbumCallback selector;

	private List<JyGroupAlbumPhoto> photos = new ArrayList<JyGroupAlbumPhoto>();

	/**
	 * A boxed Boolean, set through setEditMode and read by getView and by the checkbox listener.
	 */
	private Boolean editMode = false;

	public class PhotoViewHolder {

		public ImageView image;

		public ImageView checkBox;

		public ImageView meIcon;

		public ImageView typeIcon;

		public TextView labelText;

	}

	public interface PhotoSelectListener {

		void onPhotoClick(int position);
	}

	private PhotoSelectListener listener;

	@SuppressLint("UseSparseArrays")
	public PhotoGridAdapter(Context context, GroupAlbumCallback selector, PhotoSelectListener listener) {
		this.context = context;
		this.selector = selector;
		this.listener = listener;
	}

	/**
	 * Copies the list, so later changes to the caller's list do not show until the next call.
	 */
	public void setPhotos(List<JyGroupAlbumPhoto> itemList) {
		photos = new ArrayList<JyGroupAlbumPhoto>(itemList);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (photos == null || photos.size() == 0) {
			return 0;
		} else {
			return photos.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PhotoViewHolder holder = null;
		JyGroupAlbumPhoto item = photos.get(position);

		if (convertView == null) {
			view = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_group_album_photo_item, null, false);
			holder = new PhotoViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.listitem_group_album_photo_item_img);
			holder.checkBox = (ImageView) view.findViewById(R.id.listitem_group_album_photo_item_img_checkbox);
			holder.typeIcon = (ImageView) view.findViewById(R.id.listitem_group_album_photo_item_img_type);
			holder.meIcon = (ImageView) view.findViewById(R.id.listitem_group_album_photo_item_img_me);
			holder.labelText = (TextView) view.findViewById(R.id.listitem_group_album_photo_item_label_number);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PhotoViewHolder) view.getTag();
		}

		// checkbox
		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// Selection state is read from selector on every bind, so a recycled cell shows the
			// right mark for its new photo.
			if (selector.isSelected(item)) {
				holder.checkBox.setImageResource(R.drawable.n_i_yixuanquan54);
			} else {
				holder.checkBox.setImageResource(R.drawable.n_b_daixuanquan54);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// The me badge shows when the photo's user id equals the logged-in user's uid.
		if (item.getUserId() == LoginUserManager.getInstance().getUid()) {
			holder.meIcon.setVisibility(View.VISIBLE);
		} else {
			holder.meIcon.setVisibility(View.GONE);
		}

		int fileType = MediaFormatUtil.checkGifType(item.getUrl());
		// Only a result of 2 from checkGifType shows the type icon.
		if (2 == fileType) {
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}

		int count = item.getLabelCount();
		// A count of 3 shows "3"; zero or less hides the label.
		if (count > 0) {
			holder.labelText.setText(String.valueOf(count));
			holder.labelText.setVisibility(View.VISIBLE);
		} else {
			holder.labelText.setVisibility(View.GONE);
		}
		
		// New listeners are attached on every bind so they hold this cell's photo, checkbox and
		// position, not those of the recycled row.
		view.setOnClickListener(new PhotoClickListener(item, holder.checkBox, position));
		holder.checkBox.setOnClickListener(new CheckBoxClickListener(item, holder.checkBox, position));
		// The image load runs on every bind and replaces whatever the recycled cell showed before.
		ImageLoaderHelper.displayImage(item.getUrl(), holder.image, new LoadParam());
		return view;
	}
	
	public class PhotoClickListener implements View.OnClickListener {

		private int position;

		/**
		 * Only the index is kept; the item and checkbox arguments are not stored.
		 */
		public PhotoClickListener(JyGroupAlbumPhoto item, ImageView checkBox, int index) {
			position = index;
		}

		@Override
		public void onClick(View v) {
			// With a null listener, taps do nothing.
			if (listener != null) {
				listener.onPhotoClick(position);
			}
		}
	}


	public class CheckBoxClickListener implements View.OnClickListener {

		private JyGroupAlbumPhoto photo;

		private ImageView checkBox;

		private int position;

		public CheckBoxClickListener(JyGroupAlbumPhoto item, ImageView view, int index) {
			photo = item;
			checkBox = view;
			position = index;
		}

		@Override
		public void onClick(View v) {
			// The checkbox image is swapped directly instead of redrawing the whole grid; outside
			// edit mode the tap is forwarded like a cell tap.
			if (editMode) {
				if (selector.isSelected(photo)) {
					selector.deselect(photo);
					checkBox.setImageResource(R.drawable.n_b_daixuanquan54);
				} else {
					selector.select(photo);
					checkBox.setImageResource(R.drawable.n_i_yixuanquan54);
				}
			} else {
				listener.onPhotoClick(position);
			}
		}
	}

	/**
	 * Does not call notifyDataSetChanged, so visible cells keep their old checkbox state until the
	 * grid is redrawn.
	 */
	public void setEditMode(Boolean enable) {
		editMode = enable;
	}

}
