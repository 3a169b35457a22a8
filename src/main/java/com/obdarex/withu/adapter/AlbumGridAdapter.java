/*
 * Shows a list of chat media entries as a grid of three square cells per row, packing each row
 * into one inflated list item. setItems copies the list and refreshes. getCount turns the entry
 * count into a row count, and getView maps row r to entries 3r to 3r+2, passing each present entry
 * to bindItem and hiding cells past the end. bindItem sizes the thumbnail, loads the image named
 * by the entry's title, sets the type and sound badges, and attaches a listener that opens
 * AlbumActivity for that entry.
 */
package com.obdarex.withu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ImageSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter
{
    private List<ChatEntity> items;
    /**
     * Cells per row; getCount and getView both index with it, while the constructor divides the
     * width by the literal 3, so the two must change together.
     */
    final int columnCount=3;
    private Context context;
    private float itemWidth;
    @SuppressLint("UseSparseArrays")
	public AlbumGridAdapter(Context context)
    {
    	this.context=context;
    	// Cell side in pixels: screen width less 4 dp less 4 pixels, split three ways. For
    	// example, a 1080-pixel screen where 4 dp is 12 pixels gives (1080-12-4)/3, about 354,
    	// which bindItem truncates to int.
    	itemWidth=(AppUtils.getScreenWidthApp()-AppUtils.dpToPxApp(4.0F)-4)/3;
    }
    public void setItems(List<ChatEntity> Items)
    {
    	// Copies the list, so later changes to the caller's list stay invisible until setItems is
    	// called again.
    	this.items=new ArrayList<ChatEntity>(Items);
    	notifyDataSetChanged();
    }
    @Override
    public int getCount()
    {
    	// Row count is the ceiling of entries/3: 6 entries give exactly 2 rows, 7 give 2 full rows
    	// plus 1, so 3.
    	if(items==null||items.size()==0)
    		return 0;
    	else if(items.size()%columnCount==0)
    		return items.size()/columnCount;
    	else
    		return items.size()/columnCount+1;
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent)
	{
    	ArrayList<AlbumViewHolder> templist=new ArrayList<AlbumViewHolder>();
    	// A new row view gets three holders, one per cell in left-to-right order, stored as its
    	// tag; a recycled view reuses them, so index i in the list always means column i.
    	if (convertView == null)
		{

			convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_album_item, null, false);
			
			AlbumViewHolder holder=new AlbumViewHolder();
			holder.thumbnail=(ImageView)convertView.findViewById(R.id.listitem_album_img);
			holder.soundIcon=(ImageView) convertView.findViewById(R.id.listitem_album_sound);
			holder.typeIcon=(ImageView)convertView.findViewById(R.id.listitem_chatmode_img_type);
			holder.container=convertView.findViewById(R.id.listitem_album_main_layout);
			templist.add(holder);

			holder = new AlbumViewHolder();
			holder.thumbnail=(ImageView)convertView.findViewById(R.id.listitem_album_img2);
			holder.soundIcon=(ImageView) convertView.findViewById(R.id.listitem_album_sound2);
			holder.typeIcon=(ImageView)convertView.findViewById(R.id.listitem_chatmode_img_type2);
			holder.container=convertView.findViewById(R.id.listitem_album_main_layout2);
			templist.add(holder);

			holder=new AlbumViewHolder();
			holder.thumbnail=(ImageView)convertView.findViewById(R.id.listitem_album_img3);
			holder.soundIcon=(ImageView) convertView.findViewById(R.id.listitem_album_sound3);
			holder.typeIcon=(ImageView)convertView.findViewById(R.id.listitem_chatmode_img_type3);
			holder.container=convertView.findViewById(R.id.listitem_album_main_layout3);
			templist.add(holder);					
			
			convertView.setTag(templist);
		}
		else
		{
			templist = (ArrayList) convertView.getTag();
		}
		
		for (int i = 0; i < columnCount; i++)
		{
			// Entry for column i of this row; for example row 2, column 1 is entry 7, and with 7
			// entries row 2 fills only column 0.
			if (position * columnCount + i < items.size())
			{
				bindItem(templist.get(i),i,items.get(position * columnCount + i));
			}
			else
			{
				// INVISIBLE rather than GONE keeps the empty cells' space, so the filled cells of
				// a short last row stay in their columns; bindItem makes a reused cell visible
				// again.
				templist.get(i).container.setVisibility(View.INVISIBLE);
			}
		}
        return convertView;
	}
    
    private void bindItem(AlbumViewHolder holder,int position,ChatEntity item)
    {
    	holder.container.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();
		// Forces a square thumbnail whose side is the precomputed cell width.
		lp.height = lp.width = (int) itemWidth;
		holder.thumbnail.setLayoutParams(lp);
		holder.thumbnail.setOnClickListener(new AlbumItemClickListener(item));
		
		LoadParam loadParam=new LoadParam();
		loadParam.thumbSize=ImageSizeUtil.getThumbSize(AppUtils.getScreenWidthApp()/3);
		ImageLoaderHelper.displayImage(item.getTitle(), holder.thumbnail, loadParam);
		
		if (item.getFlag() == 11)//为视频
		{
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.icon_shipin_n_s);		
		}
		else if (item.getFlag() == 2
				&& MediaFormatUtil.checkGifType(item.getTitle()) == 2)
		{//为gif
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.n_i_gif_40);	
		}	
		else
		{
			holder.typeIcon.setVisibility(View.GONE);
		}

		// The sound badge shows whenever the entry's thumb URL is non-empty.
		if (TextUtils.isEmpty(item.getThumbUrl()))
		{
			holder.soundIcon.setVisibility(View.GONE);
		}
		else
		{
			holder.soundIcon.setVisibility(View.VISIBLE);
		}
    }
    
    public class AlbumViewHolder	
	{
		public ImageView thumbnail;
		public ImageView soundIcon;
		public View container;
		public ImageView typeIcon;
	}
    
    public class AlbumItemClickListener implements android.view.View.OnClickListener
	{
		
		private ChatEntity item;
		/**
		 * A new listener capturing the entry is made on every bind, so a reused cell opens only
		 * the entry it currently shows.
		 */
		public AlbumItemClickListener(ChatEntity item)
		{
			this.item=item;
		}

		@Override
		public void onClick(View v)
		{
			AlbumActivity.startWithImage(context, item.getCreateTime(), item.getType(), item.getSendTime(), item.getExpireTime());
		}
		
	}
}
