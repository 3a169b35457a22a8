package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdarex.qinjian.views.datetime.wheelview.NumericWheelAdapter;
import com.obdarex.qinjian.views.datetime.wheelview.WheelView;
import com.obdarex.withu.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Three wheels side by side, year, month and day, that pick a date. The day wheel always holds the
 * days of the month and year picked; every change is reported with the date picked, at midnight.
 */
public class DateWheelView extends LinearLayout {

    public interface DateWheelListener {
        void onDateChanged(View view, long date);
    }

    /** The first year on the year wheel; a year wheel index is the year minus this. */
    static int yearOffset = 1900;
    private static final int END_YEAR = 2100;

    /** Months of 31 and of 30 days, as the strings "1" to "12". */
    final List<String> longMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    final List<String> shortMonths = Arrays.asList("4", "6", "9", "11");

    final Context context;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;
    private DateWheelListener dateListener;

    public DateWheelView(Context context) {
        this(context, null);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);

        yearWheel = new WheelView(context);
        yearWheel.setAdapter(new NumericWheelAdapter(yearOffset, END_YEAR, null));
        monthWheel = new WheelView(context);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, null));
        dayWheel = new WheelView(context);
        dayWheel.setAdapter(new NumericWheelAdapter(1, 31, context.getResources().getString(R.string.update_birthday_day)));

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(yearWheel, params);
        addView(monthWheel, new LayoutParams(params));
        addView(dayWheel, new LayoutParams(params));

        setDate(System.currentTimeMillis());
        yearWheel.addChangingListener(new DayCountWheelListener(this));
        monthWheel.addChangingListener(new DayAdjustListener(this));
        dayWheel.addChangingListener(new DayWheelListener(this));
    }

    public void setOnDateChangedListener(DateWheelListener listener) {
        dateListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setDate(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - yearOffset);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        dayWheel.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), context.getResources().getString(R.string.update_birthday_day)));
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public long getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearWheel.getCurrentItem() + yearOffset, monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        return calendar.getTimeInMillis();
    }

    /** Reports the date picked to the listener. */
    void onDateChanged() {
        if (dateListener != null) {
            dateListener.onDateChanged(this, getDate());
        }
    }
}
