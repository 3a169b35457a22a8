package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageExtrasRequest;
import com.obdarex.core.process.types.DataChangeType;

/**
 * Builders for data-change notices. Each call returns a new request tagged with its change type,
 * and only some attach extras.
 */
public class DataChangeFactory {
	
	public static class UserRelationship {
		public static MessageExtrasRequest newUserRelationship() {
			// Carries no extras, so the change type alone is the signal.
			return new MessageExtrasRequest(DataChangeType.DataChangeType_User_Relationship);
		}
	}
	
	/**
	 * 通知类
	 */
	public static class AdminNotify {
		/**
		 * 成为管理员
		 */
		public static MessageExtrasRequest adminGrantNotify(String name) {
			// The revoke and kicked notices use the same "key_name" key for the name.
			MessageExtrasRequest request = new MessageExtrasRequest(DataChangeType.DataChangeType_AdminGrant_Notify);
			Bundle b = new Bundle();
			b.putString("key_name", name);
			request.setExtras(b);
			return request;
		}
		
		/**
		 *	取消管理员 
		 */
		public static MessageExtrasRequest adminRevokeNotify(String name) {
			MessageExtrasRequest request = new MessageExtrasRequest(DataChangeType.DataChangeType_AdminRevoke_Notify);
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
		public static MessageExtrasRequest unreadDataChange() {
			return new MessageExtrasRequest(DataChangeType.DataChangeType_UnRead_DataChange);
		}
	}
	
	public static class FeedListChange {
		/**
		 * 动态列表发生变化
		 */
		public static MessageExtrasRequest feedListChange() {
			return new MessageExtrasRequest(DataChangeType.DataChangeType_Feed_ListChange);
		}
	}
	
	public static class MsgChange {

		/**
		 * 拉取新消息
		 */
		public static MessageExtrasRequest pullNewMsgs() {
			return new MessageExtrasRequest(DataChangeType.DataChangeType_Msg_PullNewMsgs);
		}
		
		/**
		 * 消息的删除或恢复状态发生变化
		 * @param msg
		 */
		public static MessageExtrasRequest msgDelState(JyMessage msg) {
			// The message goes in as a Parcelable under "key_msg", so JyMessage must be Parcelable
			// for this to compile.
			MessageExtrasRequest request = new MessageExtrasRequest(DataChangeType.DataChangeType_Msg_DelState);
			Bundle b = new Bundle();
			b.putParcelable("key_msg", msg);
			request.setExtras(b);
			return request;
		}
		
	}
	
	
	public static class GroupChange {
		/**
		 * 有群邀请被审核过
		 */
		public static MessageExtrasRequest groupInviteAudit() {
			return new MessageExtrasRequest(DataChangeType.DataChangeType_Group_InviteAudit);
		}
		
		/**
		 * 被踢出群组
		 */
		public static MessageExtrasRequest groupKicked(String name, long gid) {
			// The group id travels as a long under "key_gid", the same key ImageSeqPuller uses.
			MessageExtrasRequest request = new MessageExtrasRequest(DataChangeType.DataChangeType_Group_Kicked);
			Bundle b = new Bundle();
			b.putString("key_name", name);
			b.putLong("key_gid", gid);
			request.setExtras(b);
			return request;
		}
	}
}
