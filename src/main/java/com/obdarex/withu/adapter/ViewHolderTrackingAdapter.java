/*
 * Keeps a list of the view holders currently attached to the window, adding each on attach and
 * removing it on detach. This lets pauseItems and resumeItems reach only the on-screen item views
 * that implement PausableItem. The adapter methods here create no holder and report zero items.
 */
package com.obdarex.withu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdarex.withu.activity.callback.PausableItem;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderTrackingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Protected so subclasses can read it; a holder is in the list between its attach and detach
	 * callbacks.
	 */
	protected List<RecyclerView.ViewHolder> holders = new ArrayList<RecyclerView.ViewHolder>();

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public int getItemCount() {
		return 0;
	}
	
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// super runs first to keep RecyclerView's base handling before the holder is tracked.
		this.holders.add(holder);
	}
	
	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		this.holders.remove(holder);
	}
	
	/**
	 * Calls pauseItem on each attached item view that implements PausableItem; other views are
	 * skipped.
	 */
	public void pauseItems() {
		// Iterates the tracked list directly, so pauseItem must not attach or detach views during
		// the loop; that would change the list and make its iterator throw
		// ConcurrentModificationException.
		for(RecyclerView.ViewHolder holder : this.holders) {
			if(holder.itemView instanceof PausableItem) {
				((PausableItem)holder.itemView).pauseItem();
			}
		}
	}
	
	/**
	 * Calls resumeItem on each attached item view that implements PausableItem.
	 */
	public void resumeItems() {
		// Same rule as pauseItems: resumeItem must not attach or detach item views while this loop
		// runs.
		for(RecyclerView.ViewHolder holder : this.holders) {
			if(holder.itemView instanceof PausableItem) {
				((PausableItem)holder.itemView).resumeItem();
			}
		}
	}

}
