/*
 * Compares msgSeqLocal, not any send time. Example: 9 and 4 give a difference of 5, so the result
 * is 1 and the message with 4 sorts first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * 按照本地消息序号升序排序
 */
final class MessageSendTimeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareSendTime((JyMessage) o1, (JyMessage) o2);
	}

	public int compareSendTime(JyMessage o1, JyMessage o2) {
		long difference = o1.msgSeqLocal - o2.msgSeqLocal;
		if (difference > 0) {
			return 1;
		} else if (difference < 0) {
			return -1;
		}
		return 0;
	}
}
