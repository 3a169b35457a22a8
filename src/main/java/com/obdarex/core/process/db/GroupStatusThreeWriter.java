/*
 * Transaction task that sets "status" to 3 on the "t_group" row with the given gid.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class GroupStatusThreeWriter implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final long     groupId;
	
	GroupStatusThreeWriter( GroupDao processCenter, long groupId ) {
		this.processCenter = processCenter;
		this.groupId       = groupId;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return writeStatus( db );
	}
	
	public Void writeStatus( SQLiteDatabase db ) {
		String selection         = "gid=?";
		String[] selectionArgs   = new String[] { String.valueOf( groupId ) };
		ContentValues dbGroupVal = new ContentValues();
		dbGroupVal.put( "status", 3 );
		// The count returned by update is not checked, so a gid with no row changes nothing and no
		// row is inserted.
		db.update( "t_group", dbGroupVal, selection, selectionArgs );
		
		return null;
	}
}
