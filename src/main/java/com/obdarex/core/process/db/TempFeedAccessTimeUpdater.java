/*
 * Transaction task that writes per-group times into the "temp_feedaccesstime" column of "t_group",
 * taking gids and times from a LongSparseArray.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.support.v4.util.LongSparseArray;

import net.sqlcipher.database.SQLiteDatabase;

class TempFeedAccessTimeUpdater implements LockableDatabase.TransactionTask {
	
	final GroupDao             processCenter;
	final LongSparseArray accessTimes;
	
	TempFeedAccessTimeUpdater( GroupDao processCenter, LongSparseArray accessTimes ) {
		this.processCenter = processCenter;
		this.accessTimes   = accessTimes;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return updateTempFeedAccessTimes( db );
	}
	
	public Void updateTempFeedAccessTimes( SQLiteDatabase db ) {
		
		// There is one update per entry, so an empty array writes nothing, and a key with no row
		// is passed over silently.
		for( int i = 0; i < accessTimes.size(); i++ ) {
			long gid        = accessTimes.keyAt( i );
			// Values are cast to Long and unboxed, so each must be a non-null Long. For example,
			// key 42 with value 1000 sets temp_feedaccesstime to 1000 on gid 42.
			long accessTime = (Long)accessTimes.valueAt( i );
			String selection         = "gid=?";
			String[] selectionArgs   = new String[] { String.valueOf( gid ) };
			ContentValues dbGroupVal = new ContentValues();
			dbGroupVal.put( "temp_feedaccesstime", accessTime );
			db.update( "t_group", dbGroupVal, selection, selectionArgs );
		}
		return null;
	}
}
