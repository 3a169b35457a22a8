/*
 * Transaction task that upserts a list of group users into "t_group_user" one at a time. It looks
 * each user up by gid and uid through the owning GroupDao, inserting when none is found and
 * updating otherwise.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.util.Logger;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class GroupUserUpdater implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final List      users;
	
	GroupUserUpdater( GroupDao processCenter, List users ) {
		this.processCenter = processCenter;
		this.users         = users;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return updateUsers( db );
	}
	
	public Void updateUsers( SQLiteDatabase db ) {
		// The raw list is cast per element, so every entry must be a UserInfo.
		for( UserInfo user : (List<UserInfo>)users ) {
			// Users whose isAccepted() is true are skipped with an error log and never written.
			if( user.isAccepted() ) {
				Logger.error( "GroupProcessCenter", "updateGroupUsers is del groupuser : " + user.getGid() );
			} else {
				UserInfo dbUser = processCenter.getGroupUser( user.getGid(), user.getUid() );
				if( dbUser == null ) {
					db.insert( "t_group_user", null,
							processCenter.groupUserToValuesWithUid( user ) );
				} else {
					// The update matches the stored row id, so the row keeps its id while its
					// values are replaced.
					String selection = "_id=?";
					String[] selectionArgs = new String[] { String.valueOf( dbUser.getRowId() ) };
					db.update( "t_group_user",
							processCenter.groupUserToValuesWithUid( user ),
							selection, selectionArgs );
				}
			}
		}
		return null;
	}
}
