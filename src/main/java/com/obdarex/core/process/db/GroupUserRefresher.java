/*
 * Transaction task that brings the stored members of one group in "t_group_user" in line with a
 * list of users from the caller. It indexes the stored members by uid and sorts each incoming user
 * into a delete, update or insert batch. It writes the batches in that order, then records the
 * access time through the owning GroupDao. Stored members whose uid is absent from the incoming
 * list are left untouched.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

class GroupUserRefresher implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final long      groupId;
	final List      users;
	final long      accessTime;
	
	GroupUserRefresher( GroupDao processCenter, long groupId, List users, long accessTime ) {
		this.processCenter = processCenter;
		this.groupId       = groupId;
		this.users         = users;
		this.accessTime    = accessTime;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return refreshUsers( db );
	}
	
	public Void refreshUsers( SQLiteDatabase db ) {
		
		// A missing group ends the task before any write, so its access time is not recorded
		// either.
		if( processCenter.getMainGroup( groupId ) == null ) {
			Logger.error( "GroupProcessCenter", "refreshGroupUsers group not existed : " + groupId );
			return null;
		}
		Logger.debug( "GroupProcessCenter", ( "begin refresh groupusers :" + groupId ) );
		Logger.debug( "GroupProcessCenter", ( "lastAccessTime : " + processCenter.getGroupCount( groupId ) ) );
		
		final List<UserInfo> dbUsers = processCenter.getGroupUsersByGid( groupId );
		final List<UserInfo> updateUserList = new ArrayList<>();
		final List<UserInfo> insertGroupUserList = new ArrayList<>();
		final List<UserInfo> delGroupUserList = new ArrayList<>();
		
		// Keyed by uid, so if two stored rows share a uid, the later one in the list holds the
		// slot.
		final Map<Long, UserInfo> map = new HashMap<>();
		if( dbUsers != null ) {
			for( UserInfo user : dbUsers ) {
				map.put( user.getUid(), user );
			}
		}
		
		int delUserCount = 0;
		for( UserInfo user : (List<UserInfo>)users ) {
			// The entry is removed rather than read, so a uid repeated in the incoming list finds
			// nothing the second time and goes to the insert list.
			UserInfo dbUser = map.remove( user.getUid() );
			// Example: incoming uids 1, 2, 3 with isAccepted() true on 2, and stored uids 2, 3, 4.
			// Then 1 is inserted, 2 deleted, 3 updated and 4 left alone, and the two logs below
			// show 1 and 2.
			if( user.isAccepted() ) {
				delUserCount++;
				if( dbUser != null ) {
					delGroupUserList.add( dbUser );
				}
				continue;
			}
			if( dbUser != null ) {
				// The stored object is the one written, so the update can match on its row id.
				processCenter.copyGroupUser( dbUser, user );
				updateUserList.add( dbUser );
			} else {
				insertGroupUserList.add( user );
			}
		}
		
		Logger.info( "GroupProcessCenter", "del groupuser server : " + delUserCount );
		Logger.info( "GroupProcessCenter", "insert or update count server : " + ( users.size() - delUserCount ) );
		
		// delete
		if( delGroupUserList.size() > 0 ) {
			Logger.info( "GroupProcessCenter", "del groupuser size : " + delGroupUserList.size() );
			StringBuilder sb = new StringBuilder();
			// This builds one clause such as "_id In(5,9)" from the row ids, so all flagged rows
			// go in a single delete.
			sb.append( "_id" ).append( " In(" );
			for( int i = 0; i < delGroupUserList.size(); i++ ) {
				if( i == 0 ) {
					sb.append( delGroupUserList.get( i ).getRowId() );
				} else {
					sb.append( "," ).append( delGroupUserList.get( i ).getRowId() );
				}
			}
			sb.append( ")" );
			db.delete( "t_group_user", sb.toString(), null );
		}
		
		if( insertGroupUserList.size() > 0 ) {
			Logger.info( "GroupProcessCenter", "insert groupuser size : " + insertGroupUserList.size() );
			for( UserInfo user : insertGroupUserList ) {
				db.insert( "t_group_user", null,
						processCenter.groupUserToValuesWithUid( user ) );
			}
		}
		
		if( updateUserList.size() > 0 ) {
			Logger.info( "GroupProcessCenter", "update groupuser size : " + updateUserList.size() );
			for( UserInfo user : updateUserList ) {
				String selection = "_id=?";
				String[] selectionArgs = new String[] { String.valueOf( user.getRowId() ) };
				db.update( "t_group_user",
						processCenter.groupUserToValuesWithUid( user ), selection, selectionArgs );
			}
		}
		
		// This runs after all writes, even when the incoming list is empty.
		processCenter.updateGroupAccessTime( groupId, accessTime );
		Logger.debug( "GroupProcessCenter", ( "end refresh groupusers : " + groupId ) );
		return null;
	}
}
