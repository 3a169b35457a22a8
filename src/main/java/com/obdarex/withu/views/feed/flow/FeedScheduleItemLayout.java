/*
 * Schedule list row built on FeedBaseLayout. It reports view type 0, passes data straight to the
 * base setData and sets up no views of its own.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.withu.views.feed.publish.FeedBaseLayout;

/**
 *  日程列表项
 */
public class FeedScheduleItemLayout extends FeedBaseLayout {

	public FeedScheduleItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeedScheduleItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public void setData(FeedItem data) {
		super.setData(data);
	}

	/**
	 * Empty, so no child views are looked up for this row.
	 */
	@Override
	public void initView() {
	}


}
