/*
 * compare casts both arguments to ChatItem, so sorting objects of any other type throws
 * ClassCastException. compareItems returns only -1, 1 or 0. Example: in the same group, times 200
 * and 150 give a difference of 50, so the result is -1 and the 200 row comes first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * 先按分组降序，再按消息创建时间（无消息时用开始时间）降序排序
 */
final class ChatItemComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((ChatItem) o1, (ChatItem) o2);
	}

	public int compareItems(ChatItem o1, ChatItem o2) {
		if (o1.getGroup() - o2.getGroup() > 0) {
			return -1;
		}

		if (o1.getGroup() - o2.getGroup() < 0) {
			return 1;
		}

		long difference = ((o1.getMessage() == null) ? o1.getStartTime() : o1.getMessage().getCreateTime())
		        - ((o2.getMessage() == null) ? o2.getStartTime() : o2.getMessage().getCreateTime());

		if (difference > 0) {
			return -1;
		}

		if (difference < 0) {
			return 1;
		}
		return 0;
	}
}
