/*
 * An image button whose touch listener turns one press into record callbacks. Down stores the
 * start point and time and schedules LongPressRunnable after the system long-press timeout; moving
 * more than 20 px cancels it. An up or cancel within the timeout and without movement schedules
 * TapRunnable 50 ms later, and onRecordEnd fires whenever the shared recording flag is set. Moves
 * are reported once the finger is more than 100 px from the start on either axis.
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
import android.widget.ImageView;

import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.PermissionUtils;

import java.util.Calendar;

/**
 * 对话页面的录音按钮.
 */
public class ChatModeRecordButton extends ImageView {
    public interface OnRecordListener {
        void onRecordStart(View v);

        void onRecordMove(View v, int x, int y, boolean isRangeOfview);

        void onRecordEnd(View v);

        // 验证是否可以录音
        boolean isRecordAllowed(View v);

        void onAudioOpenFailed();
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
        /**
         * The handler is bound to the looper of the thread that built the view, so both delayed
         * tasks run on that thread.
         */
        private Handler handler = new Handler();

        @SuppressLint("ClickableViewAccessibility")
		@Override
        public boolean onTouch(View v, MotionEvent event) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();

                    downTime = Calendar.getInstance().getTimeInMillis();

                    // A new press drops a tap still waiting in its 50 ms delay, so the earlier
                    // tap's onRecordStart is not delivered.
                    if (tapTask != null) {
                        handler.removeCallbacks(tapTask);
                    }
                    longPressTask = new LongPressRunnable();
                    handler.postDelayed(longPressTask, longPressTimeout);
                    recording = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // For a quick tap, onRecordEnd comes first and onRecordStart follows 50 ms
                    // later. Example: with a 500 ms timeout, down at 0 ms and up at 300 ms without
                    // moving, the long press is removed, the tap is posted, and onRelease runs
                    // before the tap fires.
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
                    // Once removed, the long press cannot fire again in this gesture, even if the
                    // finger returns to the start.
                    if (isMoved()) {
                        handler.removeCallbacks(longPressTask);
                    }
                    onMove(isInsideView(ChatModeRecordButton.this, event));
                    recording = true;
                default:
                    break;
            }

            return true;
        }

        private boolean isMoved() {
            // Compares the latest raw point with the down point. Example: down at (100, 200) and
            // now at (115, 225) gives dy 25, so the gesture counts as moved.
            return Math.abs(downX - rawX) > 20 || Math.abs(downY - rawY) > 20;
        }

        private void onRelease() {
            if (recordListener != null) {
                recordListener.onRecordEnd(ChatModeRecordButton.this);
            }
        }

        private void onMove(boolean isRangeOfview) {
            Logger.d("JKL", "move isRangeOfView:" + isRangeOfview);
            if (recordListener != null) {
                // Offsets are absolute distances from the down point. Example: down at (300, 900)
                // and now at (320, 780) gives dy 120, which is above 100, so onRecordMove gets
                // (20, 120); every later move is reported while either distance stays above 100.
                if (Math.abs(downX - rawX) > 100 || Math.abs(downY - rawY) > 100) {
                    recordListener.onRecordMove(ChatModeRecordButton.this, Math.abs(downX - rawX), Math.abs(downY
                            - rawY), isRangeOfview);
                }
            }
        }

        /**
         * Runs only when the finger is held past the timeout without moving more than 20 px. A
         * microphone probe result of 0 or less calls onAudioOpenFailed; otherwise isRecordAllowed
         * is called and its result is ignored.
         */
        public class LongPressRunnable implements Runnable {
            @Override
            public void run() {
                // 验证麦克风权限
                if (PermissionUtils.probeMicrophone() <= 0) {
                    if (recordListener != null) {
                        recordListener.onAudioOpenFailed();
                    }
                } else {
                    if (recordListener != null) {
                        recordListener.isRecordAllowed(ChatModeRecordButton.this);
                    }
                }

                // Asks the parent chain not to intercept the rest of the gesture, so a scrolling
                // container cannot take it over after the long press.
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
                    recordListener.onRecordStart(ChatModeRecordButton.this);
                }
            }
        }
    }

    private boolean recording = false;
    private OnRecordListener recordListener;

    public ChatModeRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    /**
     * Code-built path: no touch listener is attached here, so this button produces no record
     * callbacks.
     */
    public ChatModeRecordButton(Context context) {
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

        // Edges count as inside; the bounds are the view's on-screen position plus its width and
        // height.
        return !(event.getRawX() < left || event.getRawX() > left + v.getWidth() || event.getRawY() < top || event
                .getRawY() > top + v.getHeight());
    }
}
