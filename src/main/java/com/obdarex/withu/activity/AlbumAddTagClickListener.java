/*
 * Every click on the view this listener is attached to toggles the emoji panel of the owning
 * AlbumAddTagActivity.
 */
package com.obdarex.withu.activity;

import android.view.View;

class AlbumAddTagClickListener implements View.OnClickListener {

	final AlbumAddTagActivity activity;

	AlbumAddTagClickListener(AlbumAddTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.toggleEmojiPanel();
	}
}
