package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.List;

/**
 * Message type 12289. Holds both a single end message and a list, each starting null and set
 * independently.
 */
public class ChatMessagesResponse extends ResponseEntity {
	private int dataChangeFlag;
	private int chatType;
	private long targetId;
	private long topicId;
	private double maxSeqId;
	private int pageSize;
	private JyMessage endMessage;
	private List<JyMessage> messages;

	public ChatMessagesResponse() {
		super(12289);
	}

	// Only the low 16 bits of the dataChangeFlag are checked.
	public boolean isFlagged() {
		// For example dataChangeFlag 0x00010001 gives true and 0x0003 gives false. -1 gives false because
		// its low bits are 0xFFFF.
		return (dataChangeFlag & 0xFFFF) == 0x0001;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public List<JyMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<JyMessage> messages) {
		this.messages = messages;
	}

	public int getDataChangeFlag() {
		return dataChangeFlag;
	}

	public void setDataChangeFlag(int dataChangeFlag) {
		this.dataChangeFlag = dataChangeFlag;
	}

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public double getMaxSeqId() {
		return maxSeqId;
	}

	public void setMaxSeqId(double maxSeqId) {
		this.maxSeqId = maxSeqId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public JyMessage getEndMessage() {
		return endMessage;
	}

	public void setEndMessage(JyMessage endMessage) {
		this.endMessage = endMessage;
	}

}
