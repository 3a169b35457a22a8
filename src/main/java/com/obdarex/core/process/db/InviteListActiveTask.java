/*
 * Transaction task that lists the invites in "t_invitetable" whose "is_del" is not 1 and whose
 * "status" is not 2. Each row is read into a GroupItem by the dao's readInvite.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class InviteListActiveTask implements LockableDatabase.TransactionTask {
	
	final InviteDao dao;
	
	InviteListActiveTask( InviteDao dao ) {
		this.dao = dao;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return queryActive( db );
	}
	
	public List<GroupItem> queryActive( SQLiteDatabase db ) {
		List<GroupItem> groupInviteList = null;
		Cursor cursor = null;
		// For example, a row with is_del 0 and status 1 is kept, while is_del 0 with status 2 is
		// dropped. Under SQL rules, a NULL in either column also fails the test.
		String selection = "is_del!=? AND status !=?";
		String[] selectionArgs = new String[] { String.valueOf( 1 ),
				String.valueOf( 2 ) };
		try {
			cursor = db.query( "t_invitetable",
					null, selection, selectionArgs, null, null, null );
			if ( cursor == null ) {
				return new ArrayList<GroupItem>();
			}
			// An empty result gives an empty list, never null, and the finally block closes the
			// cursor on every path.
			if ( !cursor.moveToFirst() ) {
				return new ArrayList<GroupItem>();
			}
			groupInviteList = new ArrayList<GroupItem>( cursor.getCount() );
			do {
				GroupItem invite = dao.readInvite( cursor );
				groupInviteList.add( invite );
			} while ( cursor.moveToNext() );
		} finally {
			if ( cursor != null ) {
				cursor.close();
			}
		}
		return groupInviteList;
	}
}
