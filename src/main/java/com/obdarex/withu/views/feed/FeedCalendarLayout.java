/*
 * Draws one month as a Sunday-first grid of 42 reusable day cells under a row of weekday names,
 * and redraws it through showMonth whenever the year, month, picked day or set of feed days
 * changes. The state lives in year, month, selectedDay and feedDays, with firstCell derived from
 * them, and every path updates that state first and then calls showMonth. Turning the month,
 * jumping back to today and setting the callback each ask the callback for loadMonth; the caller
 * then passes items to setFeedItems, which marks only days in the month on screen. A day tap or
 * the today jump passes through selectDay, which ignores days outside the month.
 */
package com.obdarex.withu.views.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.FeedItemEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.CalendarCallback;
import com.obdarex.withu.util.AppUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month of the feed calendar, built in code: the weekday names and a grid of the month's days;
 * days with feeds are marked and the picked day is highlighted. The bound month label shows the
 * month, the previous/next views turn it, and the title's right view goes back to today. Months run
 * from 1 to 12; turning the month asks the callback to load it, tapping a day tells the callback.
 */
public class FeedCalendarLayout extends LinearLayout {
    /**
     * Six rows of seven always fit a month: the worst case is 31 days starting on Saturday, with
     * firstCell 6, so the last day lands in cell 36, which five rows (35 cells) cannot hold.
     */
    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    /**
     * Row-major grid cells, reused for every month; cell i shows day i - firstCell + 1 when that
     * is in range.
     */
    private final TextView[] dayViews = new TextView[COLUMNS * ROWS];
    /**
     * Day-of-month numbers with feeds, valid only for the current year and month; every month
     * change clears it.
     */
    private final Set<Integer> feedDays = new HashSet<Integer>();
    private CalendarCallback callback;
    private TextView currentMonthView;
    private int year;
    /**
     * One-based, 1 to 12, unlike Calendar.MONTH, so every Calendar call subtracts 1.
     */
    private int month;
    /**
     * Highlighted day of the shown month; turnMonth resets it to 1.
     */
    private int selectedDay;
    /** Grid index of day 1. */
    private int firstCell;

    public FeedCalendarLayout(Context context) {
        this(context, null);
    }

    public FeedCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January (0) is stored as 1.
        month = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);

        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY (1) to SATURDAY (7),
        // and its index 0 is unused.
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        LinearLayout header = new LinearLayout(context);
        for (int i = 0; i < COLUMNS; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            // Reads indices 1 to 7 in Sunday-first order, which matches the grid's column layout
            // in showMonth.
            name.setText(weekdays[Calendar.SUNDAY + i]);
            header.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int cellHeight = AppUtils.dpToPx(context, 36);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < COLUMNS; column++) {
                // Captured per cell, so the tap handler can map the cell to a day using whatever
                // firstCell holds at tap time.
                final int index = row * COLUMNS + column;
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank cells give days outside 1 to the month's length (with firstCell 3,
                        // cell 0 gives day -2), and selectDay drops them.
                        selectDay(index - firstCell + 1);
                    }
                });
                dayViews[index] = day;
                line.addView(day, new LayoutParams(0, cellHeight, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Fills the grid for today's month; the month label is still null here, and showMonth
        // skips it.
        showMonth();
    }

    public void setCalendarCallback(CalendarCallback callback) {
        this.callback = callback;
        // Requests today's month at once; the callback must not be null here, unlike the later
        // calls, which check for null.
        callback.loadMonth(year, month);
    }

    public void bindCurrentMonthView(TextView view) {
        currentMonthView = view;
        // Redraws so the new label shows the month straight away.
        showMonth();
    }

    public void bindPrevMonthView(ImageView view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnMonth(-1);
            }
        });
    }

    public void bindNextMonthView(ImageView view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnMonth(1);
            }
        });
    }

    /** Its tap goes back to today. */
    public void bindTitleRightView(TextView view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar today = Calendar.getInstance();
                int todayYear = today.get(Calendar.YEAR);
                int todayMonth = today.get(Calendar.MONTH) + 1;
                // Resets and reloads only when the shown month differs from today's, so an already
                // loaded month keeps its feed marks.
                if (todayYear != year || todayMonth != month) {
                    year = todayYear;
                    month = todayMonth;
                    feedDays.clear();
                    showMonth();
                    if (callback != null) {
                        callback.loadMonth(year, month);
                    }
                }
                // Runs even if the month was already shown, so the callback always gets
                // onDaySelected for today.
                selectDay(today.get(Calendar.DAY_OF_MONTH));
            }
        });
    }

    /** Marks the days of the month shown that have feeds. */
    public void setFeedItems(List<FeedItemEntity> items) {
        // Starts empty on every call, so marks from an earlier load never stay; items must not be
        // null.
        feedDays.clear();
        Calendar calendar = Calendar.getInstance();
        for (FeedItemEntity item : items) {
            // getCreateTime is read as epoch milliseconds; items from other months are skipped by
            // the check below.
            calendar.setTimeInMillis(item.getCreateTime());
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month) {
                feedDays.add(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        showMonth();
    }

    /**
     * delta is -1 or 1 from the bound arrows; month 1 with -1 gives 0, which wraps to 12 of the
     * previous year, and month 12 with +1 wraps to 1 of the next year.
     */
    private void turnMonth(int delta) {
        month += delta;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        // Day 1 exists in every month, so the highlight can never point past the new month's end.
        selectedDay = 1;
        // Old marks are dropped before the load is requested, so the new month never shows the
        // previous month's days while it waits for setFeedItems.
        feedDays.clear();
        showMonth();
        if (callback != null) {
            callback.loadMonth(year, month);
        }
    }

    private void selectDay(int day) {
        // Guards taps on blank cells and any out-of-range day, leaving the state and the callback
        // untouched.
        if (day < 1 || day > daysInMonth()) {
            return;
        }
        selectedDay = day;
        showMonth();
        if (callback != null) {
            callback.onDaySelected(year, month, day);
        }
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first removes the current time and other fields, so only the set year, month
        // and day decide the result.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Returns the length of that month, for example 28 or 29 for month 2 depending on the
        // year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void showMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so firstCell is 0 to 6; a month
        // starting on Wednesday (4) gets firstCell 3.
        firstCell = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = daysInMonth();
        for (int i = 0; i < dayViews.length; i++) {
            int day = i - firstCell + 1;
            TextView view = dayViews[i];
            // Cells are reused across months, so blank cells must have their text and background
            // cleared.
            if (day < 1 || day > days) {
                view.setText("");
                view.setBackgroundColor(0);
                continue;
            }
            view.setText(String.valueOf(day));
            boolean hasFeeds = feedDays.contains(day);
            // The null family keeps the current typeface and only changes the style.
            view.setTypeface(null, hasFeeds ? Typeface.BOLD : Typeface.NORMAL);
            view.setTextColor(AppUtils.getColorOrDefault(hasFeeds ? R.color.cc8 : R.color.cc12));
            // The picked day gets a faint translucent black background; 0 is fully transparent and
            // clears a highlight left from an earlier draw.
            view.setBackgroundColor(day == selectedDay ? 0x22000000 : 0);
        }
        if (currentMonthView != null) {
            // Pads the month to two digits, so month 3 prints as 03 after the year and a dash.
            currentMonthView.setText(String.format(Locale.getDefault(), "%d-%02d", year, month));
        }
    }
}
