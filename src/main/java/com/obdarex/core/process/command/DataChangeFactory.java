/*
 * Builds DataChangeEvent objects for data-change notices, grouped by subject in static nested
 * classes. Each factory method creates an event of one DataChangeType. Methods that carry data
 * attach a Bundle through setExtras, and receivers must read it back with the same keys:
 * "key_name", "key_gid" and "key_msg".
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.DataChangeEvent;
import com.obdarex.core.process.types.DataChangeType;

public class DataChangeFactory {
	
	/**
	 * Event with no extras, so receivers learn only that relationships changed.
	 */
	public static class UserRelationship {
		public static DataChangeEvent newUserRelationship() {
			return new DataChangeEvent(DataChangeType.DataChangeType_User_Relationship);
		}
	}
	
	/**
	 * 通知类
	 */
	public static class AdminNotify {
		/**
		 * 成为管理员
		 */
		public static DataChangeEvent adminGrantNotify(String name) {
			DataChangeEvent request = new DataChangeEvent(DataChangeType.DataChangeType_AdminGrant_Notify);
			Bundle b = new Bundle();
			// Both admin notices use "key_name", the same key groupKicked uses, so a receiver
			// reads the name the same way for all three.
			b.putString("key_name", name);
			request.setExtras(b);
			return request;
		}
		
		/**
		 *	取消管理员 
		 */
		public static DataChangeEvent adminRevokeNotify(String name) {
			DataChangeEvent request = new DataChangeEvent(DataChangeType.DataChangeType_AdminRevoke_Notify);
			Bundle b = new Bundle();
			b.putString("key_name", name);
			request.setExtras(b);
			return request;
		}
	}
	
	public static class UnreadChange {
		/**
		 * 未读消息数改变
		 */
		public static DataChangeEvent unreadDataChange() {
			return new DataChangeEvent(DataChangeType.DataChangeType_UnRead_DataChange);
		}
	}
	
	public static class FeedListChange {
		/**
		 * 动态列表发生变化
		 */
		public static DataChangeEvent feedListChange() {
			return new DataChangeEvent(DataChangeType.DataChangeType_Feed_ListChange);
		}
	}
	
	public static class MsgChange {

		/**
		 * 拉取新消息
		 */
		public static DataChangeEvent pullNewMsgs() {
			return new DataChangeEvent(DataChangeType.DataChangeType_Msg_PullNewMsgs);
		}
		
		/**
		 * 消息的删除或恢复状态发生变化
		 * @param msg
		 */
		public static DataChangeEvent msgDelState(JyMessage msg) {
			DataChangeEvent request = new DataChangeEvent(DataChangeType.DataChangeType_Msg_DelState);
			Bundle b = new Bundle();
			// The message travels as a Parcelable, so receivers read it with getParcelable under
			// "key_msg".
			b.putParcelable("key_msg", msg);
			request.setExtras(b);
			return request;
		}
		
	}
	
	
	public static class GroupChange {
		/**
		 * 有群邀请被审核过
		 */
		public static DataChangeEvent groupInviteAudit() {
			return new DataChangeEvent(DataChangeType.DataChangeType_Group_InviteAudit);
		}
		
		/**
		 * 被踢出群组
		 */
		public static DataChangeEvent groupKicked(String name, long gid) {
			DataChangeEvent request = new DataChangeEvent(DataChangeType.DataChangeType_Group_Kicked);
			Bundle b = new Bundle();
			b.putString("key_name", name);
			// The group id is stored as a long, so receivers must read it with getLong; another
			// getter returns its default instead of the id.
			b.putLong("key_gid", gid);
			request.setExtras(b);
			return request;
		}
	}
}
