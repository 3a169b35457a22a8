/*
 * Reads every t_group row whose status column is 1 and turns each row into a GroupInfo through the
 * owning GroupDao's cursorToGroup. It runs as a task that GroupDao hands to
 * LockableDatabase.runInTransaction, and execute simply forwards to queryActiveGroups.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class ActiveGroupsQuery implements LockableDatabase.TransactionTask {

    final GroupDao owner;

    ActiveGroupsQuery(GroupDao groupDao) {
        owner = groupDao;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryActiveGroups(db);
    }

    public List<GroupInfo> queryActiveGroups(SQLiteDatabase db) {
        List<GroupInfo> groupList = null;
        Cursor cursor = null;

        try {
            String[] whereArgs = new String[] {
                    String.valueOf(1)
            };

            cursor = db.query("t_group", null,
                    "status=?", whereArgs, null, null, null, null);

            // No cursor and no matching rows both give null, not an empty list, so callers must
            // check for null.
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }

            groupList = new ArrayList<>(cursor.getCount());
            do {
                GroupInfo group = owner.cursorToGroup(cursor);
                groupList.add(group);
            } while (cursor.moveToNext());
        } finally {
            // The finally block closes the cursor on every path, including the early null returns.
            if(cursor != null)
                cursor.close();
        }

        return groupList;
    }
}
