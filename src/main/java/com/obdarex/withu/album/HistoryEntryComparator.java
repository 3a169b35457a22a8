/*
 * Orders history entries newest first: with timestamps 200 and 100 the diff is 100, so the 200
 * entry sorts earlier.
 */
package com.obdarex.withu.album;

import java.util.Comparator;

final class HistoryEntryComparator implements Comparator<MusicHistoryHelper.HistoryEntry> {
	@Override
	public int compare(final MusicHistoryHelper.HistoryEntry entry1, final MusicHistoryHelper.HistoryEntry entry2) {
		long diff = entry1.timestamp - entry2.timestamp;
		if(diff > 0) {
			return -1;
		} else if(diff < 0) {
			return 1;
		} else {
			return 0;
		}
	};
}
