/*
 * Gives callers access to stored users and their relation rows. Each wrapper method hands one
 * SqlOperation to the shared LockableDatabase's runInTransaction, passing true for operations that
 * write and false for those that only read. The operations call back here to map rows and to build
 * ContentValues, and some also call read methods here while they run. Every wrapper catches
 * Exception, logs it, and returns null or false.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.FriendRelation;
import com.obdarex.core.util.Logger;

import java.util.List;
import java.util.Set;

public class UserDao {
    /**
     * Package-visible so RefreshFriendsAction can pass it to PublicDataStore.
     */
    LockableDatabase dbHelper;

    UserDao(LockableDatabase databaseRunner) {
        this.dbHelper = databaseRunner;
    }

    /**
     * Returns null both when no row has the uid and when the read throws, so callers cannot tell
     * the two apart. The save actions treat either case as a new user.
     */
    public Contact getUserInfo(long userID) {
        Contact userInfo = null;
        try {
            userInfo = (Contact)this.dbHelper.runInTransaction(false, new UserByUidQuery(this, userID));
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "getUserInfoByUid exception : " + e);
        }
        return userInfo;
    }

    /**
     * Follows the same null contract as getUserInfo; FriendAddAction uses it to avoid a second
     * relation row.
     */
    FriendRelation getRelationByUid(long userID) {
        FriendRelation friendRelation = null;
        try {
            friendRelation = (FriendRelation)this.dbHelper.runInTransaction(false, new RelationByUidQuery(this, userID));
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "getUserInfoByUid exception : " + e);
        }
        return friendRelation;
    }

    /**
     * Returns null for a null or empty list, for no matches, or on error. Otherwise it returns one
     * Contact per stored uid, in query order.
     */
    public List<Contact> getUsersInfo(List<Long> list) {
        List<Contact> result = null;
        try {
            result = (List)this.dbHelper.runInTransaction(false ,new UsersByUidsQuery(this, list));
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "getUsersInfoByUid exception : " + e.toString());
        }
        return result;
    }



    /**
     * RefreshFriendsAction takes this set out of the added uids; when the result is null, it
     * inserts all of them.
     */
    public Set<Long> getFriendUids() {
        Set<Long> friendUids = null;
        try {
            friendUids = (Set<Long>) this.dbHelper.runInTransaction(false,new FriendUidsQuery(this));
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "getUsersInfoByUid exception : " + e.toString());
        }
        return friendUids;
    }

    /**
     * Maps every t_user row whose relationship column equals relationType; returns null when none
     * match or on error.
     */
    public List<Contact> getUsersByRelation(int relationType) {
        List<Contact> result = null;
        try {
            result = (List)this.dbHelper.runInTransaction(false, new UsersByRelationQuery(this, relationType));
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "getUsersInfoByUid exception : " + e.toString());
        }
        return result;
    }



    /**
     * Errors are only logged, so the caller cannot see a failed save.
     */
    public void updateUserInfo(Contact userInfo) {
        try {
            this.dbHelper.runInTransaction(true, new SaveUserInfoAction(this, userInfo));
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "updateUserInfo exception : " + e.toString());
        }
    }

    /**
     * The Boolean unboxing sits inside the try, so a thrown action or a null result both end up
     * logged and returned as false.
     */
    public boolean refreshFriends(List<Long> addUids, List<Long> deleteUids, long accessTime) {
        boolean result = false;
        try {
            result = ((Boolean) this.dbHelper.runInTransaction(true, new RefreshFriendsAction(this, addUids, deleteUids, accessTime))).booleanValue();
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "refreshUserInfos exception : " + e.toString());
        }
        return result;
    }

    public boolean markFriends(List<Long> list) {
        boolean result = false;
        try {
            result = ( (Boolean) this.dbHelper.runInTransaction(true, new MarkFriendsAction(this, list))).booleanValue();
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "refreshUserInfos exception : " + e.toString());
        }
        return result;
    }

    /**
     * Returns null for a null or empty list, for no matches, or on an error.
     */
    public List<FriendRelation> getRelationsByUids(List<Long> uids) {
        List<FriendRelation> result = null;
        try {
            result = (List)this.dbHelper.runInTransaction(false, new RelationsByUidsQuery(this, uids));
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "getUsersInfoByUid exception : " + e.toString());
        }
        return result;
    }

    /**
     * The relationship update and the conditional insert go to runInTransaction together as one
     * write operation.
     */
    public boolean addFriend(long userID) {
        boolean result = false;
        try {
            result = ((Boolean) this.dbHelper.runInTransaction(true, new FriendAddAction(this, userID))).booleanValue();
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "refreshUserInfos exception : " + e.toString());
        }
        return result;
    }

    public boolean removeFriend(long userID) {
        boolean result = false;
        try {
            result = ((Boolean) this.dbHelper.runInTransaction(true, new FriendRemoveAction(this, userID))).booleanValue();
        } catch (Exception e) {
            Logger.error("UserProcessCenter", "refreshUserInfos exception : " + e.toString());
        }
        return result;
    }

    /**
     * A null or empty list returns null without touching the database. Otherwise the result is the
     * input contacts, with ids filled in for newly inserted ones.
     */
    public List<Contact> saveUserInfos(List<Contact> list) {
        List<Contact> result = null;
        if (!(list == null || list.size() == 0)) {
            try {
                result =  this.dbHelper.runInTransaction(true, new SaveUsersAction(this, list));
            } catch (Exception e) {
                Logger.error("UserProcessCenter", "refreshUserInfos exception : " + e.toString());
            }
        }
        return result;
    }

    /**
     * getContact, getUser and queryById are other names for the same read through getUserInfo.
     */
    public Contact getContact(long userID) {
        return getUserInfo(userID);
    }

    public Contact getUser(long userID) {
        return getUserInfo(userID);
    }

    public Contact queryById(long userID) {
        return getUserInfo(userID);
    }

    public List<Contact> getUsers(List<Long> uids) {
        return getUsersInfo(uids);
    }

    public List<Contact> getUsersByStatus(int relationType) {
        return getUsersByRelation(relationType);
    }

    public void updateUser(Contact userInfo) {
        updateUserInfo(userInfo);
    }

    public List<Contact> saveUsers(List<Contact> users) {
        return saveUserInfos(users);
    }

    /**
     * Unlike refreshFriends, this records no access time and removes no rows.
     */
    public boolean addFriends(List<Long> uids) {
        return markFriends(uids);
    }

    /**
     * Friends get relation rows, blocked users lose theirs.
     */
    public boolean updateFriends(List<Long> friendUids, List<Long> blackUids, long accessTime) {
        // blackUids are passed in as deleteUids, so their t_user rows get relationship 0;
        // accessTime is stored under "accesstime_friend".
        return refreshFriends(friendUids, blackUids, accessTime);
    }

    /**
     * Columns are found by name, so the column order of t_user does not matter. Each column read
     * here must exist in the cursor.
     */
    Contact cursorToUserInfo(Cursor cursor) {
        Contact userInfo = new Contact();
        int index_id = cursor.getColumnIndex("_id");
        int index_uid = cursor.getColumnIndex("uid");
        int index_name = cursor.getColumnIndex("name");
        int index_avatar = cursor.getColumnIndex("avatar");
        int index_avatarType = cursor.getColumnIndex("avatar_type");
        int index_gender = cursor.getColumnIndex("gender");
        int index_mobile = cursor.getColumnIndex("mobile");
        int index_birthday = cursor.getColumnIndex("birthday");
        int index_area = cursor.getColumnIndex("area");
        int index_updatetime = cursor.getColumnIndex("updatetime");
        int index_localavatar = cursor.getColumnIndex("localavatar");
        int index_worldavatar = cursor.getColumnIndex("worldavatar");
        int index_worldname = cursor.getColumnIndex("worldname");
        int index_type = cursor.getColumnIndex("type");
        int index_relationship = cursor.getColumnIndex("relationship");
        userInfo.setId(cursor.getLong(index_id));
        userInfo.setUid(cursor.getLong(index_uid));
        userInfo.setName(cursor.getString(index_name));
        userInfo.setAvatar(cursor.getString(index_avatar));
        userInfo.setAvatarType(cursor.getInt(index_avatarType));
        userInfo.setGender(cursor.getString(index_gender));
        userInfo.setMobile(cursor.getString(index_mobile));
        userInfo.setBirthday(cursor.getString(index_birthday));
        userInfo.setArea(cursor.getString(index_area));
        userInfo.setUpdateTime(cursor.getLong(index_updatetime));
        userInfo.setLocalAvatar(cursor.getString(index_localavatar));
        userInfo.setType(cursor.getInt(index_type));
        userInfo.setRelationship(cursor.getInt(index_relationship));
        return userInfo;
    }

    /**
     * Has the same columns as toInsertValues minus uid, since the update is keyed by uid. Every
     * field is written, so a null field in the Contact overwrites the stored value with null.
     */
    ContentValues toUpdateValues(Contact userInfo) {
        ContentValues values = new ContentValues();
        values.put("name", userInfo.getName());
        values.put("avatar", userInfo.getAvatar());
        values.put("avatar_type", Integer.valueOf(userInfo.getAvatarType()));
        values.put("gender", userInfo.getGender());
        values.put("mobile", userInfo.getMobile());
        values.put("birthday", userInfo.getBirthday());
        values.put("area", userInfo.getArea());
        values.put("updatetime", Long.valueOf(userInfo.getUpdateTime()));
        values.put("localavatar", userInfo.getLocalAvatar());
        values.put("type", Integer.valueOf(userInfo.getType()));
        values.put("relationship", Integer.valueOf(userInfo.getRelationship()));
        return values;
    }

    ContentValues toInsertValues(Contact userInfo){
        ContentValues values = new ContentValues();
        values.put("uid", Long.valueOf(userInfo.getUid()));
        values.put("name", userInfo.getName());
        values.put("avatar", userInfo.getAvatar());
        values.put("avatar_type", Integer.valueOf(userInfo.getAvatarType()));
        values.put("gender", userInfo.getGender());
        values.put("mobile", userInfo.getMobile());
        values.put("birthday", userInfo.getBirthday());
        values.put("area", userInfo.getArea());
        values.put("updatetime", Long.valueOf(userInfo.getUpdateTime()));
        values.put("localavatar", userInfo.getLocalAvatar());
        values.put("type", Integer.valueOf(userInfo.getType()));
        values.put("relationship", Integer.valueOf(userInfo.getRelationship()));
        return values;
    }

    /**
     * Reads only _id and uid.
     */
    FriendRelation cursorToRelation(Cursor cursor) {
        FriendRelation relation = new FriendRelation();
        int index_id = cursor.getColumnIndex("_id");
        int index_uid = cursor.getColumnIndex("uid");
        relation.setId(cursor.getLong(index_id));
        relation.setUid(cursor.getLong(index_uid));
        return relation;
    }

    /**
     * A relation row is built from the uid alone; _id is not set here.
     */
    final ContentValues toRelationValues(long uid) {
        ContentValues values = new ContentValues();
        values.put("uid", Long.valueOf(uid));
        return values;
    }
}
