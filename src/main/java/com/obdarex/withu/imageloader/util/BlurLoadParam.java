/*
 * Blurs the decoded image in the preprocessing hook, which the base class registers because
 * needsPreProcess always returns true here. Memory caching is off unless the caller turns it back
 * on.
 */
package com.obdarex.withu.imageloader.util;

import android.graphics.Bitmap;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.core.util.Logger;

import java.lang.ref.WeakReference;

public class BlurLoadParam extends LoadParam {

	public String logTag = "BlurImageLoadParam";

	/**
	 * Radius handed to the blur helper; 25 unless setBlurRadius changes it before the load runs.
	 */
	private int blurRadius = 25;
	public BlurLoadParam() {
		cacheInMemory = false;
	}

	@Override
	public String getMemCacheKey() {
		// The suffix keeps a blurred load and a plain load of the same source from sharing one
		// key.
		return super.getMemCacheKey() + "blur";
	}

	@Override
	protected Bitmap preprocess(Bitmap bitmap){
		Bitmap bitmap2;
		if (bitmap == null) {
			bitmap2 = null;
		} else {
			long startTime = System.currentTimeMillis();
			bitmap2 = ImageSizeUtil.blur(QinJianApplication.getInstance(), bitmap, blurRadius);
			Logger.log(logTag, "blur use time " + (System.currentTimeMillis() - startTime));
			WeakReference<Bitmap>  ref = new WeakReference<>(bitmap2);
			bitmap2 = ref.get() == null ? bitmap : ref.get();
		}

		return bitmap2;
	}

	@Override
	protected boolean needsPreProcess() {
		return true;
	}

	/**
	 * 设置模糊半径
	 */
	public void setBlurRadius(int blurRadius) {
		this.blurRadius = blurRadius;
	}
}
