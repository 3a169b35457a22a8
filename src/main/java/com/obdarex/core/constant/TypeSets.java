/*
 * Holds fixed sets of integer type codes, filled once in the static initializer, plus a nested
 * holder of scheme and prefix strings. The sets overlap: 9 is in both supportedTypes and
 * groupTypes, and 102 and 103 are in both groupTypes and forwardTypes, so one code can pass
 * several membership checks.
 */
package com.obdarex.core.constant;

import java.util.HashSet;
import java.util.Set;

public class TypeSets {

	public final static Set<Integer> supportedTypes = new HashSet<Integer>();
	public final static Set<Integer> groupTypes = new HashSet<Integer>();
	public final static Set<Integer> systemTypes = new HashSet<Integer>();
	public final static Set<Integer> forwardTypes = new HashSet<Integer>();
	
	static {
		supportedTypes.add(1);
		supportedTypes.add(2);
		supportedTypes.add(3);
		supportedTypes.add(4);
		supportedTypes.add(5);
		supportedTypes.add(6);
		supportedTypes.add(7);
		supportedTypes.add(8);
		supportedTypes.add(9);
		supportedTypes.add(10);
		supportedTypes.add(11);
		supportedTypes.add(12);
		supportedTypes.add(14);
		supportedTypes.add(17);

		groupTypes.add(9);
		groupTypes.add(102);
		groupTypes.add(103);

		forwardTypes.add(102);
		forwardTypes.add(103);

		systemTypes.add(1);
		systemTypes.add(2);
		systemTypes.add(3);

	}

	/**
	 * These are public, static and not final, so any caller can reassign one and every later
	 * reader sees the new value.
	 */
	public static class SchemeConstants {
		public static String appScheme = "qinxin://obdarex.com";
		public static String wxKeyPrefix = "qinjianluckywx://?wxKey=";
		public static String payPrefix = "qinjianluckykinspay://";
		public static String showTitlePrefix = "qinjianluckyshowtitle://";
		public static String errorPrefix = "qinjianluckyerror://?m=";
	}

}
