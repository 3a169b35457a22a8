/*
 * An AutoCompleteTextView that turns off extra font padding in every constructor, so its text
 * lines up the same way as the other views in this package.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class JyCustomAutoCompleteTextView extends AutoCompleteTextView {

	public JyCustomAutoCompleteTextView(Context context) {
		super(context);
		init();
	}

	public JyCustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JyCustomAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setIncludeFontPadding(false);
	}

}
