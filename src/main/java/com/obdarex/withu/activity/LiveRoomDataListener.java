/*
 * Listens for group data updates for LiveRecordActivity, only to pick up the current user's member
 * record as groupUser.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;

class LiveRoomDataListener extends EmptyDataListener {

	final LiveRecordActivity activity;

	LiveRoomDataListener(LiveRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupUpdated(GroupInfo groupInfo) {

	}

	@Override
	public void onMembersUpdated(LongSparseArray<UserInfo> userMap) {
		// The activity's userListener is removed from the group cache as soon as members arrive,
		// so later member updates are not delivered through it.
		GroupDataCache.getInstance(activity.groupId).removeListener(
				activity.userListener);
		// groupUser is replaced only when the logged-in uid is in the map; otherwise any earlier
		// value stays.
		if (userMap.get(LoginUserManager.getInstance()
				.getUid()) != null) {
			activity.groupUser = userMap.get(LoginUserManager.getInstance()
					.getUid());
		}
	}

	@Override
	public boolean includeHidden() {
		return true;
	}
}
