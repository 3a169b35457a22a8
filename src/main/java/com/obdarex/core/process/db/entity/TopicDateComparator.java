/*
 * Orders TopicInfo newest topicDate first and returns only -1, 1 or 0. Example: dates 20 and 10
 * give -1, so the topic dated 20 leads.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class TopicDateComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareDate((TopicInfo) o1, (TopicInfo) o2);
	}

	public int compareDate(TopicInfo o1, TopicInfo o2) {
		long difference = o1.getTopicDate() - o2.getTopicDate();
		if (difference > 0) {
			return -1;
		} else if (difference < 0) {
			return 1;
		}
		return 0;
	}
}
