package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;

public class GroupUtils {

    /**
     * Q和非Q群类型文字
     *
     * @param type
     * @return
     */
    public static int getGroupTypeNameRes(int type) {
        // Only type 4 gives the open text; every other value gives the Q text.
        return type == 4 ?
                R.string.creategroup_grouptype_open : R.string.creategroup_grouptype_q;
    }

    /**
     * 根据成员邀请设置，获取对应文本
     * 邀请无需验证 邀请需要验证 仅群主(管理员)邀请
     *
     * @return
     */
    public static int getInviteTextRes(int inviteType, int verifyType) {
        // inviteType 1 wins whatever verifyType is; otherwise verifyType 2 picks the verify text.
        return inviteType == 1
                ? R.string.groupsetting_invite_master
                : verifyType == 2
                ? R.string.groupsetting_invite_verify_everybody : R.string.groupsetting_invite_everybody;
    }


    /**
     * 当前用户是否群主
     *
     * @return
     */
    public static boolean isOwner(LongSparseArray<UserInfo> users) {
        long uid = LoginUserManager.getInstance().getUid();
        // Roles come from getMaster(): 1 owner, 2 admin, 0 member. A user missing from the map
        // counts as neither.
        return users != null && users.get(uid) != null && 1 == users.get(uid).getMaster();
    }

    /**
     * 当前用户是否群主
     *
     * @param user
     * @return
     */
    public static boolean isOwner(UserInfo user) {
        return user != null && 1 == user.getMaster();
    }


    /**
     * 当前用户是否群管理员
     *
     * @return
     */
    public static boolean isAdmin(LongSparseArray<UserInfo> users) {
        long uid = LoginUserManager.getInstance().getUid();
        return users != null && users.get(uid) != null && 2 == users.get(uid).getMaster();
    }

    /**
     * 当前用户是否群管理员
     *
     * @return
     */
    public static boolean isAdmin(UserInfo user) {
        return user != null && 2 == user.getMaster();
    }

    /**
     * 当前用户是否群普通成员
     *
     * @param user
     * @return
     */
    public static boolean isMember(UserInfo user) {
        return user != null && 0 == user.getMaster();
    }

    /**
     * 当前加入咯是否需要验证
     *
     * @return
     */
    public static boolean isVerifyRequired(GroupInfo group) {
        // A null group throws NullPointerException, unlike isLocked, which returns false.
        return 2 == group.getVerifyType() && 2 != group.getVerify();
    }

    /**
     * 锁定群
     *
     * @return
     */
    public static boolean isLocked(GroupInfo group) {
        return group != null && 4 == group.getVerifyType();
    }

    /**
     * 非锁定，允许加入
     *
     * @return
     */
    public static boolean isStandard(GroupInfo group) {
        return 1 == group.getVerifyType();
    }

    public static boolean isSpecialType(GroupInfo group) {
        // True only when the verify type is neither 4 nor 1 and verify equals 2.
        if (group.getVerifyType() != 4 && group.getVerifyType() != 1 && group.getVerify() == 2) {
            return true;
        }
        return false;
    }
}
