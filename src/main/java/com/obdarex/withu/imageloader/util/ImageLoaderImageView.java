/*
 * ImageView whose clearImage cancels any loader task still bound to the view and then empties it.
 * A load in flight therefore cannot fill the view after it was cleared, for example when a list
 * row is reused.
 */
package com.obdarex.withu.imageloader.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 可取消图片加载的imageview
 * 
 */
public class ImageLoaderImageView extends ImageView {

	public ImageLoaderImageView(Context context) {
		super(context);
	}

	public ImageLoaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageLoaderImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void clearImage() {
		ImageLoader.getInstance().cancelDisplayTask(this);
		setImageBitmap(null);
	}
    
}
