/*
 * Transaction task that merges a list of groups into "t_group" and then stores the access time
 * under the "accesstime_findgroups" key of PublicDataStore. Stored groups from
 * getGroupsContainsQuit are indexed by id. Each incoming group is inserted when its id is unseen
 * and otherwise updated in place. Stored groups absent from the list are not touched.
 */
package com.obdarex.core.process.db;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.util.Logger;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class GroupsRefresher implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final List             groups;
	final long             accessTime;
	
	GroupsRefresher( GroupDao processCenter, List groups, long accessTime ) {
		this.processCenter = processCenter;
		this.groups        = groups;
		this.accessTime    = accessTime;
	}
	
	@Override
	public Object execute( SQLiteDatabase db ) {
		return refreshGroups( db );
	}
	
	public Void refreshGroups( SQLiteDatabase db ) {
		Logger.info( "GroupProcessCenter", "begin refresh groups" );
		int updatecount = 0;
		int insertcount = 0;
		// Keyed by gid, so a later stored group with the same id replaces the earlier one.
		LongSparseArray<GroupInfo> cachedGroups = new LongSparseArray<>();
		List<GroupInfo> activeGroups = processCenter.getGroupsContainsQuit();
		if( activeGroups != null && activeGroups.size() > 0 ) {
			for( GroupInfo group : activeGroups ) {
				cachedGroups.put( group.getId(), group );
			}
		}
		
		for( GroupInfo group : (List<GroupInfo>)groups ) {
			GroupInfo dbGroup = cachedGroups.get( group.getId() );
			// Inserted groups are not added to the cache, so a gid repeated in the incoming list
			// is inserted twice.
			if( dbGroup == null ) {
				db.insert( "t_group", null,
						processCenter.groupToValuesWithGid( group ) );
				insertcount++;
			} else {
				// a stored group with invite mode 3 is left as is when the server flags it
				if( dbGroup.getInviteMode() == 3
						&& group.isActive() ) {
					continue;
				}
				
				String selection          = "gid=?";
				String[] selectionArgs    = new String[]{ String.valueOf( dbGroup.getId() ) };
				// This adds the number of rows changed, so skipped groups add nothing to the
				// logged count.
				updatecount += db.update( "t_group",
						processCenter.groupToValuesWithGid( group ), selection, selectionArgs );
			}
		}
		
		Logger.info( "GroupProcessCenter", "updatecount db : " + updatecount );
		Logger.info( "GroupProcessCenter", "insertcount db : " + insertcount );
		// This is written after the loop on every path, including an empty incoming list.
		PublicDataStore.setLongValue( processCenter.dbHelper,
				"accesstime_findgroups",
				accessTime );
		Logger.info( "GroupProcessCenter", "end refresh groups" );
		return null;
	}
}
