/*
 * Provides static helpers that show GroupUserInfoDialogFragment on the caller's support fragment
 * manager instead of starting this activity; when the context is not a FragmentActivity, either
 * helper does nothing.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.obdarex.withu.fragment.GroupUserInfoDialogFragment;

/**
 * @see GroupUserInfoDialogFragment 为该类的实际实现地方
 */
public class GroupUserInfoActivity extends QinJianBaseActivity {

    /**
     * Passes null for the master id, user name and avatar url.
     */
    public static void showUserInfo(Context context, long groupId, long userId) {
        if (context instanceof FragmentActivity) {
            GroupUserInfoDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), groupId, userId, null, null, null);
        }
    }


    public static void showUserInfoWithDetails(Context context, long groupId, long userId, String masterId, String userName, String avatarUrl, long modifyTimeMills) {
        if (context instanceof FragmentActivity) {
            GroupUserInfoDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), groupId, userId, masterId, userName, avatarUrl);
        }
    }

}
