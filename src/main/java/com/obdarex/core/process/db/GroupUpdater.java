/*
 * Transaction task that writes one GroupInfo into "t_group". It inserts the group when the owning
 * GroupDao finds no stored group for its id, and otherwise updates the stored row.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.util.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class GroupUpdater implements LockableDatabase.TransactionTask {
	
	final GroupDao processCenter;
	final GroupInfo group;
	
	GroupUpdater( GroupDao processCenter, GroupInfo group ) {
		this.processCenter = processCenter;
		this.group         = group;
	}
	
	@Override
	public Object execute(SQLiteDatabase db) {
		return updateGroup(db);
	}
	public Void updateGroup( SQLiteDatabase db ) {
		// When isActive() returns true, nothing is written and only an error is logged.
		if( group.isActive() ) {
			Logger.error( "GroupProcessCenter", "updateGroup is del group : " + group.getId() );
		} else {
			// The lookup goes through the GroupDao rather than through db. The update below then
			// matches on the stored group's id.
			GroupInfo dbGroup = processCenter.getMainGroup( group.getId() );
			if( dbGroup == null ) {
				db.insert( "t_group", null,
						processCenter.groupToValuesWithGid( group ) );
				
			} else {
				String selection          = "gid=?";
				String[] selectionArgs    = new String[]{ String.valueOf( dbGroup.getId() ) };
				db.update( "t_group",
						processCenter.groupToValuesWithGid( group ), selection, selectionArgs );
			}
		}
		
		return null;
	}
}
