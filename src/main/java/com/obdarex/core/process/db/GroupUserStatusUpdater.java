/*
 * Transaction task that sets "status" to 2 on the "t_group_user" row matching both the given gid
 * and uid.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class GroupUserStatusUpdater implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final long     groupId;
	final long     userId;
	
	GroupUserStatusUpdater( GroupDao processCenter, long groupId, long userId ) {
		this.processCenter = processCenter;
		this.groupId       = groupId;
		this.userId        = userId;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return updateStatus( db );
	}
	
	public Void updateStatus( SQLiteDatabase db ) {
		String selection                = "gid=? AND uid=?";
		String[] selectionArgs          = new String[] { String.valueOf( groupId ),
				String.valueOf( userId ) };
		ContentValues dbGroupUserVal    = new ContentValues();
		dbGroupUserVal.put( "status", 2 );
		// A pair with no row changes nothing, and the count returned by update is not checked.
		db.update( "t_group_user", dbGroupUserVal, selection, selectionArgs );
		
		return null;
	}
}
