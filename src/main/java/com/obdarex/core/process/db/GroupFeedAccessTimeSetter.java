/*
 * Transaction task that stores one access time in the "feed_accesstime" column of the "t_group"
 * row whose gid matches; it returns nothing.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.util.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class GroupFeedAccessTimeSetter implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final long     groupId;
	final long     accessTime;
	
	GroupFeedAccessTimeSetter( GroupDao processCenter, long groupId, long accessTime ) {
		this.processCenter = processCenter;
		this.groupId       = groupId;
		this.accessTime    = accessTime;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return setGroupFeedAccessTime( db );
	}
	
	/**
	 * Only an update is issued. When no row has this gid, the logged count is 0 and no row is
	 * created. When several rows share the gid, each gets the same time.
	 */
	public Void setGroupFeedAccessTime( SQLiteDatabase db ) {
		String selection         = "gid=?";
		String[] selectionArgs   = new String[] { String.valueOf( groupId ) };
		ContentValues dbGroupVal = new ContentValues();
		dbGroupVal.put( "feed_accesstime", accessTime );
		int updateCount = db.update( "t_group", dbGroupVal, selection, selectionArgs );
		Logger.debug( "GroupProcessCenter", "setGroupFeedAccessTime update count : " + updateCount );
		
		return null;
	}
}
