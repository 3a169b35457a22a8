/*
 * Carries one page of chat history under message type 57348: a session id, a type, a list of
 * NewsNotice records with a total count and a more-pages flag. Of these fields, only records and
 * total have getters in this class, so sessionId, type and hasMore can be set but not read back
 * here.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsNotice;

import java.util.List;

public class ChatHistoryResponse extends ResponseEntity {
	private long sessionId;
	private int type;
	private boolean hasMore;
	private List<NewsNotice> records;
	private int total;

	public ChatHistoryResponse() {
		super(57348);
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<NewsNotice> getRecords() {
		return records;
	}

	public void setRecords(List<NewsNotice> records) {
		this.records = records;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
