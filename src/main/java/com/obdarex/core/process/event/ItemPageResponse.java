/*
 * Carries a ConfigItem and its page index under message type 32773; pageInfo can be set but has no
 * getter in this class.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.ConfigItem;

public class ItemPageResponse extends ResponseEntity {
	private int pageIndex;
	private ConfigItem pageInfo;

	public ItemPageResponse() {
		super(32773);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageInfo(ConfigItem pageInfo) {
		this.pageInfo = pageInfo;
	}
}
