package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * 按照服务器序号排序，如果服务器序号为-1，则进行消息id比较
 */
final class MessageOrderComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareOrder((JyMessage) o1, (JyMessage) o2);
	}

	/**
	 * The server sequence decides only when both messages have one. A message with a server sequence
	 * sorts before one with -1; two messages with -1 are compared by msgId instead, ascending.
	 */
	public int compareOrder(JyMessage o1, JyMessage o2) {
		double difference = 0.0d;
		if (o1.getMsgSeqServer() != -1.0 && o2.getMsgSeqServer() != -1.0) {
			difference = o1.msgSeqServer - o2.msgSeqServer;
		} else if (o1.getMsgSeqServer() != -1.0) {
			difference = -1;
		} else if (o2.getMsgSeqServer() != -1.0) {
			difference = 1;
		} else {
			difference = o1.msgId - o2.msgId;
		}
		if (difference > 0) {
			return 1;
		} else if (difference < 0) {
			return -1;
		}
		return 0;
	}
}
