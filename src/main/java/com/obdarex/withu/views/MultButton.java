/*
 * Image button whose own touch handler reports click, long press, drag distance and release to a
 * single ButtonListener. On a down, TouchHandler posts a long-press task and swaps in
 * pressedBackground. On an up or cancel it withdraws that task, posts a click for a quick release
 * that has not moved, and restores normalBackground. A move beyond 20px also withdraws the
 * long-press task.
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
import android.widget.ImageButton;

import java.util.Calendar;

public class MultButton extends ImageButton {
	private ButtonListener listener;
	private int pressedBackground;
	private int normalBackground;
	
	public MultButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		this.attachTouchListener();
	}
	
	public MultButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.attachTouchListener();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void attachTouchListener() {
		this.setOnTouchListener(new TouchHandler());
	}
	
	public interface ButtonListener {
		public void onClick(View v);
		public boolean onLongPress(View v);
		public void onMove(View v, int x, int y);
		public void onRelease(View v);
	}
	
	public class TouchHandler implements OnTouchListener {
		private int rawX;
		private int rawY;
		private int downX;
		private int downY;
		private long downTime;
		/**
		 * How long a press must last before the long-press task runs; it is also the longest press
		 * that still counts as a click on release.
		 */
		private final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
		private LongPressRunnable longPressTask;
		private ClickRunnable clickTask;
		private int pressCount = 0;
		private Handler handler = new Handler();
		
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			rawX = (int)event.getRawX();
			rawY = (int)event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPressTask);
				if (!isMoved()) {
					// A click needs no move beyond 20px and a release within longPressTimeout of
					// the down. Example with a 500 ms timeout: an up at 300 ms posts a click,
					// while an up at 600 ms comes after the long press has fired and posts no
					// click.
					if (Calendar.getInstance().getTimeInMillis() - downTime <= longPressTimeout) {
						clickTask = new ClickRunnable();
						// Delaying the click by 50 ms lets a down that follows within that window
						// cancel it.
						handler.postDelayed(clickTask, 50);
					}
				}
				notifyRelease();
				MultButton.this.setBackgroundResource(normalBackground);
				break;
			case MotionEvent.ACTION_DOWN:
				downX = (int)event.getRawX();
				downY = (int)event.getRawY();
				downTime = Calendar.getInstance().getTimeInMillis();
				pressCount++;
				if (clickTask != null) handler.removeCallbacks(clickTask);
				longPressTask = new LongPressRunnable();
				handler.postDelayed(longPressTask, longPressTimeout);
				MultButton.this.setBackgroundResource(pressedBackground);
				break;
			case MotionEvent.ACTION_MOVE:
				pressCount = 0;
				if (isMoved()) {
					handler.removeCallbacks(longPressTask);
				}
				notifyMove();
				break;
			}
			
			// Returning true consumes every event, so ImageButton's own click and long-click
			// listeners never fire.
			return true;
		}
		
		private boolean isMoved() {
			// Distance is measured from the raw screen position at the last down, so more than
			// 20px on either axis counts as a move.
			return Math.abs(downX - rawX) > 20 || Math.abs(downY - rawY) > 20;
		}
		
		private void notifyRelease() {
			if (listener != null) {
				listener.onRelease(MultButton.this);
			}
		}
		
		private void notifyMove() {
			// onMove fires only beyond 5px on either axis and reports absolute distances, so the
			// direction of the drag is lost.
			if (listener != null && (Math.abs(downX - rawX) > 5 || Math.abs(downY - rawY) > 5)) {
				listener.onMove(MultButton.this, Math.abs(downX - rawX), Math.abs(downY - rawY));
			}
		}
		
		public class LongPressRunnable implements Runnable {
			@Override
			public void run() {
				pressCount = 0;
				if (listener != null) {
					listener.onLongPress(MultButton.this);
				}
				// After a long press the parent is told not to intercept touches, so the following
				// moves keep reaching this button.
				ViewParent parent = MultButton.this.getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			
		}
		public class ClickRunnable implements Runnable {
			@Override
			public void run() {
				pressCount = 0;
				if (listener != null) {
					listener.onClick(MultButton.this);
				}
			}
		}
	}
}
