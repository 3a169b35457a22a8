package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Lists the t_group rows with status 1 and those the user quit (status 3, which quitGroupToDelete
 * writes). Dissolved groups (status 2) are left out.
 */
class ContainsQuitGroupsQuery implements LockableDatabase.TransactionTask {

    final GroupDao owner;

    ContainsQuitGroupsQuery(GroupDao groupDao) {
        owner = groupDao;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryGroups(db);
    }

    /**
     * Null, not an empty list, when no row matches.
     */
    public List<GroupInfo> queryGroups(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String[] whereArgs = new String[] {String.valueOf(1), String.valueOf(3)};
            cursor = db.query("t_group", null, "status=? OR status=?", whereArgs, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            List<GroupInfo> groupList = new ArrayList<>(cursor.getCount());
            do {
                groupList.add(owner.cursorToGroup(cursor));
            } while (cursor.moveToNext());
            return groupList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
