/*
 * Supplies rows for an Android list of albums, each showing the album title, its photo total and
 * the first preview image. setAlbums copies the given list and asks the list to redraw. getView
 * then either inflates a new row or reuses a recycled one, and keeps the row's child views in a
 * holder stored as the view's tag.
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

import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

import java.util.ArrayList;
import java.util.List;

public class AlbumMoveAdapter extends BaseAdapter {
	
	final int previewCount = 3;
	
	private Context context;
	
	/**
	 * Replaced as a whole by setAlbums and never edited in place; the positions passed to getItem
	 * and getView index into it.
	 */
	private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();

	public class AlbumMoveViewHolder {
		
		public TextView nameText;
		
		public TextView countText;
		
		public ImageView coverImage;
		
		public ImageView moreImage;
		
	}
	
	@SuppressLint("UseSparseArrays")
	public AlbumMoveAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Copies the list, so later changes to the caller's list do not show until setAlbums runs
	 * again; a null argument throws from the ArrayList constructor.
	 */
	public void setAlbums(List<AlbumInfo> itemList) {
		albums = new ArrayList<AlbumInfo>(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (albums == null || albums.size() == 0) {
			return 0;
		} else {
			return albums.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an album across setAlbums calls.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AlbumMoveViewHolder holder = null;
		AlbumInfo item = albums.get(position);
		
		// A null convertView means there is no recycled row, so a new row is inflated and its
		// views are looked up once; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			view = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_group_album_move_item, null, false);
			holder = new AlbumMoveViewHolder();
			holder.nameText = (TextView)view.findViewById(R.id.listitem_group_album_move_item_name);
			holder.countText = (TextView)view.findViewById(R.id.listitem_group_album_move_item_number);
			holder.coverImage = (ImageView)view.findViewById(R.id.listitem_group_album_move_item_img);
			holder.moreImage = (ImageView)view.findViewById(R.id.listitem_group_album_move_item_img_more);
			
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (AlbumMoveViewHolder)view.getTag();
		}
		
		holder.nameText.setText(item.getTitle());
		// A total of 12 is shown as "(12)".
		holder.countText.setText("(" + item.getTotal() + ")");
		
		// The more arrow shows only for albums that hold at least one photo.
		if(item.getTotal() > 0){
			holder.moreImage.setVisibility(View.VISIBLE);
		}else {
			holder.moreImage.setVisibility(View.GONE);
		}
		
		List<String>  previews = item.getPhotoPreviews();
		if(previews != null && previews.size() > 0){
			ImageLoaderHelper.displayImage(previews.get(0), holder.coverImage, new LoadParam());
		}else {
			// Clearing the drawable keeps a recycled row from showing the previous album's cover.
			holder.coverImage.setImageDrawable(null);
		}
		
		return view;
	}

}
