package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.BaseResult;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * Base for recommend rows. bindItem stores the entity and then calls onBindItem for subclasses to
 * override. onRecycle and onBindItem do nothing here. T is the kind of entity a row shows.
 */
public class WorldRecommendBaseItemLayout<T extends BaseResult> extends RelativeLayout {

	protected Context context;
	protected T item;
	
	public WorldRecommendBaseItemLayout(Context context) {
		super(context);
		this.context = context;
	}

	public WorldRecommendBaseItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WorldRecommendBaseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	
	public void bindItem(T entity) {
		// Assigned before onBindItem so overrides can read item.
		this.item = entity;
		onBindItem();
	}
	
	public void onRecycle() {
		
	}

	protected void onBindItem() {
		
	}

	/**
	 * Null until setRefreshLayout is called.
	 */
	public SwipeRefreshLoadLayout refreshLayout;

	public void setRefreshLayout(SwipeRefreshLoadLayout refreshLayout) {
		this.refreshLayout = refreshLayout;
	}
}
