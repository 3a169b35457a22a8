/*
 * A text view that shows a session's elapsed time, held in elapsedSeconds and formatted by
 * DateTimeUtils.formatDuration. start schedules message 5050 on the ticker one second later and
 * stop removes it. setStartTime sets the elapsed value from a start time given in epoch seconds.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.obdarex.withu.util.DateTimeUtils;

public class JyCustomSessionTimeTextView extends JyCustomTextView {
    int elapsedSeconds = 0;

    Handler ticker = new CountdownHandler(this);

    private boolean running;

    public JyCustomSessionTimeTextView(Context context) {
        super(context);

        resetTimer();
    }

    public JyCustomSessionTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetTimer();
    }

    public JyCustomSessionTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetTimer();
    }

    private void resetTimer() {
        elapsedSeconds = 0;
        updateText();
    }

    final void updateText() {
        // Converted to milliseconds in int arithmetic, so values above 2,147,483 seconds go out of
        // int range.
        String format = DateTimeUtils.formatDuration(elapsedSeconds * 1000);
        setText(format);
    }

    public void start() {
        running = true;
        // The pending tick is removed first, so repeated start calls leave just one tick
        // scheduled.
        ticker.removeMessages(5050);
        ticker.sendEmptyMessageDelayed(5050, 1000);
    }

    public void stop() {
        running = false;
        ticker.removeMessages(5050);
    }

    public void setStartTime(int startTime) {
        // A start time of 0 is ignored. Example: with the clock at 1,000,100 s and a start of
        // 1,000,000, the view shows 100 seconds.
        if (startTime != 0) {
            // 得到差
            this.elapsedSeconds = (int) (System.currentTimeMillis() / 1000 - startTime);
            updateText();
        }
    }

}
