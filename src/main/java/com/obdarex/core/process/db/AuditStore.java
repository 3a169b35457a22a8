/*
 * Public entry point for the group audit table t_audittable. Each public method wraps a
 * transaction task (AuditListQuery, AuditRefreshOp or DeleteAuditByPidOp) and runs it through the
 * shared LockableDatabase, catching and logging any exception instead of throwing it. The tasks
 * call back into toContentValues and readAudit, so the column mapping lives in one place. The last
 * three public methods simply delegate to the first three.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupApplyItem;
import com.obdarex.core.util.Logger;

import java.util.List;

public class AuditStore
{
	static final String TAG =  AuditStore.class.getSimpleName();
	AuditStore(LockableDatabase h)
	{
		helper = h;
	}
	
	/**
	 * Failures are only logged, so a caller cannot tell whether the row was removed.
	 */
	public void deleteAuditByPid(long pid)
	{
		try
		{
			helper.runInTransaction(false, new DeleteAuditByPidOp(this, pid));
		}
		catch (Exception e)
		{
			Logger.log(TAG, "deleteAuditByPid exception : " + e);			
		}
	}
	
	/**
	 * AuditListQuery never returns null for an empty table; r keeps its initial null when an
	 * exception is caught.
	 */
	public List<GroupApplyItem> getGroupAuditList()
	{
		List<GroupApplyItem> r = null;
		try
		{
			r = helper.runInTransaction(false, new AuditListQuery(this));
		}
		catch (Exception e)
		{
			Logger.log(TAG, "getGroupAuditList exception : " + e);			
		}
		
		return r;
	}
	
	/**
	 * A null or empty list returns at once, so in that case the auditLat timestamp is left
	 * unchanged.
	 */
	public void refreshGroupAuditList(long lat, List<GroupApplyItem> list)
	{
		if (list == null || list.size() == 0)
			return;
		
		try
		{
			helper.runInTransaction(true, new AuditRefreshOp(this, list, lat));
		}
		catch (Exception e)
		{
			Logger.log(TAG, "refreshGroupAuditList exception : " + e);			
		}
	}
	
	public List<GroupApplyItem> getAudits()
	{
		return getGroupAuditList();
	}
	
	public void saveAudits(long lat, List<GroupApplyItem> list)
	{
		refreshGroupAuditList(lat, list);
	}
	
	public void removeAudit(long pid)
	{
		deleteAuditByPid(pid);
	}
	
	/**
	 * Column names here must match those read back in readAudit; the status value written here is
	 * what AuditRefreshOp tests later.
	 */
	ContentValues toContentValues(GroupApplyItem item)
	{
		ContentValues cv = new ContentValues();
		cv.put("pid", item.getRequestId());
		cv.put("gid", item.getGroupId());
		cv.put("uid", item.getUid());
		cv.put("to_uid", item.getToUid());
		cv.put("verify_type", item.getVerifyType());
		cv.put("avatar", item.getAvatar());
		cv.put("avatarType", item.getAvatarType());
		cv.put("group_name", item.getGroupName());
		cv.put("username", item.getInviteUserName());
		cv.put("status", item.getStatus());
		cv.put("createDt", item.getCreateTime());
		cv.put("updateDt", item.getUpdateTime());
		cv.put("content", item.getContent());
		return cv;
	}

	/**
	 * Each column is looked up by name and read with the type toContentValues wrote, so the two
	 * methods round-trip a GroupApplyItem field for field.
	 */
	GroupApplyItem readAudit(Cursor c)
	{
		GroupApplyItem item = new GroupApplyItem();
		int idx_pid = c.getColumnIndex("pid");
		int idx_gid = c.getColumnIndex("gid");
		int idx_uid = c.getColumnIndex("uid");
		int idx_to_uid = c.getColumnIndex("to_uid");
		int idx_verify_type = c.getColumnIndex("verify_type");
		int idx_avatar = c.getColumnIndex("avatar");
		int idx_avartar_type = c.getColumnIndex("avatarType");
		int idx_group_name = c.getColumnIndex("group_name");
		int idx_username = c.getColumnIndex("username");
		int idx_status = c.getColumnIndex("status");
		int idx_createdt = c.getColumnIndex("createDt");
		int idx_updatedt = c.getColumnIndex("updateDt");
		int idx_content = c.getColumnIndex("content");
		
		item.setRequestId(c.getLong(idx_pid));
		item.setGroupId(c.getLong(idx_gid));
		item.setUid(c.getLong(idx_uid));
		item.setToUid(c.getLong(idx_to_uid));
		item.setVerifyType(c.getInt(idx_verify_type));
		item.setAvatar(c.getString(idx_avatar));
		item.setAvatarType(c.getInt(idx_avartar_type));
		item.setGroupName(c.getString(idx_group_name));
		item.setInviteUserName(c.getString(idx_username));
		item.setStatus(c.getInt(idx_status));
		item.setCreateTime(c.getLong(idx_createdt));
		item.setUpdateTime(c.getLong(idx_updatedt));
		item.setContent(c.getString(idx_content));
		
		return item;
	}
	
	/**
	 * Shared database handle; AuditRefreshOp also reads it directly to store the auditLat value.
	 */
	LockableDatabase helper;
}
