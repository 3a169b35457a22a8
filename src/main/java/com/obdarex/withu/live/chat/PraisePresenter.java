/*
 * Collects praise clicks on the praise view and sends them in batches through a LiveBarrageManager
 * built from the room and live ids.
 */
package com.obdarex.withu.live.chat;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.album.LiveBarrageManager;
import com.obdarex.withu.live.view.LiveChatPraiseView;
import com.obdarex.withu.live.view.callback.LiveRoomView;

public class PraisePresenter extends BasePresenter {
	private Handler handler;
	private final int what = 1;
	private final int delayMs = 500;
	LiveBarrageManager sender;
	int pendingCount;
	boolean enabled = true;

	public PraisePresenter(LiveRoomView view) {
		super(view);
		handler = new PraiseHandler(this, Looper.getMainLooper());
		sender = new LiveBarrageManager(view.getRoomId(), view.getLiveId());
	}

	private LiveChatPraiseView praiseView;

	/**
	 * Must run before praise, reset or setPraiseClickListener, which all use praiseView.
	 */
	public void initView(View root, int praiseViewId) {
		praiseView = (LiveChatPraiseView) root.findViewById(praiseViewId);
		praiseView.setOnClickListener(new PraiseClickListener(this));
	}

	public void setPraiseClickListener(View.OnClickListener listener) {
		praiseView.setOnClickListener(listener);
	}

	/**
	 * Each counted click cancels the pending send and reposts it 500 ms later, so five clicks 100
	 * ms apart produce one sendType(5) 500 ms after the last; praise(false) only draws the icon.
	 */
	public void praise(boolean increase) {
		if (increase) {
			pendingCount++;
			handler.removeMessages(what);
			handler.sendEmptyMessageDelayed(what, delayMs);
		}
		praiseView.addPraise(R.drawable.live_dianzan_n_m, true);
	}

	@Override
	public void reset() {
		super.reset();
		praiseView.clearAll();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
