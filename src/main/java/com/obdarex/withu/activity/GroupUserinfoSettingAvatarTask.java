/*
 * Applies a newly picked avatar by reading the photo list from a result intent. It shows the last
 * photo's large picture in the avatar view at once, then dispatches a group setting request of
 * type 13 that carries that path.
 */
package com.obdarex.withu.activity;

import android.content.Intent;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.ProcessRequest;
import com.obdarex.core.process.httpentity.GroupSettingItem;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

import java.util.ArrayList;

/**
 * Avatar setting task for GroupUserinfoSettingActivity.
 * Gets photos from intent, updates UI image, dispatches ProcessRequest.
 */
class GroupUserinfoSettingAvatarTask implements Runnable {

    final GroupUserinfoSettingActivity activity;
    final Intent intent;

    GroupUserinfoSettingAvatarTask(GroupUserinfoSettingActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        ArrayList photos = intent.getParcelableArrayListExtra("key_avatarpath");
        // A missing or empty list does nothing, so a pick with no photos leaves both the avatar
        // view and the server untouched.
        if (photos != null && !photos.isEmpty()) {
            // When several photos come back, only the last is used; with three photos, index 2 is
            // taken.
            JyPhoto photo = (JyPhoto) photos.get(photos.size() - 1);
            String path = photo.getLargePicture();
            ImageLoaderHelper.displayImage(path,
                    activity.avatarLayout.getAvatarView(), new LoadParam());

            ProcessRequest request = new ProcessRequest();
            GroupSettingItem item = new GroupSettingItem();
            item.setGroupId(activity.groupId);
            // Type 13 marks the avatar change; the result task checks this type to restore the
            // previous avatar if the request fails.
            item.setType(13);
            item.setUserAvatar(path);
            // The same path is sent as both the remote and the local avatar.
            item.setUserAvatarLocal(path);
            item.setUserAvatarType(1);
            request.setItem(item);
            ProcessManager.getInstance().dispatchRequest(request);
        }
    }
}
