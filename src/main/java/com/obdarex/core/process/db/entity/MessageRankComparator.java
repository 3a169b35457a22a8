/*
 * Reads msgSeqServer straight from the field, and -1 gets no special case here. Example: 5 and 7
 * give a difference of -2, so the result is -1 and 5 sorts first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * 按照服务器排序排序
 */
final class MessageRankComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareRank((JyMessage) o1, (JyMessage) o2);
	}

	public int compareRank(JyMessage o1, JyMessage o2) {
		double difference = o1.msgSeqServer - o2.msgSeqServer;
		if (difference > 0) {
			return 1;
		} else if (difference < 0) {
			return -1;
		}
		return 0;
	}
}
