package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.List;

/**
 * Message type 12289. Holds both a single message and a list, each starting null and set
 * independently.
 */
public class ChatMessagesResponse extends ResponseEntity {
	private int flags;
	private int type;
	private long sessionId;
	private long msgId;
	private double latitude;
	private int pageSize;
	private JyMessage message;
	private List<JyMessage> messages;

	public ChatMessagesResponse() {
		super(12289);
	}

	// Only the low 16 bits of the flags are checked.
	public boolean isFlagged() {
		// For example flags 0x00010001 gives true and 0x0003 gives false. -1 gives false because
		// its low bits are 0xFFFF.
		return (flags & 0xFFFF) == 0x0001;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public List<JyMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<JyMessage> messages) {
		this.messages = messages;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public JyMessage getMessage() {
		return message;
	}

	public void setMessage(JyMessage message) {
		this.message = message;
	}

}
