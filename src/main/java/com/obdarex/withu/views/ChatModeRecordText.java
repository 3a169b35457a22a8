/*
 * A text view whose touch listener maps one vertical drag onto OnRecordListener callbacks. Down
 * probes the microphone at once: it reports onRecordEnd when the probe returns more than 0 and
 * onRecordCancelHint otherwise, and it also schedules LongPressRunnable. Up or cancel reports
 * onRecordCancel. An unmoved release within the timeout also schedules a TapRunnable that calls
 * onRecordStart 50 ms later. Only vertical motion counts: more than 20 px cancels the long press,
 * and moves are reported in steps of more than 100 px.
 */
package com.obdarex.withu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.PermissionUtils;

import java.util.Calendar;

/**
 * 对话页面的录音按钮.
 */
public class ChatModeRecordText extends JyCustomTextView {
    public interface OnRecordListener {
        void onRecordStart(View v);

        void onRecordMove(View v, int x, int y, boolean isRangeOfview);

        boolean isRecordAllowed(View v);

        void onRecordCancel(View v);

        void onRecordEnd(View v);

        void onRecordCancelHint();
    }

    public class RecordTouchListener implements OnTouchListener {
        private int rawX;
        private int rawY;
        private int downX;
        private int downY;
        private long downTime;
        private final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        private LongPressRunnable longPressTask;
        private TapRunnable tapTask;
        private Handler handler = new Handler();
        /**
         * lastMoveY is set to the DOWN position, so each gesture starts from its own baseline.
         */
        private int lastMoveY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = rawX;
                    downY = rawY;
                    lastMoveY = rawY;

                    downTime = Calendar.getInstance().getTimeInMillis();
                    if (tapTask != null) {
                        handler.removeCallbacks(tapTask);
                    }
                    longPressTask = new LongPressRunnable();
                    handler.postDelayed(longPressTask, longPressTimeout);
                    // The probe runs on every down, before a long press is possible, so the
                    // listener hears about the microphone at the start of each press.
                    onPress();
                    recording = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(longPressTask);
                    if (!isMoved() && Calendar.getInstance().getTimeInMillis() - downTime <= longPressTimeout) {
                        tapTask = new TapRunnable();
                        handler.postDelayed(tapTask, 50);
                    }
                    if (recording) {
                        onRelease();
                    }
                    recording = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isMoved()) {
                        handler.removeCallbacks(longPressTask);
                    }
                    onMove(isInsideView(ChatModeRecordText.this, event));
                    recording = true;
                default:
                    break;
            }

            return true;
        }

        private boolean isMoved() {
            // Horizontal drift is ignored. Example: down at y 900 and now at y 915 is still not
            // moved, even if x has changed by 200.
            return Math.abs(downY - rawY) > 20;
        }

        private void onRelease() {
            if (recordListener != null) {
                recordListener.onRecordCancel(ChatModeRecordText.this);
            }
        }

        private void onPress() {
            if (PermissionUtils.probeMicrophone() <= 0) {
                if (recordListener != null) {
                    recordListener.onRecordCancelHint();
                }
            } else {
                if (recordListener != null) {
                    recordListener.onRecordEnd(ChatModeRecordText.this);
                }
            }
        }

        private void onMove(boolean isRangeOfview) {
            Logger.d("JKL", "move isRangeOfView:" + isRangeOfview);
            if (recordListener != null) {
                // Measures from the last reported y and then rebases it. Example: last at 800 and
                // finger at 690 gives 110, which is reported with offsets from the down point, and
                // lastMoveY becomes 690; a further step to 600 is only 90 px and is not reported.
                if (Math.abs(lastMoveY - rawY) > 100) {
                    lastMoveY = rawY;
                    recordListener.onRecordMove(ChatModeRecordText.this, Math.abs(downX - rawX), Math.abs(downY
                            - rawY), isRangeOfview);
                }
            }
        }

        public class LongPressRunnable implements Runnable {
            @Override
            public void run() {
                if (recordListener != null) {
                    recordListener.isRecordAllowed(ChatModeRecordText.this);
                }

                // Keeps a scrolling parent from intercepting the rest of the gesture once the long
                // press has fired.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }

        public class TapRunnable implements Runnable {
            @Override
            public void run() {
                if (recordListener != null) {
                    recordListener.onRecordStart(ChatModeRecordText.this);
                }
            }
        }
    }

    private boolean recording = false;
    private OnRecordListener recordListener;

    public ChatModeRecordText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public ChatModeRecordText(Context context) {
        // Code-built path: no touch listener is attached here, so this view produces no record
        // callbacks.
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        this.setOnTouchListener(new RecordTouchListener());
    }

    public void setRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    private boolean isInsideView(View v, MotionEvent event) {
        int[] listenerViewLocation = new int[2];
        v.getLocationOnScreen(listenerViewLocation);
        int top = listenerViewLocation[1];
        int left = listenerViewLocation[0];

        // Counts the finger as inside whenever it is at or below the view's top edge on screen.
        // Left, right and bottom are not checked, so only dragging above the view reports false.
        return !(event.getRawY() < top);
    }
}
