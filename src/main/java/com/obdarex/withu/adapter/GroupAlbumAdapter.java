/*
 * Supplies rows for a group's album list. Each row shows the title and photo total, up to four
 * preview thumbnails with a type badge, and an add-photos control that also shows upload progress.
 * setAlbums replaces the album list and updateProgress records the latest upload event for each
 * album id; both trigger a redraw. getView combines each album with any stored event for it. A tap
 * on the add control must pass a network check and an upload-running check before AlbumAddListener
 * is called.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.PhotoUploadManager;
import com.obdarex.withu.event.GroupUpdateEvent;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAlbumAdapter extends BaseAdapter {
	
	final int previewCount = 3;
	
	private Context context;
	
	private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
	
	/**
	 * Holds the latest upload event for each album id; entries stay after they reach the maximum,
	 * so a finished album keeps showing its completed state.
	 */
	private LongSparseArray<GroupUpdateEvent> progressMap = new LongSparseArray<GroupUpdateEvent>();
	
	private boolean hideAddButton;
	
	public class GroupAlbumViewHolder {
		
		public TextView nameText;
		
		public TextView countText;
		
		public LinearLayout previewLayout;
		
		/**
		 * The four slots match the loop in getView, which visits previewCount + 1 indexes.
		 */
		public ImageView[] previewImages = new ImageView[4];
		
		public ImageView[] previewTypeImages = new ImageView[4];
		
		public ImageView addImage;
		
		public LinearLayout addLayout;
		
		public LinearLayout addButton;
		
		public ProgressBar progressBar;
		
	}
	
	public class AlbumAddClickListener implements View.OnClickListener {
    	
    	private AlbumInfo album;
    	
    	public AlbumAddClickListener(AlbumInfo item) {
    		album = item;
    	}

		@Override
		public void onClick(View v) {
			// When there is no usable network, or PhotoUploadManager reports a running upload, a
			// toast is shown and the listener is not called.
			if (!AppUtils.hasUsableNetwork(QinJianApplication.getInstance())){
				ToastUtils.show(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
				return;
			}

			if (PhotoUploadManager.getInstance().isRunning()){
				ToastUtils.show(AppUtils.getStringRes(R.string.group_album_photo_uploading_tips));
				return;
			}

			addListener.onAddClick(album);
		}
    	
    }
	
	public interface AlbumAddListener{

		void onAddClick(AlbumInfo item);

	}
	
	private AlbumAddListener addListener;

	@SuppressLint("UseSparseArrays")
	public GroupAlbumAdapter(Context context, AlbumAddListener addListener, boolean hideAddButton) {
		this.context = context;
		this.hideAddButton = hideAddButton;
		this.addListener = addListener;
	}
	
	public void setAlbums(List<AlbumInfo> itemList) {
		albums = new ArrayList<AlbumInfo>(itemList);
		notifyDataSetChanged();
	}

	/**
	 * Each event replaces the previous one for the same album id, so only the newest progress is
	 * drawn.
	 */
	public void updateProgress(GroupUpdateEvent event) {
		progressMap.put(event.getAlbumId(), event);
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		GroupAlbumViewHolder holder = null;
		
		AlbumInfo item = albums.get(position);
		
		if (convertView == null) {
			view = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_group_album_item, null, false);
			holder = new GroupAlbumViewHolder();
			holder.nameText = (TextView)view.findViewById(R.id.listitem_group_album_item_name);
			holder.countText = (TextView)view.findViewById(R.id.listitem_group_album_item_updata);
			holder.addImage = (ImageView)view.findViewById(R.id.listitem_group_album_item_add_img);
			holder.progressBar = (ProgressBar)view.findViewById(R.id.listitem_group_album_item_progressbar);
			holder.previewLayout = (LinearLayout)view.findViewById(R.id.listitem_group_album_item_preview_layout);
			holder.previewImages[0] = (ImageView)view.findViewById(R.id.listitem_group_album_item_preview_img);
			holder.previewImages[1] = (ImageView)view.findViewById(R.id.listitem_group_album_item_preview_img1);
			holder.previewImages[2] = (ImageView)view.findViewById(R.id.listitem_group_album_item_preview_img2);
			holder.previewImages[3] = (ImageView)view.findViewById(R.id.listitem_group_album_item_preview_img3);
			holder.previewTypeImages[0] = (ImageView)view.findViewById(R.id.listitem_group_album_item_preview_imgtype);
			holder.previewTypeImages[1] = (ImageView)view.findViewById(R.id.listitem_group_album_item_preview_imgtype1);
			holder.previewTypeImages[2] = (ImageView)view.findViewById(R.id.listitem_group_album_item_preview_imgtype2);
			holder.previewTypeImages[3] = (ImageView)view.findViewById(R.id.listitem_group_album_item_preview_imgtype3);
			holder.addLayout = (LinearLayout)view.findViewById(R.id.listitem_group_album_item_add_layout);
			holder.addButton = (LinearLayout)view.findViewById(R.id.listitem_group_album_item_add);
			
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (GroupAlbumViewHolder)view.getTag();
		}
		
		// Listeners are set on every bind because rows are recycled and must point at the current
		// album.
		holder.addButton.setOnClickListener(new AlbumAddClickListener(item));
		// With hideAddButton, the count text gets no listener and is hidden together with the add
		// image; the progress branch below can still show them again.
		if(hideAddButton){
			holder.countText.setVisibility(View.GONE);
			holder.addImage.setVisibility(View.GONE);
		}else {
			holder.countText.setOnClickListener(new AlbumAddClickListener(item));
		}
		
		// An album titled Trip with 5 photos shows "Trip | 5".
		String nameText = item.getTitle() + " | " + item.getTotal();
		holder.nameText.setText(nameText);
		
		if(item.getTotal() > 0){
			List<String>  previews = item.getPhotoPreviews();
			
			// Runs for indexes 0 to 3. With two non-empty preview URLs, slots 0 and 1 show images
			// and slots 2 and 3 are hidden; an empty URL hides its own slot without shifting the
			// others.
			for (int i = 0; i < previewCount + 1; i++) {
				
				// This check does not depend on i, so each pass sets the same layout visibility;
				// an album with a total above zero but no previews still shows the add layout.
				if(previews != null && previews.size() > 0){
					holder.addLayout.setVisibility(View.GONE);
					holder.previewLayout.setVisibility(View.VISIBLE);
					
					if(i < previews.size() ){
						if(!TextUtils.isEmpty(previews.get(i))){
							this.showPreviewImage(holder.previewImages[i],previews.get(i),holder.previewTypeImages[i]);
						}else {
							this.hidePreviewImage(holder.previewImages[i],holder.previewTypeImages[i]);
						}
					}else {
						this.hidePreviewImage(holder.previewImages[i],holder.previewTypeImages[i]);
					}
					
				} else {
					
					holder.addLayout.setVisibility(View.VISIBLE);
					holder.previewLayout.setVisibility(View.GONE);
				}
				
			}
		}else { 
			holder.addLayout.setVisibility(View.VISIBLE);
			holder.previewLayout.setVisibility(View.GONE);
		}
		
		// Progress 3 of 10 shows the bar and the text "3/10" in place of the add image; progress
		// equal to max hides the bar and brings back the add image.
		GroupUpdateEvent event = progressMap.get(item.getAlbumId());
		if (event != null) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setMax(event.getMax());
			holder.progressBar.setProgress(event.getProgress());
			
			if (event.getProgress() != event.getMax()){
				holder.addImage.setVisibility(View.GONE);
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText(event.getProgress() + "/" + event.getMax());
			}else {
				holder.addImage.setVisibility(View.VISIBLE);
				holder.countText.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			}
		}else {
			holder.progressBar.setVisibility(View.GONE);
			holder.addImage.setVisibility(hideAddButton ? View.GONE : View.VISIBLE);
			holder.countText.setVisibility(hideAddButton ? View.GONE : View.VISIBLE);
			holder.countText.setText(R.string.group_album_add_photos);
		}
		
		return view;
	}
	
	private void hidePreviewImage(ImageView imageView,ImageView imgGifType){
		// INVISIBLE keeps the slot's space, so the visible previews stay in their grid positions.
		imageView.setVisibility(View.INVISIBLE);
		imgGifType.setVisibility(View.GONE);
	}
	
	private void showPreviewImage(ImageView imageView,String url,ImageView imgGifType){
		ImageLoaderHelper.displayImage(url, imageView, new LoadParam());
		imageView.setVisibility(View.VISIBLE);
		// Only a result of 2 shows the type badge over the thumbnail.
		int fileType = MediaFormatUtil.checkGifType(url);
		if(2 == fileType){
			imgGifType.setVisibility(View.VISIBLE);
		}else {
			imgGifType.setVisibility(View.GONE);
		}
	}

}
