/*
 * Boxes a long array into a new ArrayList of the same length; a null array throws
 * NullPointerException.
 */
package com.obdarex.core.util;

import java.util.ArrayList;
import java.util.List;

public class LongArrayUtils {
	// Change long[] to List
	public static List<Long> toLongList(long[] longArray) {
		List<Long> rst = new ArrayList<Long>(longArray.length);
		for (int i = 0; i < longArray.length; i++) {
			rst.add(longArray[i]);
		}
		return rst;
	}
}
