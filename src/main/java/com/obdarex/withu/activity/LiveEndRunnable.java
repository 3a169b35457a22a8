/*
 * Runs the end-of-live response on the activity of the owning LiveRecordCallback: a failure code
 * shows an error, and a success shows the end summary and possibly a leftover-balance dialog.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.withu.R;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ConfirmDialog;

class LiveEndRunnable implements Runnable {

	final LiveRecordCallback owner;
	final int resultCode;
	final JyLiveEnd liveEnd;

	LiveEndRunnable(LiveRecordCallback owner, int resultCode,
			JyLiveEnd liveEnd) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.liveEnd = liveEnd;
	}

	@Override
	public void run() {
		// 直播结束响应
		if (resultCode != 0) {
			owner.activity.showEndError();
		} else {
			// Without both the group user and the end data, a successful response shows nothing at
			// all.
			if (owner.activity.groupUser != null
					&& liveEnd != null) {
				owner.activity.showEndInfo(
						MessageTextUtils
								.getSenderName(owner.activity.groupUser),
						MessageTextUtils
								.getSessionTitle(
										owner.activity.groupUser,
										owner.activity.groupUser
												.getExtraInfo()),
						liveEnd.getWatchCount(),
						liveEnd.getLikeCount(),
						liveEnd.getLiveDuration(), "" + liveEnd.getReward(),
						"" + liveEnd.getSend(), false);
				if (liveEnd.getBalance() != 0) {
					// The balance replaces the "{0}" placeholder in the string resource; for
					// example, a balance of 5 puts "5" where "{0}" was.
					String messageInfo = AppUtils.getStringRes(
							R.string.live_packet_left).replace(
							"{0}", "" + liveEnd.getBalance());
					ConfirmDialog.Builder builder = new ConfirmDialog.Builder(
							owner.activity);
					// The dialog has a single confirm button, which just dismisses it.
					builder.setMessage(messageInfo).setLeftButton(
							AppUtils.getStringRes(R.string.confirm),
							new DismissDialogListener(LiveEndRunnable.this)).create().show();
				}
			}
		}
	}
}
