/*
 * Transaction task that reads every row of "t_invitetable", deleted or not, into GroupItem objects
 * through the dao's readInvite.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class InviteListAllTask implements LockableDatabase.TransactionTask {
	
	final InviteDao dao;
	
	InviteListAllTask( InviteDao dao ) {
		this.dao = dao;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return queryAll( db );
	}
	
	public List<GroupItem> queryAll( SQLiteDatabase db ) {
		List<GroupItem> inviteList = null;
		Cursor cursor = null;
		try {
			cursor = db.query( "t_invitetable",
					null, null, null, null, null, null );
			if ( cursor == null ) {
				return new ArrayList<GroupItem>();
			}
			// No rows, like a null cursor above, give an empty list, and the cursor is closed in
			// finally either way.
			if ( !cursor.moveToFirst() ) {
				return new ArrayList<GroupItem>();
			}
			// The list is sized to the row count first. The do-while reads the row already reached
			// by moveToFirst before advancing.
			inviteList = new ArrayList<GroupItem>( cursor.getCount() );
			do {
				GroupItem invite = dao.readInvite( cursor );
				inviteList.add( invite );
			} while ( cursor.moveToNext() );
		} finally {
			if ( cursor != null ) {
				cursor.close();
			}
		}
		return inviteList;
	}
}
