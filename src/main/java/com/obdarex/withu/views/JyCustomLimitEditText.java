/*
 * An edit text that stores limit settings and listeners, which the LimitLengthTextWatcher added in
 * init reads. The setters only store values, and the fields are package-private so code in the
 * same package can use them.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;

public class JyCustomLimitEditText extends JyCustomEditText {
	/**
	 * -1 until setMaxLength is called.
	 */
	int maxLength = -1;
	LimitListener listener;
	TextChangeListener textChangeListener;
	/**
	 * false unless setLimitEnabled(true) is called.
	 */
	boolean limitEnabled;

	public JyCustomLimitEditText(Context context) {
		super(context);
		init();
	}

	public JyCustomLimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JyCustomLimitEditText(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setIncludeFontPadding(false);
		// The watcher is given this view, so it reads the current settings on each change, not
		// copies taken here.
		addTextChangedListener(new LimitLengthTextWatcher(this));
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setListener(LimitListener listener) {
		this.listener = listener;
	}

	public void setTextChangeListener(TextChangeListener textChangeListener) {
		this.textChangeListener = textChangeListener;
	}

	public void setLimitEnabled(boolean limitEnabled) {
		this.limitEnabled = limitEnabled;
	}

	public interface LimitListener {
		public void onEmpty();

		public void onFull();

		public void onTextChanged(CharSequence text);
	}

	/**
	 * Told the text's length before and after each change.
	 */
	public interface TextChangeListener {
		public void onTextChanged(int beforeLength, int afterLength);
	}

	/**
	 * The same listener under the name some screens use.
	 */
	public interface TextLimitListener extends LimitListener {
	}
}
