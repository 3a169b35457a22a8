/*
 * Applies one friend-list sync. It inserts t_relationship rows for added uids not yet present and
 * deletes the rows of removed uids. It then rewrites the relationship column of the affected
 * t_user rows through the dao, 0 for removed uids and 3 for added ones. Last, it stores accesstime
 * under "accesstime_friend", so an exception in any earlier step leaves the stored time unchanged.
 */
package com.obdarex.core.process.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.obdarex.core.process.db.entity.Contact;

import net.sqlcipher.database.SQLiteDatabase;

class RefreshFriendsAction implements LockableDatabase.SqlOperation {
    final long accesstime;
    final List addUids;
    final UserDao dao;
    final List deleteUids;

    RefreshFriendsAction(UserDao dao, List addUids, List deleteUids, long accesstime) {
        this.dao = dao;
        this.addUids = addUids;
        this.deleteUids = deleteUids;
        this.accesstime = accesstime;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return refreshFriends(db);
    }

    public Boolean refreshFriends(SQLiteDatabase db) {
        Set<Long> oldUids = dao.getFriendUids();
        // Works on a copy so removeAll leaves the caller's list alone; with stored {1, 2} and
        // addUids [2, 3], only 3 is inserted.
        List<Long> newIds = new ArrayList(addUids);
        if (oldUids != null) {
            newIds.removeAll(oldUids);
        }
        for (Long uid : newIds) {
            db.insert("t_relationship", null, dao.toRelationValues(uid.longValue()));
        }
        for (Long deleteUid : (List<Long>) deleteUids) {
            db.delete("t_relationship", "uid=?", new String[]{String.valueOf(deleteUid)});
        }
        if (deleteUids.size() > 0) {
            List<Contact> contacts = dao.getUsersInfo(deleteUids);
            if (!(contacts == null || contacts.size() <= 0)) {
                for (Contact contact : contacts) {
                    contact.setRelationship(0);
                }
            }
            // getUsersInfo returns only uids already stored in t_user, so uids without a profile
            // get no update. saveUserInfos ignores a null or empty list.
            dao.saveUserInfos(contacts);
        }
        if (addUids.size() > 0) {
            List<Contact> userInfos = dao.getUsersInfo(addUids);
            if (!(userInfos == null || userInfos.size() <= 0)) {
                for (Contact userInfo : userInfos) {
                    userInfo.setRelationship(3);
                }
            }
            dao.saveUserInfos(userInfos);
        }
        PublicDataStore.setLongValue(dao.dbHelper, "accesstime_friend", this.accesstime);
        return true;
    }
}
