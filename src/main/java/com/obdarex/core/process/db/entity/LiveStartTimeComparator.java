/*
 * Returns only -1, 1 or 0. Example: start times 300 and 100 give a difference of 200, so the
 * result is -1 and 300 comes first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * 按照直播开始时间递减排序
 */
final class LiveStartTimeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareStartTime((LiveInfo) o1, (LiveInfo) o2);
	}

	public int compareStartTime(LiveInfo o1, LiveInfo o2) {

		long difference = o1.getStartTime() - o2.getStartTime();

		if (difference > 0) {
			return -1;
		} else if (difference < 0) {
			return 1;
		}
		return 0;
	}
}
