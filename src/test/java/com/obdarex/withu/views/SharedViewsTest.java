/*
 * Robolectric tests of four shared views, each built on a bare Activity and driven by synthetic
 * touches or clicks: the letter index bar, the date wheels, the list footer that loads more, and
 * the handwriting pad. Each test records what the view reports through its listener in a local
 * list or array, then checks that record and the view's own state. The touch helper builds
 * single-pointer events whose down time and event time are the same moment.
 */
package com.obdarex.withu.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdarex.views.XListView.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The shared views behave as their callers expect: index bar, date wheels, list footer, pad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedViewsTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void sideBarReportsEachLetterTouchedOnceAndShowsItWhileTheFingerIsDown() {
        SideBar sideBar = new SideBar(activity);
        // Laying the bar out by hand gives it the height it divides among its letters, since no
        // parent measures it here.
        sideBar.layout(0, 0, 40, 270);
        TextView dialog = new TextView(activity);
        sideBar.setDialogTextView(dialog);
        final List<String> letters = new ArrayList<String>();
        sideBar.setOnSectionChangeListener(new SideBar.SectionChangeListener() {
            @Override
            public void onSectionSelected(String section) {
                letters.add(section);
            }
        });
        // 27 cells of 10 px: y 25 is "C", y 28 still "C", y 265 is "#".
        sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 25));
        sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 28));
        sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 265));
        // The move to y 28 stays in the "C" cell, so it is not reported again; only a change of
        // letter is reported.
        assertEquals("[C, #]", letters.toString());
        assertEquals("#", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Lifting the finger hides the letter view again.
        sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 265));
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    @Test
    public void dateWheelsFollowTheMonthLengthAndReportMidnightOfTheDayPicked() {
        DateWheelView wheels = new DateWheelView(activity);
        final long[] reported = new long[1];
        wheels.setOnDateChangedListener(new DateWheelView.DateWheelListener() {
            @Override
            public void onDateChanged(View view, long date) {
                reported[0] = date;
            }
        });
        Calendar date = Calendar.getInstance();
        // Clearing first zeroes the seconds and milliseconds, so the millisecond values compared
        // below are exact.
        date.clear();
        date.set(2023, Calendar.FEBRUARY, 10, 15, 30);
        wheels.setDate(date.getTimeInMillis());
        assertEquals(28, wheels.dayWheel.getAdapter().getItemsCount());
        date.set(2024, Calendar.FEBRUARY, 29, 0, 0);
        wheels.setDate(date.getTimeInMillis());
        // 2024 is a leap year, so its February has 29 days, against 28 in 2023.
        assertEquals(29, wheels.dayWheel.getAdapter().getItemsCount());
        assertEquals(date.getTimeInMillis(), wheels.getDate());
        assertEquals(date.getTimeInMillis(), reported[0]);
        // Leaving a leap February for a plain one clamps the 29th to the 28th.
        wheels.yearWheel.setCurrentItem(2025 - 1900);
        // Day items are zero-based, so item 27 is the 28th.
        assertEquals(27, wheels.dayWheel.getCurrentItem());
    }

    @Test
    public void listFooterLoadsMoreOnlyWhileEnabledAndNotAlreadyLoading() {
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a"}));
        final int[] loads = new int[1];
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // The last position of the list's adapter is taken to be the footer, whose first child is
        // the hint that is clicked.
        View footerHint = ((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        footerHint.performClick();
        // Loading more is off by default, so a click on the hint does nothing.
        assertEquals(0, loads[0]);
        list.setPullLoadEnable(true);
        footerHint.performClick();
        footerHint.performClick();
        // The second click comes while the first load is still running, so only one load is
        // counted.
        assertEquals(1, loads[0]);
        list.stopLoadMore();
        footerHint.performClick();
        // stopLoadMore ends the running load, so the next click starts a new one.
        assertEquals(2, loads[0]);
    }

    @Test
    public void handwritingPadTakesAStrokeAsOneGlyphAndRefusesStrokesWhenFull() {
        PaintView pad = new PaintView(activity);
        pad.layout(0, 0, 400, 400);
        // A one-element array lets the listener read a value the test changes later, at the point
        // where the pad runs out of room.
        final boolean[] room = {true};
        pad.setOnPaintActionListener(new PaintView.OnPaintActionListener() {
            @Override
            public void onPaintConfirm() {
            }

            @Override
            public boolean canAddPaint() {
                return room[0];
            }
        });
        // Before any stroke is drawn there is nothing to take, so the result is null.
        assertNull(pad.takePaint());
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 250));
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 220, 260));
        Bitmap glyph = pad.takePaint();
        assertEquals(pad.getGlyphSize(), glyph.getWidth());
        // Taking the glyph empties the pad, and the glyph's width is the pad's glyph size.
        assertFalse(pad.hasPaint());
        assertFalse(PaintView.isBlank(glyph) || PaintView.isPlaceholder(glyph));
        assertTrue(PaintView.isBlank(pad.createSpace()));
        // The space and the placeholder can each be recognised, and the drawn glyph is neither of
        // them.
        assertTrue(PaintView.isPlaceholder(pad.createPlaceholder()));
        room[0] = false;
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // With canAddPaint returning false, a new touch-down starts no stroke, so the pad stays
        // empty.
        assertFalse(pad.hasPaint());
    }
}
