/*
 * The base emoji edit text for this package; every constructor turns off extra font padding.
 * JyCustomLimitEditText and JyAtEditText build on it.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;

import com.rockerhieu.emojicon.EmojiconEditText;

public class JyCustomEditText extends EmojiconEditText {

	public JyCustomEditText(Context context) {
		super(context);
		init();
	}

	public JyCustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JyCustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setIncludeFontPadding(false);
	}
}
