package com.obdarex.withu.util;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;

/**
 * Handles a FeedShareResponse. The dialog is closed whether the result succeeded or failed.
 */
class MomentShareResultTask implements Runnable {
	final ResponseEntity result;
	final ShareDialog dialog;

	MomentShareResultTask(ShareDialog dialog, ResponseEntity result) {
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.getResultCode() == 0){
            ToastUtils.showToast(R.string.share_sucess_tips);
		} else {
            ToastUtils.showErrorToast(result.getResultMsg());
		}
		dialog.cancel();
		
	}
}
