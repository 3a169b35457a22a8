/*
 * Data access for the invite rows of "t_invitetable", run through a LockableDatabase. Each public
 * operation wraps a task object in runInTransaction and catches any exception, logging it under
 * TAG instead of passing it on. The tasks call back into readInvite to turn a cursor row into a
 * GroupItem, and the two mappers turn a GroupItem into column values. getInvites, removeInvite and
 * saveInvites forward to queryActiveInvites, markInviteDeleted and refreshInviteList.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupItem;
import com.obdarex.core.util.Logger;

import java.util.List;

public class InviteDao {
	
	static final String TAG = InviteDao.class.getSimpleName();
	
	/**
	 * Every task this class starts runs through this helper, and each task receives this dao to
	 * reach the mappers.
	 */
	LockableDatabase helper;
	
	InviteDao( LockableDatabase helper ) {
		this.helper = helper;
	}
	
	/**
	 * This returns every row, deleted or not. An exception gives null while an empty table gives
	 * an empty list, so callers must check for null.
	 */
	public List<GroupItem> queryAllInvites() {
		List<GroupItem> inviteList = null;
		try {
			inviteList = (List<GroupItem>)helper.runInTransaction( false,
					new InviteListAllTask( this ) );
		} catch ( Exception e ) {
			Logger.error( TAG, "getGroupInviteList exception : " + e.toString() );
		}
		return inviteList;
	}
	
	/**
	 * Like queryAllInvites, but InviteListActiveTask filters out rows marked deleted or at status
	 * 2. The result is again null on failure.
	 */
	public List<GroupItem> queryActiveInvites() {
		List<GroupItem> groupInviteList = null;
		try {
			groupInviteList = (List<GroupItem>)helper.runInTransaction( false,
					new InviteListActiveTask( this ) );
		} catch ( Exception e ) {
			Logger.error( TAG, "getGroupInviteList exception : " + e.toString() );
		}
		return groupInviteList;
	}
	
	/**
	 * This passes false as the first argument, like the two queries, whereas the status and sync
	 * writers pass true. Failures are only logged.
	 */
	public void markInviteDeleted( long tempSortKey, long flag ) {
		try {
			helper.runInTransaction( false, new InviteDeleteTask( this, tempSortKey, flag ) );
		} catch ( Exception e ) {
			Logger.error( TAG, "updateInviteIsDel exception : " + e );
		}
	}
	
	/**
	 * The given groupId, toUid and status go to InviteStatusTask. Errors are logged, not thrown.
	 */
	public void updateInviteStatus( final long groupId, final long toUid, final int status ) {
		try {
			helper.runInTransaction( true, new InviteStatusTask( this, groupId, toUid, status ) );
		} catch ( Exception e ) {
			Logger.error( TAG, "updateInviteStatus exception : " + e.toString() );
		}
	}
	
	public void refreshInviteList( final long accessTime, final List<GroupItem> entities ) {
		// A null or empty list returns before any transaction, so no task runs and accessTime is
		// not passed on.
		if ( entities == null || entities.size() == 0 ) {
			return;
		}
		try {
			helper.runInTransaction( true, new InviteSyncTask( this, entities, accessTime ) );
		} catch ( Exception e ) {
			Logger.error( TAG, "refreshGroupInviteList exception : " + e.toString() );
		}
	}
	
	/**
	 * The invites not deleted, as queryActiveInvites gives them.
	 */
	public List<GroupItem> getInvites() {
		return queryActiveInvites();
	}

	/**
	 * The gid and uid are passed unchanged as the two arguments of markInviteDeleted.
	 */
	public void removeInvite( long gid, long uid ) {
		markInviteDeleted( gid, uid );
	}

	public void saveInvites( final long accessTime, final List<GroupItem> entities ) {
		refreshInviteList( accessTime, entities );
	}

	/**
	 * The cursor must already sit on a row, and each of the eighteen columns is looked up by name,
	 * so all of them must be present. "_id" becomes the sort key and "is_del" the local flag.
	 */
	GroupItem readInvite( Cursor cursor ) {
		GroupItem invite = new GroupItem();
		int sortKeyId       = cursor.getColumnIndex( "_id" );
		int groupIdId       = cursor.getColumnIndex( "gid" );
		int fromUidId       = cursor.getColumnIndex( "uid" );
		int toUidId         = cursor.getColumnIndex( "to_uid" );
		int verifyModeId    = cursor.getColumnIndex( "verify" );
		int verifyTypeId    = cursor.getColumnIndex( "verify_type" );
		int statusId        = cursor.getColumnIndex( "status" );
		int groupNameId     = cursor.getColumnIndex( "group_name" );
		int groupSizeId     = cursor.getColumnIndex( "group_size" );
		int inviterNameId   = cursor.getColumnIndex( "invite_username" );
		int avatarTypeId    = cursor.getColumnIndex( "avatarType" );
		int groupAvatarId   = cursor.getColumnIndex( "avatar" );
		int inviteTimeId    = cursor.getColumnIndex( "createDt" );
		int lastUpdatedTime = cursor.getColumnIndex( "updateDt" );
		int deleteId        = cursor.getColumnIndex( "is_del" );
		int unreadCountId   = cursor.getColumnIndex( "news_count" );
		int coverImageId    = cursor.getColumnIndex( "cover" );
		int descriptionId   = cursor.getColumnIndex( "description" );
		invite.setSortKey( cursor.getLong( sortKeyId ) );
		invite.setGroupId( cursor.getLong( groupIdId ) );
		invite.setUid( cursor.getLong( fromUidId ) );
		invite.setToUid( cursor.getLong( toUidId ) );
		invite.setVerify( cursor.getInt( verifyModeId ) );
		invite.setVerifyType( cursor.getInt( verifyTypeId ) );
		invite.setStatus( cursor.getInt( statusId ) );
		invite.setName( cursor.getString( groupNameId ) );
		invite.setSize( cursor.getInt( groupSizeId ) );
		invite.setInviteUserName( cursor.getString( inviterNameId ) );
		invite.setAvatarType( cursor.getInt( avatarTypeId ) );
		invite.setAvatar( cursor.getString( groupAvatarId ) );
		invite.setCreateTime( cursor.getLong( inviteTimeId ) );
		invite.setUpdateTime( cursor.getLong( lastUpdatedTime ) );
		invite.setLocalFlag( cursor.getInt( deleteId ) );
		invite.setNewsCount( cursor.getInt( unreadCountId ) );
		invite.setCover( cursor.getString( coverImageId ) );
		invite.setDescription( cursor.getString( descriptionId ) );
		return invite;
	}
	
	/**
	 * Builds the full row for inserts: every column readInvite reads except "_id".
	 */
	ContentValues toContentValues( GroupItem invite ) {
		ContentValues values = new ContentValues();
		values.put( "gid", invite.getGroupId() );
		values.put( "uid", invite.getUid() );
		values.put( "to_uid", invite.getToUid() );
		values.put( "verify", invite.getVerify() );
		values.put( "verify_type", invite.getVerifyType() );
		values.put( "status", invite.getStatus() );
		values.put( "group_name", invite.getName() );
		values.put( "group_size", invite.getSize() );
		values.put( "invite_username", invite.getInviteUserName() );
		values.put( "avatarType", invite.getAvatarType() );
		values.put( "avatar", invite.getAvatar() );
		values.put( "createDt", invite.getCreateTime() );
		values.put( "updateDt", invite.getUpdateTime() );
		values.put( "is_del", invite.getLocalFlag() );
		values.put( "news_count", invite.getNewsCount() );
		values.put( "cover", invite.getCover() );
		values.put( "description", invite.getDescription() );
		return values;
	}
	
	/**
	 * Omits "gid", "uid" and "to_uid" as well as "_id", so an update built from it leaves the
	 * columns that identify the invite unchanged.
	 */
	final ContentValues toUpdateValues( GroupItem invite ) {
		ContentValues values = new ContentValues();
		values.put( "verify", invite.getVerify() );
		values.put( "verify_type", invite.getVerifyType() );
		values.put( "status", invite.getStatus() );
		values.put( "group_name", invite.getName() );
		values.put( "group_size", invite.getSize() );
		values.put( "invite_username", invite.getInviteUserName() );
		values.put( "avatarType", invite.getAvatarType() );
		values.put( "avatar", invite.getAvatar() );
		values.put( "createDt", invite.getCreateTime() );
		values.put( "updateDt", invite.getUpdateTime() );
		values.put( "is_del", invite.getLocalFlag() );
		values.put( "news_count", invite.getNewsCount() );
		values.put( "cover", invite.getCover() );
		values.put( "description", invite.getDescription() );
		return values;
	}
}
