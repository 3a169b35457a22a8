/*
 * Group and group-member persistence over the t_group and t_group_user tables, where each public
 * method wraps one operation in a small task object and hands it to
 * LockableDatabase.runInTransaction together with a boolean flag. The tasks call back into the
 * package-private mappers here (cursorToGroup, groupToValues, cursorToGroupUser, groupUserToValues
 * and their variants) to convert between rows and GroupInfo or UserInfo. Every exception is caught
 * and either logged or printed, so a failed read returns null or 0 and a failed write is silent.
 * Many public methods are plain aliases that forward to another method unchanged.
 */
package com.obdarex.core.process.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.util.Logger;

import java.util.List;

public class GroupDao {

    /**
     * Shared database helper; every operation in this class goes through its runInTransaction.
     */
    LockableDatabase dbHelper;
    /**
     * Column names for the row id and groupuser_lastaccesstime.
     */
    final static String[] COLUMNS = {"_id", "groupuser_lastaccesstime"};

    GroupDao(LockableDatabase dbHelper) {
        this.dbHelper = dbHelper;

    }

    /**
     * Returns the groups whose status is 1 (see ActiveGroupsQuery), or null when there are none or
     * the transaction throws; getGroups and queryAll forward here.
     */
    public List<GroupInfo> getGroupsWithoutQuit() {
        List<GroupInfo> groups = null;
        try {
            groups = dbHelper.runInTransaction(false, new ActiveGroupsQuery(this));
        } catch(Exception e) {
            Logger.error("GroupProcessCenter", "getGroupsWithoutQuit exception : " + e.toString());
        }

        return groups;
    }

    /**
     * Result of ContainsQuitGroupsQuery, or null if the transaction throws.
     */
    public List<GroupInfo> getGroupsContainsQuit() {
        List<GroupInfo> groups = null;
        try {
            groups = dbHelper.runInTransaction(false, new ContainsQuitGroupsQuery(this));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "getGroupsContainsQuit exception : " + e.toString());
        }

        return groups;
    }

    /**
     * Single group built by GroupQuery for this gid, or null on error; getGroup, findGroup and
     * query all return this result unchanged.
     */
    public GroupInfo getMainGroup(long gid) {
        GroupInfo mainGroup = null;
        try {
            mainGroup = dbHelper.runInTransaction(false, new GroupQuery(this, gid));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "getMainGroup exception : " + e.toString());
        }

        return mainGroup;
    }

    /**
     * Runs GroupUserAccessTimeSetter with the flag false; errors only print a stack trace instead
     * of going through Logger.
     */
    public void updateGroupAccessTime(long gid, long accessTime) {
        try {
            dbHelper.runInTransaction(false, new GroupUserAccessTimeSetter(this, gid, accessTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs GroupFeedAccessTimeSetter; updateUnreadCount passes its count here as the time
     * argument.
     */
    public void updateGroupUserAccessTime(long gid, long time) {
        try {
            dbHelper.runInTransaction(false, new GroupFeedAccessTimeSetter(this, gid, time));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole LongSparseArray goes to one TempFeedAccessTimeUpdater task, so all entries are
     * written within a single runInTransaction call with the flag true.
     */
    public void updateGroupAccessTimes(LongSparseArray<Long> mapAccessTime) {
        try {
            dbHelper.runInTransaction(true, new TempFeedAccessTimeUpdater(this, mapAccessTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the long produced by GroupUserAccessTimeGetter; 0 stays the result when the
     * transaction throws. getGroupUsersAccessTime forwards here.
     */
    public long getGroupCount(long gid) {
        long userCount = 0;
        try {
            userCount = dbHelper.runInTransaction(false, new GroupUserAccessTimeGetter(this, gid));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userCount;
    }

    /**
     * Writes one group through GroupUpdater; saveGroup and update are aliases.
     */
    public void updateGroup(GroupInfo newGroup) {
        try {
            dbHelper.runInTransaction(true, new GroupUpdater(this, newGroup));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "updateGroup exception : " + e.toString());
        }
    }

    @SuppressLint("UseSparseArrays")
    public void updateGroups(long lastAccessTime, List<GroupInfo> newGroups) {
        // A null or empty list returns before any database work, so no transaction is opened for
        // it.
        if(newGroups == null || newGroups.size() == 0) {
            return;
        }

        try {
            dbHelper.runInTransaction(true, new GroupsRefresher(this, newGroups, lastAccessTime));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "updateGroups exception : " + e.toString());
        }
    }

    /**
     * Members of one group via GroupUsersByGidQuery; null when the group has no rows or on error.
     */
    public List<UserInfo> getGroupUsersByGid(long gid) {
        List<UserInfo> groupUsers = null;
        try {
            groupUsers = dbHelper.runInTransaction(false, new GroupUsersByGidQuery(this, gid));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "getGroupUsersByGid exception : " + e.toString());
        }

        return groupUsers;
    }

    /**
     * One row per group the user belongs to, via GroupUsersByUidQuery; null when none or on error.
     */
    public List<UserInfo> getGroupUsersByUid(long uid) {
        List<UserInfo> groupUser = null;
        try {
            groupUser = dbHelper.runInTransaction(false, new GroupUsersByUidQuery(this, uid));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "getGroupUsersByGid exception : " + e.toString());
        }

        return groupUser;
    }

    /**
     * The single (gid, uid) member row, or null when it is absent or the query throws.
     */
    public UserInfo getGroupUser(long gid, long uid) {
        UserInfo groupUser = null;
        try {
            groupUser = dbHelper.runInTransaction(false, new GroupUserQuery(this, gid, uid));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "getGroupUsersByGid exception : " + e.toString());
        }

        return groupUser;
    }

    @SuppressLint("UseSparseArrays")
    public void updateGroupUsers(long gid, long lastAccessTime, List<UserInfo> newMembers) {
        // Same empty-list guard as updateGroups; otherwise gid, members and lastAccessTime all go
        // to GroupUserRefresher in one transaction.
        if(newMembers == null || newMembers.size() == 0) {
            return;
        }

        try {
            dbHelper.runInTransaction(true, new GroupUserRefresher(this, gid, newMembers, lastAccessTime));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "updateGroupUsers exception : " + e.toString());
        }
    }

    public void updateGroupUserList(long lastAccessTime, List<UserInfo> newMembers) {
        // Empty input skips the transaction; the members go to GroupUserUpdater, the same task the
        // two-argument updateGroupUsers uses.
        if(newMembers == null || newMembers.size() == 0) {
            return;
        }

        try {
            dbHelper.runInTransaction(true, new GroupUserUpdater(this, newMembers));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "updateGroupUsers exception : " + e.toString());
        }
    }

    public void updateGroupToDelete(long gid) {
        // Only -1 is rejected here; 0 and other negative ids still reach GroupStatusTwoWriter.
        // markGroupClosed forwards here.
        if(gid == -1) {
            return;
        }

        try {
            dbHelper.runInTransaction(true, new GroupStatusTwoWriter(this, gid));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "updateGroupToDelete exception : " + e.toString());
        }
    }

    public void quitGroupToDelete(long gid) {
        // Same -1 guard as updateGroupToDelete, but the write goes through GroupStatusThreeWriter;
        // deleteGroup forwards here.
        if(gid == -1) {
            return;
        }

        try {
            dbHelper.runInTransaction(true, new GroupStatusThreeWriter(this, gid));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "quitGroupToDelete exception : " + e.toString());
        }
    }

    public void deleteGroupUser(long gid, long uid) {
        // Both ids must be positive: gid 5 with uid 0, for example, returns here without touching
        // the database.
        if(gid <= 0) {
            return;
        }

        if(uid <= 0) {
            return;
        }

        try {
            dbHelper.runInTransaction(true, new GroupUserStatusUpdater(this, gid, uid));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "deleteGroupUser exception : " + e.toString());
        }
    }

    /**
     * Unlike deleteGroupUser, no id checks are made before GroupMasterUpdater runs.
     */
    public void appointGroupMaster(long gid, long uid) {
        try {
            dbHelper.runInTransaction(true, new GroupMasterUpdater(this, gid, uid));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "groupMasterAppointed exception : " + e);
        }
    }

    /**
     * Every member row, built by AllGroupUsersQuery; null on error.
     */
    public List<UserInfo> getAllGroupUsers() {
        List<UserInfo> groupUsers = null;
        try {
            groupUsers = dbHelper.runInTransaction(false, new AllGroupUsersQuery(this));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "getAllGroupUsers exception : " + e.toString());
        }

        return groupUsers;
    }

    public GroupInfo getGroup(long gid) {
        return getMainGroup(gid);
    }

    public GroupInfo findGroup(long gid) {
        return getMainGroup(gid);
    }

    public GroupInfo query(long gid) {
        return getMainGroup(gid);
    }

    public List<GroupInfo> getGroups() {
        return getGroupsWithoutQuit();
    }

    public List<GroupInfo> queryAll() {
        return getGroupsWithoutQuit();
    }

    /**
     * getGroupMember and queryMember both return getGroupUser's result unchanged.
     */
    public UserInfo getGroupMember(long gid, long uid) {
        return getGroupUser(gid, uid);
    }

    public UserInfo queryMember(long gid, long uid) {
        return getGroupUser(gid, uid);
    }

    /**
     * getGroupUsers and getGroupUsersOfUser forward to the by-gid and by-uid queries respectively.
     */
    public List<UserInfo> getGroupUsers(long gid) {
        return getGroupUsersByGid(gid);
    }

    public List<UserInfo> getGroupUsersOfUser(long uid) {
        return getGroupUsersByUid(uid);
    }

    public long getGroupUsersAccessTime(long gid) {
        return getGroupCount(gid);
    }

    public void saveGroup(GroupInfo group) {
        updateGroup(group);
    }

    public void update(GroupInfo group) {
        updateGroup(group);
    }

    /**
     * Alias keeping updateGroups' null-or-empty guard.
     */
    public void saveGroups(long lastAccessTime, List<GroupInfo> groups) {
        updateGroups(lastAccessTime, groups);
    }

    public void saveGroupUsers(long gid, long lastAccessTime, List<UserInfo> users) {
        updateGroupUsers(gid, lastAccessTime, users);
    }

    /**
     * Writes each member to its own (gid, uid) row; gid is not used.
     */
    public void updateGroupUsers(long gid, List<UserInfo> users) {
        // This overload has no empty-list guard, so a null or empty list is still handed to
        // GroupUserUpdater.
        try {
            dbHelper.runInTransaction(true, new GroupUserUpdater(this, users));
        } catch (Exception e) {
            Logger.error("GroupProcessCenter", "updateGroupUsers exception : " + e.toString());
        }
    }

    /**
     * The user quit the group: status 3.
     */
    public void deleteGroup(long gid) {
        quitGroupToDelete(gid);
    }

    /**
     * The group was dissolved: status 2.
     */
    public void markGroupClosed(long gid) {
        updateGroupToDelete(gid);
    }

    public void removeGroupUser(long gid, long uid) {
        deleteGroupUser(gid, uid);
    }

    public void updateGroupMaster(long gid, long uid) {
        appointGroupMaster(gid, uid);
    }

    public void updateAll(LongSparseArray<Long> accessTimes) {
        updateGroupAccessTimes(accessTimes);
    }

    /**
     * Stored in feed_accesstime, which cursorToGroup reads back as the unread count.
     */
    public void updateUnreadCount(long gid, long count) {
        updateGroupUserAccessTime(gid, count);
    }

    /**
     * Maps the current row of a cursor that holds all t_group columns; the caller must have
     * positioned the cursor on a row. Several columns carry fields under other names: local_avatar
     * becomes alias, local_cover bigAvatar, feed_accesstime unreadCount, isapplay applyStatus,
     * temp_feedaccesstime ownerId and zhuanfa_count role. Column indexes are looked up by name on
     * every call.
     */
    GroupInfo cursorToGroup(Cursor cursor) {
        GroupInfo group = new GroupInfo();

        int indexLocalId = cursor.getColumnIndex("_id");
        int IndexId = cursor.getColumnIndex("gid");
        int IndexType = cursor.getColumnIndex("type");
        int IndexName = cursor.getColumnIndex("name");
        int IndexAvatar = cursor.getColumnIndex("avatar");
        int IndexAvatarType = cursor.getColumnIndex("avatar_type");
        int IndexSize = cursor.getColumnIndex("size");
        int IndexDisplayNickname = cursor.getColumnIndex("display_nickname");
        int IndexNoDisturb = cursor.getColumnIndex("no_disturb");
        int IndexVerify = cursor.getColumnIndex("verify");
        int IndexVerifyType = cursor.getColumnIndex("verify_type");
        int IndexMax = cursor.getColumnIndex("max");
        int IndexCreateTime = cursor.getColumnIndex("create_time");
        int IndexUpdateTime = cursor.getColumnIndex("update_time");
        int IndexAlias = cursor.getColumnIndex("local_avatar");
        int IndexDescription = cursor.getColumnIndex("description");
        int IndexPublicDiscuss = cursor.getColumnIndex("agree_comment");
        int IndexAccessTime = cursor.getColumnIndex("feed_accesstime");
        int indexCover=cursor.getColumnIndex("cover");
        int indexBigAvatar = cursor.getColumnIndex("local_cover");
        int indexApplyStatus = cursor.getColumnIndex("isapplay");
        int indexLocation = cursor.getColumnIndex("location");
        int indexLongitude = cursor.getColumnIndex("longitude");
        int indexLatitude = cursor.getColumnIndex("latitude");
        int indexGroupCode = cursor.getColumnIndex("group_code");
        int indexCreateUserId = cursor.getColumnIndex("temp_feedaccesstime");
        int indexRole = cursor.getColumnIndex("zhuanfa_count");
        int indexStatus = cursor.getColumnIndex("status");

        group.setLocalId(cursor.getLong(indexLocalId));
        // The server-side gid column becomes the id, while _id above is the local row id.
        group.setId(cursor.getLong(IndexId));
        group.setType(cursor.getInt(IndexType));
        group.setName(cursor.getString(IndexName));
        group.setAvatar(cursor.getString(IndexAvatar));
        group.setAvatarType(cursor.getInt(IndexAvatarType));
        group.setSize(cursor.getInt(IndexSize));
        group.setDisplayNickname(cursor.getInt(IndexDisplayNickname));
        group.setNoDisturb(cursor.getInt(IndexNoDisturb));
        group.setVerify(cursor.getInt(IndexVerify));
        group.setVerifyType(cursor.getInt(IndexVerifyType));
        group.setMaxMembers(cursor.getInt(IndexMax));
        group.setCreateTime(cursor.getLong(IndexCreateTime));
        group.setUpdateTime(cursor.getLong(IndexUpdateTime));
        group.setAlias(cursor.getString(IndexAlias));
        group.setDescription(cursor.getString(IndexDescription));
        group.setPublicDiscuss(cursor.getInt(IndexPublicDiscuss));
        group.setUnreadCount(cursor.getLong(IndexAccessTime));
        group.setCover(cursor.getString(indexCover));
        group.setBigAvatar(cursor.getString(indexBigAvatar));
        group.setApplyStatus(cursor.getInt(indexApplyStatus));
        group.setLatitude(cursor.getDouble(indexLatitude));
        group.setLongitude(cursor.getDouble(indexLongitude));
        group.setLocation(cursor.getString(indexLocation));
        group.setGroupCode(cursor.getLong(indexGroupCode));
        group.setOwnerId(cursor.getLong(indexCreateUserId));
        group.setRole(cursor.getInt(indexRole));
        // Status 2 or 3 sets active true and status 1 sets it false; the raw status is also kept
        // as inviteMode, so a row with status 3 gives active true and inviteMode 3.
        group.setActive(cursor.getInt(indexStatus) == 2 || cursor.getInt(indexStatus) == 3);
        group.setInviteMode(cursor.getInt(indexStatus));

        return group;
    }

    /**
     * Builds values for a t_group write without gid or _id. feed_accesstime is not included, so
     * writing these values leaves the stored unread count as it was.
     */
    ContentValues groupToValues(GroupInfo group) {
        ContentValues values = new ContentValues();
        values.put("avatar", group.getAvatar());
        values.put("avatar_type", group.getAvatarType());
        values.put("size", group.getSize());
        values.put("display_nickname", group.getDisplayNickname());
        values.put("no_disturb", group.getNoDisturb());
        values.put("verify", group.getVerify());
        values.put("verify_type", group.getVerifyType());
        values.put("max", group.getMaxMembers());
        values.put("type", group.getType());
        values.put("name", group.getName());
        values.put("create_time", group.getCreateTime());
        values.put("update_time", group.getUpdateTime());
        values.put("local_avatar", group.getAlias());
        values.put("description", group.getDescription());
        values.put("agree_comment", group.getPublicDiscuss());
        values.put("cover", group.getCover());
        values.put("local_cover", group.getBigAvatar());
        values.put("isapplay", group.getApplyStatus());
        values.put("location", group.getLocation());
        values.put("longitude", group.getLongitude());
        values.put("latitude", group.getLatitude());
        values.put("group_code", group.getGroupCode());
        values.put("temp_feedaccesstime", group.getOwnerId());
        values.put("zhuanfa_count", group.getRole());
        // Status is written as 2 when active and 1 otherwise, so a group read with status 3
        // (active true) is written back as 2.
        values.put("status", group.isActive() ? 2 : 1);

        return values;
    }

    /**
     * Same columns as groupToValues plus gid; the two lists must be kept in step when a column is
     * added.
     */
    ContentValues groupToValuesWithGid(GroupInfo group) {
        ContentValues values = new ContentValues();
        values.put("gid", group.getId());
        values.put("avatar", group.getAvatar());
        values.put("avatar_type", group.getAvatarType());
        values.put("size", group.getSize());
        values.put("display_nickname", group.getDisplayNickname());
        values.put("no_disturb", group.getNoDisturb());
        values.put("verify", group.getVerify());
        values.put("verify_type", group.getVerifyType());
        values.put("max", group.getMaxMembers());
        values.put("type", group.getType());
        values.put("name", group.getName());
        values.put("create_time", group.getCreateTime());
        values.put("update_time", group.getUpdateTime());
        values.put("local_avatar", group.getAlias());
        values.put("description", group.getDescription());
        values.put("agree_comment", group.getPublicDiscuss());
        values.put("cover", group.getCover());
        values.put("local_cover", group.getBigAvatar());
        values.put("isapplay", group.getApplyStatus());
        values.put("location", group.getLocation());
        values.put("longitude", group.getLongitude());
        values.put("latitude", group.getLatitude());
        values.put("group_code", group.getGroupCode());
        values.put("temp_feedaccesstime", group.getOwnerId());
        values.put("zhuanfa_count", group.getRole());
        values.put("status", group.isActive() ? 2 : 1);

        return values;
    }

    /**
     * Maps the current row of a t_group_user cursor into a UserInfo; the column names, including
     * the feed_noitfy spellings, must match the table as they stand. Here local_avatar holds the
     * remark name.
     */
    UserInfo cursorToGroupUser(Cursor cursor) {
        UserInfo user = new UserInfo();
        int indexLocalId = cursor.getColumnIndex("_id");
        int indexUid = cursor.getColumnIndex("uid");
        int indexGid = cursor.getColumnIndex("gid");
        int indexMaster = cursor.getColumnIndex("master");
        int indexNickname = cursor.getColumnIndex("nickname");
        int indexAvatar = cursor.getColumnIndex("avatar");
        int indexAvatarType = cursor.getColumnIndex("avatar_type");
        int indexBirthday = cursor.getColumnIndex("public_birthday");
        int indexMobile = cursor.getColumnIndex("public_mobile");
        int indexCreateTime = cursor.getColumnIndex("createtime");
        int indexUpdateTime = cursor.getColumnIndex("updatetime");
        int indexFeedNotify = cursor.getColumnIndex("feed_noitfy");
        int indexChatNotify = cursor.getColumnIndex("chat_noitfy");
        int indexCommentNotify = cursor.getColumnIndex("comment_noitfy");
        int indexRemark = cursor.getColumnIndex("local_avatar");
        int indexStatus = cursor.getColumnIndex("status");

        user.setRowId(cursor.getLong(indexLocalId));
        user.setUid(cursor.getLong(indexUid));
        user.setGid(cursor.getLong(indexGid));
        user.setMaster(cursor.getInt(indexMaster));
        user.setNickname(cursor.getString(indexNickname));
        user.setAvatar(cursor.getString(indexAvatar));
        user.setAvatarType(cursor.getInt(indexAvatarType));
        user.setPublicBirthday(cursor.getInt(indexBirthday));
        user.setPublicMobile(cursor.getInt(indexMobile));
        user.setCreateTime(cursor.getLong(indexCreateTime));
        user.setUpdateTime(cursor.getLong(indexUpdateTime));
        user.setFeedNotify(cursor.getInt(indexFeedNotify));
        user.setChatNotify(cursor.getInt(indexChatNotify));
        user.setCommentNotify(cursor.getInt(indexCommentNotify));
        user.setRemarkName(cursor.getString(indexRemark));
        user.setStatus(cursor.getInt(indexStatus));

        return user;
    }

    /**
     * Copies every member field except rowId, uid and gid, so the destination keeps its own
     * identity and takes everything else from the source.
     */
    void copyGroupUser(UserInfo desUserInfo, UserInfo srcUserInfo) {
        desUserInfo.setMaster(srcUserInfo.getMaster());
        desUserInfo.setNickname(srcUserInfo.getNickname());
        desUserInfo.setAvatar(srcUserInfo.getAvatar());
        desUserInfo.setAvatarType(srcUserInfo.getAvatarType());
        desUserInfo.setPublicBirthday(srcUserInfo.getPublicBirthday());
        desUserInfo.setPublicMobile(srcUserInfo.getPublicMobile());
        desUserInfo.setCreateTime(srcUserInfo.getCreateTime());
        desUserInfo.setUpdateTime(srcUserInfo.getUpdateTime());
        desUserInfo.setFeedNotify(srcUserInfo.getFeedNotify());
        desUserInfo.setChatNotify(srcUserInfo.getChatNotify());
        desUserInfo.setCommentNotify(srcUserInfo.getCommentNotify());
        desUserInfo.setRemarkName(srcUserInfo.getRemarkName());
        desUserInfo.setStatus(srcUserInfo.getStatus());
    }

    /**
     * Values for updating an existing member row; uid and gid are left out, so the key columns of
     * the row being updated are not rewritten.
     */
    ContentValues groupUserToValues(UserInfo user) {
        ContentValues values = new ContentValues();

        values.put("master", user.getMaster());
        values.put("nickname", user.getNickname());
        values.put("avatar", user.getAvatar());
        values.put("avatar_type", user.getAvatarType());
        values.put("public_birthday", user.getPublicBirthday());
        values.put("public_mobile", user.getPublicMobile());
        values.put("createtime", user.getCreateTime());
        values.put("updatetime", user.getUpdateTime());
        values.put("chat_noitfy", user.getChatNotify());
        values.put("comment_noitfy", user.getCommentNotify());
        values.put("feed_noitfy", user.getFeedNotify());
        values.put("local_avatar", user.getRemarkName());
        values.put("status", user.getStatus());

        return values;
    }

    /**
     * Same columns as groupUserToValues plus uid and gid, so it carries everything a complete
     * member row needs.
     */
    ContentValues groupUserToValuesWithUid(UserInfo user) {
        ContentValues values = new ContentValues();

        values.put("uid", user.getUid());
        values.put("gid", user.getGid());
        values.put("master", user.getMaster());
        values.put("nickname", user.getNickname());
        values.put("avatar", user.getAvatar());
        values.put("avatar_type", user.getAvatarType());
        values.put("public_birthday", user.getPublicBirthday());
        values.put("public_mobile", user.getPublicMobile());
        values.put("createtime", user.getCreateTime());
        values.put("updatetime", user.getUpdateTime());
        values.put("chat_noitfy", user.getChatNotify());
        values.put("feed_noitfy", user.getFeedNotify());
        values.put("comment_noitfy", user.getCommentNotify());
        values.put("local_avatar", user.getRemarkName());
        values.put("status", user.getStatus());

        return values;
    }
}
