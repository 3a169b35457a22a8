/*
 * An image view that animates a voice-playback icon. A direction attribute picks the left or right
 * frame set. setPlaying drives a Handler: message 500 steps through the animated frames every 300
 * ms, and message 501 restores the idle frame.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdarex.withu.AppResources;
import com.obdarex.withu.R;

public class JyCustomPlaySoundAnimationView extends ImageView {

	/**
	 * Only the constructors that take attributes read the direction, so the one-argument
	 * constructor always uses left.
	 */
	private Direction direction = Direction.left;
	private Handler animHandler;
	private Boolean playing = false;
	private Context ctx;
	public enum Direction {
		left, right
	}

	/**
	 * Index 0 is the idle image, and indices 1 to 3 are the animated frames.
	 */
	int[] leftFrames = new int[] { R.drawable.n_i_yuyinduifang4_72_n,
			R.drawable.n_i_yuyinduifang1_72_n, R.drawable.n_i_yuyinduifang2_72_n,
			R.drawable.n_i_yuyinduifang3_72_n 
	};
	
	int[] rightFrames = new int[] { 
			R.drawable.n_i_yuyinziji4_72_n,R.drawable.n_i_yuyinziji1_72_n, R.drawable.n_i_yuyinziji2_72_n,
			R.drawable.n_i_yuyinziji3_72_n };
	
	int[] frames;

	public JyCustomPlaySoundAnimationView(Context context) {
		super(context);
		init();
	}

	public JyCustomPlaySoundAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		readAttributes(attrs);
		init();
	}

	public JyCustomPlaySoundAnimationView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ctx = context;
		readAttributes(attrs);
		init();
	}

	private void readAttributes(AttributeSet attrs) {
		// Reads index 0 of the styleable: "right" selects the right frames, any other non-empty
		// value selects left, and an empty value keeps the default.
		TypedArray a = ctx.obtainStyledAttributes(attrs, AppResources.Styleable.attrsSet37);
		String d = a.getString(0);
		if (!TextUtils.isEmpty(d)) {
			if ("right".equals(d)) {
				direction = Direction.right;
			} else {
				direction = Direction.left;
			}
		}
		// The TypedArray must be recycled after reading.
		a.recycle();
	}

	private void init() {
		animHandler = new AnimationHandler();
		if (direction == Direction.left) {
			frames = leftFrames;
		} else {
			frames = rightFrames;
		}
		setImageResource(frames[0]);
	}

	/**
	 * playing is unboxed, so null throws. Calling this again while already playing adds a second
	 * 500, but each tick removes pending 500s before scheduling the next, so only one chain
	 * survives.
	 */
	public void setPlaying(Boolean playing) {
		if (playing) {
			animHandler.sendEmptyMessage(500);
		} else {
			// Pending ticks are removed first; otherwise a queued 500 could overwrite the idle
			// frame after 501.
			animHandler.removeMessages(500);
			animHandler.sendEmptyMessage(501);
		}
		this.playing = playing;
	}

	private class AnimationHandler extends Handler {

		/**
		 * Never reset, so a restarted animation resumes where it stopped. Values 0, 1, 2, 3 show
		 * frames 1, 2, 3, 1.
		 */
		int c;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 500:
				// cycle through the three animated frames, frame 0 is the idle image
				JyCustomPlaySoundAnimationView.this.setImageResource(frames[c % 3 + 1]);
				animHandler.removeMessages(500);
				animHandler.sendEmptyMessageDelayed(500, 300);
				c++;
				break;
			case 501:
				JyCustomPlaySoundAnimationView.this.setImageResource(frames[0]);
				break;
			}
		}
	}
}
