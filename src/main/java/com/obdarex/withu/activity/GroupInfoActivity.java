/*
 * Turns a group list item into a GroupProfile and shows it in GroupInfoDialogFragment. start
 * builds the profile and openDialog shows it; nothing is shown unless the context is a
 * FragmentActivity.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.obdarex.core.process.db.entity.GroupItem;
import com.obdarex.core.process.db.entity.GroupProfile;
import com.obdarex.withu.fragment.GroupInfoDialogFragment;

public class GroupInfoActivity extends QinJianBaseActivity {

    public static void start(Context context, GroupItem groupItem) {
        // A null item is ignored, so no dialog opens.
        if (groupItem != null) {
            GroupProfile groupProfile = new GroupProfile();
            groupProfile.setGid(groupItem.getGid());
            groupProfile.setAvatar(groupItem.getAvatar());
            groupProfile.setName(groupItem.getName());
            groupProfile.setSize(groupItem.getSize());
            // isPublic is 1 only when verifyType is 4; any other value, for example 2, gives 0.
            groupProfile.setIsPublic(groupItem.getVerifyType() == 4 ? 1 : 0);
            groupProfile.setNewsCount(groupItem.getNewsCount());
            groupProfile.setCover(groupItem.getCover());
            groupProfile.setDescription(groupItem.getDescription());
            groupProfile.setViewCount(1);
            // Status, verify and verifyType are carried in the comment, like and share count slots
            // of the profile, not in fields of their own.
            groupProfile.setCommentCount(groupItem.getStatus());
            groupProfile.setLikeCount(groupItem.getVerify());
            groupProfile.setShareCount(groupItem.getVerifyType());
            // The notice's inviter travels in the last slot; the dialog reads it back as the
            // notice id when it opens the apply screen.
            groupProfile.setLastUpdateTime(groupItem.getUid());
            openDialog(context, groupProfile);
        }
    }

    public static void openDialog(Context context, GroupProfile groupProfile) {
        if (context instanceof FragmentActivity) {
            GroupInfoDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), groupProfile);
        }
    }

}
