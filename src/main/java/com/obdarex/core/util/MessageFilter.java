/*
 * Static checks on message type codes, result codes and message visibility.
 */
package com.obdarex.core.util;

import com.obdarex.core.process.db.entity.JyMessage;

public class MessageFilter {
	
	public static boolean isSpecialType(int type) {
		switch (type) {
		case 3:
		case 4:
		case 5:
			return true;
		default:
			break;
		} 
		return false;
	}
	
	public static boolean isErrorCode(int code) {
		if(code == 500 || code == 501) {
			return true;
		}
		return false;
	}

	public static boolean isVisibleTo(JyMessage msg, long uid) {
		// A type 16 message is visible only to the notice target or the creator, and is hidden
		// when it has no notice. Every other type is visible to all.
		if (msg.getMsgType() == 16) {
			if (msg.getNoticeMessage() != null && (msg.getNoticeMessage().getTargetUid() == uid || msg.getCreatorUid() == uid)) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
	
}
