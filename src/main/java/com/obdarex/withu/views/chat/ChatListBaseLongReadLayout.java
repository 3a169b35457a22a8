/*
 * Renders a chat item for a long-read message. After inflation it looks up the frame, the icon
 * group and the image group, and makes the frame the content view. On bind it picks a background
 * by sender side, attaches click and long-click handlers, and then sets up the body by message
 * type. Types 1, 3 and 4 show an icon with short text, and type 2 shows a sized image; in each
 * case the other group is hidden. A click on the frame is forwarded to the item listener with the
 * message, so onFinishInflate must run before any bind.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.BlurLoadParam;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.withu.views.ChatPhotoDialog;

public class ChatListBaseLongReadLayout extends ChatListBaseItemLayout implements
		OnClickListener{

	private View mainLayout3;
	private View iconLayout;
	private View imageLayout;
	
	private ImageView typeIcon;
	private TextView longreadText;
	private ImageView imageView;
	ChatPhotoDialog itemListener2;
	public ChatListBaseLongReadLayout(Context context) {
		super(context);
	}

	public ChatListBaseLongReadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListBaseLongReadLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mainLayout3 = findViewById(R.id.chat_longread_mainlayout);
		iconLayout = findViewById(R.id.chat_longread_iconlayout);
		typeIcon = (ImageView) findViewById(R.id.chat_longread_type_icon);
		longreadText = (TextView) findViewById(R.id.chat_longread_text);
		imageLayout = findViewById(R.id.chat_longread_imagelayout);
		imageView = (ImageView) findViewById(R.id.chat_longread_imageview);
		// The frame becomes contentView, so the background and both click handlers set during bind
		// land on the whole frame, not on a child.
		contentView = mainLayout3;
	}

	@Override
	protected void bindContentByType() {
		
		// Own messages and peer messages get different background drawables, chosen by isSelf on
		// every bind.
		updateBackground();
		// A fresh long-click listener wrapping this layout is attached on each bind.
		contentView.setOnLongClickListener(new LongReadLongClickListener(this));
		contentView.setOnClickListener(this);
		// Types 1, 3 and 4 differ only in the icon drawable. Any other type falls to default and
		// leaves text, icon and visibility as they were.
		switch (message.getType()) {
		case 1: // text
			longreadText.setText(R.string.chat_longread_short);
			typeIcon.setImageResource(R.drawable.n_i_wenben_80_n);
			iconLayout.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
			break;
		case 4: // voice
			longreadText.setText(R.string.chat_longread_short);
			typeIcon.setImageResource(R.drawable.n_i_yuyin_80_n);
			iconLayout.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
			break;
		case 3: // handwriting
			longreadText.setText(R.string.chat_longread_short);
			typeIcon.setImageResource(R.drawable.n_i_shouxie_80_n);
			iconLayout.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
			break;
		case 2: // image
			BlurLoadParam loadParam;
			Point sizePoint;
			Point point2;
			loadParam = new BlurLoadParam();
			// The source size comes from the image URL and is scaled by fitToMaxWidth. The scaled
			// point sizes the container and also sets the loader's exact decode size, so the
			// bitmap is decoded at the size of the box it fills.
			sizePoint = ImageSizeUtil.getImageSize(message.getImageUrl());
			point2 = ImageSizeUtil.fitToMaxWidth(sizePoint.x, sizePoint.y);
			ViewGroup.LayoutParams layoutParams2 = imageLayout.getLayoutParams();
			layoutParams2.width = point2.x;
			layoutParams2.height = point2.y;
			imageLayout.setLayoutParams(layoutParams2);
			loadParam.cornerRadius = Math.max(point2.x, point2.y);
			loadParam.cornerRadius = 0;
			loadParam.exactWidth = point2.x;
			loadParam.exactHeight = point2.y;
			loadParam.cacheInMemory = true;
			loadParam.thumbSize = 650;
			loadParam.autoRotate = true;
			// The local copy is used only when its path is non-empty and the file exists on disk.
			// Otherwise the remote URL is loaded with the same parameters.
			if(!TextUtils.isEmpty(message.getLocalPath()) && FileUtils.exists(message.getLocalPath())){
				ImageLoaderHelper.displayImage(message.getLocalPath(), imageView, loadParam);
			}else{
				ImageLoaderHelper.displayImage(message.getRemoteUrl(), imageView, loadParam);
			}
			iconLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		
	}

	private void updateBackground() {
		if(isSelf) {
			contentView.setBackgroundResource(R.drawable.cc8);
		} else {
			contentView.setBackgroundResource(R.drawable.cc17);
		}
	}


	@Override
	public void onClick(View v) {
		// In this class this listener is registered only on the main frame, so the default branch
		// is reached only if it is attached elsewhere.
		switch (v.getId()) {
		case R.id.chat_longread_mainlayout:
			// Clicks do nothing until an item listener is attached.
			if(itemListener != null){
				itemListener.onMessageClick(v, message);
			}
			break;

		default:
			break;
		}
	}
}
