/*
 * Applies a nickname returned in a result intent by showing it in the nickname row right away,
 * then dispatching a group setting request of type 4 that carries the new name.
 */
package com.obdarex.withu.activity;

import android.content.Intent;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.ProcessRequest;
import com.obdarex.core.process.httpentity.GroupSettingItem;
import com.obdarex.withu.R;

/**
 * Nickname setting task for GroupUserinfoSettingActivity.
 * Gets new nickname from intent, updates UI, dispatches ProcessRequest.
 */
class GroupUserinfoSettingNicknameTask implements Runnable {

    final GroupUserinfoSettingActivity activity;
    final Intent intent;

    GroupUserinfoSettingNicknameTask(GroupUserinfoSettingActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        String nickname = intent.getStringExtra("key_name");
        // The row is updated before the server answers, but the activity's stored nickname is left
        // as it was, so the result task can put the old name back if type 4 fails.
        activity.nicknameLayout.setRightText(nickname, 0,
                activity.getResources().getColor(R.color.cc13));

        ProcessRequest request = new ProcessRequest();
        GroupSettingItem item = new GroupSettingItem();
        item.setGroupId(activity.groupId);
        item.setType(4);
        item.setNickname(nickname);
        request.setItem(item);
        ProcessManager.getInstance().dispatchRequest(request);
    }
}
