/*
 * Applies one response event to the feed fragment. Follow and unfollow results flip the follow
 * flag and the follow label. An apply result updates the group status, redraws the header and
 * shows a toast. A flag result returns to the main activity's tab at index 1. A live item list
 * fills the adapter's notice items. Each branch acts only when the event's group id, or the cursor
 * for live lists, equals the fragment's groupId, so events for other groups are ignored.
 */
package com.obdarex.withu.fragment;

import android.text.TextUtils;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.core.process.event.ApplyPublicResponse;
import com.obdarex.core.process.event.FlagInfo;
import com.obdarex.core.process.event.LiveItemList;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.WorldFollowAddResponse;
import com.obdarex.core.process.event.WorldFollowDeleteResponse;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.util.ToastUtils;

import java.util.Collections;
import java.util.List;

class EventDispatchTask implements Runnable {

    final FeedFlowFragment fragment;

    final ResponseEntity event;

    EventDispatchTask(FeedFlowFragment feedFlowFragment, ResponseEntity entity){
        fragment = feedFlowFragment;
        event = entity;
    }

    @Override
    public void run() {
        // Runs first for every event type, including events this task then ignores.
        fragment.dismissLoading();
        if (event instanceof WorldFollowAddResponse) {
            WorldFollowAddResponse joinRequest = (WorldFollowAddResponse) event;
            if (joinRequest.getResultCode() == 0) {
                if (joinRequest.getGroupId() == fragment.groupId) {
                    // The flag is toggled rather than set from the response type, so the add and
                    // delete branches do the same thing; the label then follows the new value.
                    fragment.isFollowed = !fragment.isFollowed;
                    if (fragment.isFollowed) {
                        fragment.groupFollowText.setText(R.string.feedflow_followed);
                    } else {
                        fragment.groupFollowText.setText(R.string.feedflow_follow);
                    }
                }
            }
        } else if (event instanceof WorldFollowDeleteResponse) {
            WorldFollowDeleteResponse leaveRequest = (WorldFollowDeleteResponse) event;
            if (leaveRequest.getResultCode() == 0) {
                if (leaveRequest.getGroupId() == fragment.groupId) {
                    fragment.isFollowed = !fragment.isFollowed;
                    if (fragment.isFollowed) {
                        fragment.groupFollowText.setText(R.string.feedflow_followed);
                    } else {
                        fragment.groupFollowText.setText(R.string.feedflow_follow);
                    }
                }
            }
        } else if (event instanceof ApplyPublicResponse) {
            ApplyPublicResponse countInfo = (ApplyPublicResponse) event;
            // Matching the group comes before the result check, so failures for other groups show
            // no tip.
            if (countInfo.getGroupId() == fragment.groupId) {
                if (countInfo.getResultCode() == 0) {
                    // On success a status of 0 is raised to 1 and any other status is kept; the
                    // header is then redrawn from the fragment's cached group fields.
                    if (fragment.groupStatusCode == 0) {
                        fragment.groupStatusCode = 1;
                    }
                    fragment.onHeaderChanged(fragment.isFollowed, fragment.groupRole, fragment.groupStatus,
                        fragment.groupStatusCode, fragment.groupCoverUrl, fragment.groupName, fragment.groupNotice,
                        fragment.groupExtra, fragment.groupMemberCount);
                    // A non-empty server message takes priority; otherwise status 1 and status 3
                    // each pick their own string, and any other status shows no toast.
                    if (!TextUtils.isEmpty(countInfo.getResultMsg())) {
                        ToastUtils.showToast(countInfo.getResultMsg());
                    } else if (countInfo.getStatus() == 1) {
                        ToastUtils.showToast(R.string.world_apply_succeed);
                    } else if (countInfo.getStatus() == 3) {
                        ToastUtils.showToast(R.string.world_apply_enter_succeed);
                    }
                } else {
                    // On failure the server message goes to a tip without the empty check used on
                    // success.
                    ToastUtils.showTip(countInfo.getResultMsg());
                }
            }
        } else if (event instanceof FlagInfo) {
            FlagInfo flagInfo = (FlagInfo) event;
            if (flagInfo.getId() == fragment.groupId) {
                if (flagInfo.getResultCode() == 0) {
                    if (flagInfo.isEnabled()) {
                        // The dropout toast appears only when the flag is enabled, but the switch
                        // to the main activity happens on every successful flag result.
                        ToastUtils.showToast(R.string.feedflow_dropout);
                    }
                    QinJianMainActivity.startWithTab(fragment.activity,1);
                }
            }
        } else if (event instanceof LiveItemList) {
            LiveItemList list = (LiveItemList) event;
            // For this event the cursor field carries the group id that is matched.
            if (list.getResultCode() == 0 && list.getCursor() == fragment.groupId) {
                List items = list.getItems();
                if (items != null && !items.isEmpty()) {
                    // Sorts the list in place by start time; null or empty lists skip the sort but
                    // are still handed to the adapter.
                    Collections.sort(items, LiveInfo.startTimeComparator);
                }
                fragment.adapter.setNoticeItems(items);
            }
        }
    }

}
