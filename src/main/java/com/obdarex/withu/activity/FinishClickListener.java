/*
 * Clicks on the attached view close LocationNoMapActivity directly; no result is set here.
 */
package com.obdarex.withu.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final LocationNoMapActivity activity;

	FinishClickListener(LocationNoMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
