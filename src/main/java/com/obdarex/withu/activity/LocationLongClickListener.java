/*
 * Long-click handler for LocationSelActivity that shows the current location snippet in a confirm
 * dialog when one is set.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ConfirmDialog;

class LocationLongClickListener implements View.OnLongClickListener {
	final LocationSelActivity activity;

	LocationLongClickListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		// With a null or empty snippet, no dialog appears.
		if (!TextUtils.isEmpty(activity.snippet)) {
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
			builder.setRightButton(AppUtils.getStringRes(R.string.confirm), new LocationLongClickDialogListener(LocationLongClickListener.this))
					.setMessage(activity.snippet).create().show();
		}
		// Returning false reports the long press as not consumed.
		return false;
	}
}
