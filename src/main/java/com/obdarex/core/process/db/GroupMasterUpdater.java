/*
 * Transaction task that makes one user the master of a group in "t_group_user". It first sets
 * "master" to 0 on every row of the group, then sets it to 1 on the row matching both gid and uid.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class GroupMasterUpdater implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final long     groupId;
	final long     userId;
	
	GroupMasterUpdater( GroupDao processCenter, long groupId, long userId ) {
		this.processCenter = processCenter;
		this.groupId       = groupId;
		this.userId        = userId;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return updateMaster( db );
	}
	
	public Void updateMaster( SQLiteDatabase db ) {
		String selection                = "gid=?";
		String[] selectionArgs          = new String[] { String.valueOf( groupId ) };
		ContentValues dbGroupUserVal    = new ContentValues();
		dbGroupUserVal.put( "master", 0 );
		// Clearing has to come first, because in the other order this blanket update would also
		// reset the chosen user. If no row has the given uid, every row of the group ends at 0.
		db.update( "t_group_user", dbGroupUserVal, selection, selectionArgs );
		
		selection           = "gid=? AND uid=?";
		selectionArgs       = new String[] { String.valueOf( groupId ), String.valueOf( userId ) };
		dbGroupUserVal      = new ContentValues();
		dbGroupUserVal.put( "master", 1 );
		db.update( "t_group_user", dbGroupUserVal, selection, selectionArgs );
		
		return null;
	}
}
