/*
 * Wraps an inflated row that holds two text views on the left, one text view on the right and an
 * arrow view, and lets callers set the text, size and color of each text view. onFinishInflate
 * looks up every child by id into the fields, so the setters and getters only work after inflation
 * has finished; before that the fields are null.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

public class LeftTwoTextRightTextLayout extends FrameLayout 
{
	private Context context;
	private View leftLayout;
	private TextView leftText1;
	private TextView leftText2;
	private View rightLayout;
	private TextView rightText;
	private View arrowView;
	
	public LeftTwoTextRightTextLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}
	public LeftTwoTextRightTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public LeftTwoTextRightTextLayout(Context context) {
		super(context);
		setContext(context);
	}
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		
		// findViewById returns null when the inflated layout lacks one of these ids, and the
		// setters would then fail when they dereference that field.
		leftLayout = findViewById(R.id.lefttwotext_righttext_left_mainlayout);
		leftText1 = (TextView) findViewById(R.id.lefttwotext_righttext_left1_text);
		leftText2 = (TextView) findViewById(R.id.lefttwotext_righttext_left2_text);
		
		rightLayout = findViewById(R.id.lefttwotext_righttext_right_mainlayout);
		rightText = (TextView) findViewById(R.id.lefttwotext_righttext_right_text);
		arrowView = findViewById(R.id.lefttwotext_righttext_arrow);
	}
	private void setContext(Context context)
	{
		this.context = context;
	}
	public void setLeftText1(String text1)
	{
		setLeftText1(text1, 0, 0);
	}
	/**
	 * Each argument is applied only when it carries a value: null text, a textSize of zero or
	 * less, or a textColor of 0 leaves that property as it was, which is how the one-argument
	 * overload changes only the text. textSize is a dimension resource id, resolved through
	 * AppUtils.getDimensionOrZero and applied in pixels. textColor is a color int, so the value 0
	 * can never be set through this method.
	 */
	public void setLeftText1(String text1, int textSize, int textColor)
	{
		if(text1 != null)
		{
			leftText1.setText(text1);
		}
		
		if(textSize > 0)
		{
			leftText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(textSize));
		}
		
		if(textColor != 0)
		{
			leftText1.setTextColor(textColor);
		}
	}
	
	public void setLeftText2(String text2)
	{
		setLeftText2(text2, 0, 0);
	}
	/**
	 * Applies the same per-argument rules as setLeftText1 to the second left text view.
	 */
	public void setLeftText2(String text2, int textSize, int textColor)
	{
		if(text2 != null)
		{
			leftText2.setText(text2);
		}
		
		if(textSize > 0)
		{
			leftText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(textSize));
		}
		
		if(textColor != 0)
		{
			leftText2.setTextColor(textColor);
		}
	}
	
	/**
	 * Follows the same conditional rules as the left setters; there is no text-only overload, so
	 * pass 0 for size and color to leave them unchanged.
	 */
	public void setRightText(String text, int textSize, int textColor)
	{
		if(text != null)
		{
			rightText.setText(text);
		}
		
		if(textSize > 0)
		{
			rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(textSize));
		}
		
		if(textColor != 0)
		{
			rightText.setTextColor(textColor);
		}
	}
	public TextView getLeftText2() {
		return leftText2;
	}

	public View getArrowView() {
		return arrowView;
	}
}
