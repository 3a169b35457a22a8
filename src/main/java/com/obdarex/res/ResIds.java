/*
 * Integer resource identifiers, grouped by kind into nested classes of static constants so callers
 * can refer to them by name.
 */
package com.obdarex.res;

public final class ResIds {

	public static final class Layout {
		public static final int layoutFirst = 0x7f04011a;
		public static final int layoutSecond = 0x7f04011b;
	}

	public static final class Strings {
		public static final int stringFirst = 0x7f0e0476;
		public static final int stringSecond = 0x7f0e0477;
	}

	public static final class Styleable {
		/**
		 * An array of attribute ids; code here does not tie the index constants below to this
		 * array or to attrsExtended.
		 */
		public static final int[] attrs = { 0x010100c4, 0x7f010096, 0x7f010097, 0x7f010098, 0x7f010099 };
		
		/**
		 * Plain int constants, numbered 1 and 3 through 10, so no constant has the value 2.
		 */
		public static final int idOne = 1;
		public static final int idThree = 3;
		public static final int idFour = 4;
		public static final int idFive = 5;
		public static final int idSix = 6;
		public static final int idSeven = 7;
		public static final int idEight = 8;
		public static final int idNine = 9;
		public static final int idTen = 10;
		
		public static final int[] attrsExtended = { 
			0x7f01015a	,0x7f01015b	,0x7f01015c	,0x7f01015d	,0x7f01015e	,0x7f01015f	,0x7f010160
			,0x7f010161	,0x7f010162	,0x7f010163	,0x7f010164 };
		
	}
}
