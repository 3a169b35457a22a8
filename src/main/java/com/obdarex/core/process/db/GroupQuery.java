/*
 * Transaction task that reads the "t_group" row with the given gid and turns it into a GroupInfo
 * through the owning GroupDao's cursorToGroup.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupInfo;

import net.sqlcipher.database.SQLiteDatabase;

class GroupQuery implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final long groupId;
	
	GroupQuery( GroupDao processCenter, long groupId ) {
		this.processCenter = processCenter;
		this.groupId = groupId;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return queryGroup(db);
	}
	public GroupInfo queryGroup( SQLiteDatabase db ) {
		Cursor cursor = null;
		GroupInfo group = null;
		String selection = "gid=?";
		String[] selectionArgs = new String[] { String.valueOf( groupId ) };
		try {
			cursor = db.query( "t_group",
					null, selection, selectionArgs, null, null, null );
			if ( cursor == null ) {
				return null;
			}
			// No matching row gives null, the same result as a null cursor. The finally block
			// still closes the cursor on these early returns.
			if ( !cursor.moveToFirst() ) {
				return null;
			}
			// Only the first matching row is converted.
			group = processCenter.cursorToGroup( cursor );
		} finally {
			if ( cursor != null ) {
				cursor.close();
			}
		}
		return group;
	}
}
