/*
 * Marks a batch of uids. One UPDATE sets relationship to 3 on every matching t_user row. Then
 * t_relationship gets a new row for each uid that has none yet: the existing rows are fetched
 * through the dao's getRelationsByUids and taken out of the input set before inserting.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.obdarex.core.process.db.entity.FriendRelation;

import net.sqlcipher.database.SQLiteDatabase;

class MarkFriendsAction implements LockableDatabase.SqlOperation {
    final UserDao dao;
    final List uids;

    MarkFriendsAction(UserDao dao, List list) {
        this.dao = dao;
        this.uids = list;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return markFriends(db);
    }

    public Boolean markFriends(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        if (uids != null && uids.size() > 0) {
            // Joins the elements' string forms into a literal IN clause with no selection
            // arguments; for uids [4, 9, 12] the clause is "uid IN(4,9,12)".
            sb.append("uid").append(" IN(");
            for (int i = 0; i < uids.size(); i++) {
                if (i == 0) {
                    sb.append(uids.get(i));
                } else {
                    sb.append(",").append(uids.get(i));
                }
            }
            sb.append(")");
        }
        ContentValues values = new ContentValues();
        values.put("relationship", Integer.valueOf(3));
        // An empty or null list leaves the builder empty, and the update is skipped.
        if (sb.length() > 0) {
            db.update("t_user", values, sb.toString(), null);
        }
        List<FriendRelation> relations = this.dao.getRelationsByUids(this.uids);
        // The HashSet also collapses duplicate uids, so an input of [4, 4] inserts at most one
        // row.
        Set<Long> toUpdate = new HashSet(this.uids);
        if (!(relations == null || relations.size() <= 0)) {
            for (int index = 0; index < relations.size(); index++) {
                FriendRelation relation = relations.get(index);
                if (toUpdate.contains(Long.valueOf(relation.getUid()))) {
                    toUpdate.remove(Long.valueOf(relation.getUid()));
                }
            }
        }
        for (Long friendUid : toUpdate) {
            db.insert("t_relationship", null, this.dao.toRelationValues(friendUid.longValue()));
        }
        return true;
    }
}
