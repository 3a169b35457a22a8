/*
 * Applies user-info responses to the profile fragment, choosing the work by the response's runtime
 * type. A user map fills in the name and avatar. An unread-moments count drives the badge.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.MomentUnreadResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;

class UserInfoDataRunnable  implements Runnable {
	private final UserInfoFragment fragment;
	private final ResponseEntity result;

	UserInfoDataRunnable(UserInfoFragment fragment, ResponseEntity result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		if (result instanceof UserMapResponse) {
			UserMapResponse resp = (UserMapResponse) result;
			// A non-zero result code is ignored, and the name and avatar keep their current
			// values.
			if (resp.getResultCode() == 0) {
				fragment.currentUser = ((UserMapResponse) result).getUserMap().get(fragment.currentUserId);
				// The map may lack the current user's id, and then nothing is shown.
				if (fragment.currentUser != null) {
					fragment.nameView.setText(fragment.currentUser.getName());
					AvatarLoader.loadImageOrPlaceholder(fragment.currentUser.getAvatarUrl(), R.drawable.n_i_morentouxiang_200, fragment.avatarView);
				}
			}

		} else if (result instanceof MomentUnreadResponse) {
			MomentUnreadResponse response = (MomentUnreadResponse) result;
			// The count is stored even when the badge layout is not there yet.
			fragment.unreadCount = response.getUnreadCount();
			if (fragment.feedMomentLayout != null) {
				// A count of 3 shows the text "3" on the badge. A count of zero or less hides the
				// badge and sets the stored count to 0.
				if (response.getUnreadCount() > 0) {
					fragment.feedMomentLayout.getBadgeView().setVisibility(View.VISIBLE);
					fragment.feedMomentLayout.showBadge(String.valueOf(fragment.unreadCount), R.dimen.tt7, AppUtils.getColorOrDefault(R.color.cc17), R.drawable.img_qinjianmain_unread_newmsg_bg);
				} else {
					fragment.feedMomentLayout.getBadgeView().setVisibility(View.GONE);
					fragment.unreadCount = 0l;
				}
			}

		}
	}
}
