package com.obdarex.withu.views;

import android.view.View;

/**
 * Passing the click event to its owner.
 * 
 *
 */
class OwnerClickListener implements View.OnClickListener {
	
	final ViewActionHost owner;

	OwnerClickListener(ViewActionHost owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// The clicked view is ignored; every click reaches the owner the same way.
		owner.handleClick();
	}
}
