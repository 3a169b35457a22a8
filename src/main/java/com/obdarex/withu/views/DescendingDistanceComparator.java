/*
 * Sorts Points by squared distance from a fixed origin, farthest first, by reversing the signs of
 * the ascending comparison.
 */
package com.obdarex.withu.views;

import android.graphics.Point;

import java.util.Comparator;

import com.obdarex.withu.util.AppUtils;

/**
 * Orders points by descending distance from the origin point.
 * 
 *
 */
class DescendingDistanceComparator implements Comparator {
	
	final ClipLayout clipLayout;
	
	final Point origin;

	DescendingDistanceComparator(ClipLayout clipLayout, Point origin) {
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

		// For origin (0,0), comparing (1,1) (distance 2) with (3,4) (distance 25) returns 1, so
		// (3,4) sorts first. A value that is not strictly smaller gives 0 when AppUtils.isEqual
		// accepts the pair, and -1 otherwise.
		return distance1 < distance2 ? 1 : (AppUtils.isEqual(distance1,
				distance2) ? 0 : -1);
	}
};
