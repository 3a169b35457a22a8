/*
 * Transaction task that reads "groupuser_lastaccesstime" from the "t_group" row with the given
 * gid, the column GroupUserAccessTimeSetter writes.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

class GroupUserAccessTimeGetter implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final long     groupId;
	
	GroupUserAccessTimeGetter( GroupDao processCenter, long groupId ) {
		this.processCenter = processCenter;
		this.groupId       = groupId;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return getLastAccessTime( db );
	}
	
	public Long getLastAccessTime( SQLiteDatabase db ) {
		String selection       = "gid=?";
		String[] selectionArgs = new String[] { String.valueOf( groupId ) };
		Cursor cursor          = null;
		try {
			cursor         = db.query( "t_group",
					GroupDao.COLUMNS, selection, selectionArgs, null, null, null );
			// This stays 0 when the cursor is null or no row matches, so a missing group reads as
			// time 0 rather than null.
			long localTime = 0;
			if ( cursor != null && cursor.moveToFirst() ) {
				int index = cursor.getColumnIndex( "groupuser_lastaccesstime" );
				// Only the first matching row is read. The query asks for GroupDao.COLUMNS, so the
				// column must be among them for getColumnIndex to find it.
				localTime = cursor.getLong( index );
			}
			return localTime;
		} finally {
			if ( cursor != null ) {
				cursor.close();
			}
		}
	}
}
