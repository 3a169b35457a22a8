/*
 * Bottom date-picker popup that wraps a DateWheelView with a title, a cancel button and a confirm
 * button. Confirm hands the wheel's current date to the DateSelectListener, and any button click
 * then closes the popup. Wheel movement goes to a DatePickerWheelListener, which reads maxDate and
 * pastAllowed directly and snaps the wheel back into range.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.withu.R;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener {
	private Context context;
	private TextView titleView;
	DateWheelView wheelView;
	private DateSelectListener listener;
	private DateWheelView.DateWheelListener scrollListener = new DatePickerWheelListener(this);
	/**
	 * Upper bound in the same units as the wheel's date. Values of 0 or below mean no upper limit,
	 * because the wheel listener checks maxDate > 0 first.
	 */
	long maxDate;
	/**
	 * When false, the wheel snaps dates before now back to now.
	 */
	boolean pastAllowed = true;
	public DatePickerPopup(Context ctx, int titleId) {
		this.context = ctx;
		// Focusable plus outside-touchable lets a tap outside the popup close it.
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		setAnimationStyle(R.style.dateStyle);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// PopupWindow needs some background drawable for outside touches and the back key to
		// dismiss it on older platform versions, so an empty one is set.
		setBackgroundDrawable(new BitmapDrawable());
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
		this.setContentView(view);

		wheelView = (DateWheelView) view.findViewById(R.id.dialog_date_wheelview);
		// Every date change is routed through the shared listener that enforces maxDate and
		// pastAllowed.
		wheelView.setOnDateChangedListener(scrollListener);

		TextView cancelView = (TextView) view.findViewById(R.id.date_cancel);
		TextView confrimView = (TextView) view.findViewById(R.id.date_confirm);
		titleView = (TextView) view.findViewById(R.id.date_title);
		cancelView.setOnClickListener(this);
		confrimView.setOnClickListener(this);
		titleView.setText(context.getResources().getText(titleId));
	}

	public void setDateSelectListener(DateSelectListener listener) {
		this.listener = listener;
	}

	public void setCyclic(boolean cyclic) {
		wheelView.setCyclic(cyclic);
	}

	public void setWheelDate(long date) {
		wheelView.setDate(date);
	}

	@Override
	public void onClick(View v) {
		// Only confirm reports a date. Cancel has no case and just reaches the dismiss below.
		switch (v.getId()) {
		case R.id.date_confirm:
			if (listener != null) {
				listener.onDateSelected(wheelView.getDate());
			}
			break;
		}
		this.dismiss();
	}

	public void setMaxDate(long maxDate) {
		this.maxDate = maxDate;
	}

	public void setPastAllowed(boolean pastAllowed) {
		this.pastAllowed = pastAllowed;
	}

	public interface DateSelectListener {
		void onDateSelected(long date);
	}
}
