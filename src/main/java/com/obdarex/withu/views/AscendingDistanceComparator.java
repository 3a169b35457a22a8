/*
 * Sorts Points by their distance from a fixed origin, nearest first: compare casts both arguments
 * to Point and hands them to compareDistance, which ranks them by squared distance.
 */
package com.obdarex.withu.views;

import android.graphics.Point;

import java.util.Comparator;

import com.obdarex.withu.util.AppUtils;

class AscendingDistanceComparator implements Comparator {
	
	final ClipLayout clipLayout;
	
	final Point origin;

	AscendingDistanceComparator(ClipLayout clipLayout, Point origin) {
		this.clipLayout = clipLayout;
		this.origin = origin;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareDistance((Point) object1, (Point) object2);
	}
	
	public int compareDistance(Point point1, Point point2) {
		double distance1 = Math.pow(point1.x - origin.x, 2)
				+ Math.pow(point1.y - origin.y, 2);
		double distance2 = Math.pow(point2.x - origin.x, 2)
				+ Math.pow(point2.y - origin.y, 2);

		// Squared distances keep the same order as true distances, so no square root is needed.
		// For origin (0,0), (1,1) gives 2 and (3,4) gives 25, so the result is -1 and (1,1) sorts
		// first. A value that is not strictly smaller gives 0 when AppUtils.isEqual accepts the
		// pair, and 1 otherwise.
		return distance1 < distance2 ? -1 : (AppUtils.isEqual(distance1,
				distance2) ? 0 : 1);
	}
};
