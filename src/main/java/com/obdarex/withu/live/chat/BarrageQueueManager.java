/*
 * Plays queued barrages' sound URLs one at a time through the shared AudioRecorder and reports
 * each queue change to a BarrageListener. addBarrages appends to pending and calls playNext.
 * playNext starts the head of the list only when nothing is current and the recorder isn't
 * playing. QueueStateListener, registered in the constructor, clears current and calls playNext
 * when a sound completes or fails. Disabling the queue drops pending items and stops the current
 * one, and release must be called to unregister from the recorder singleton.
 */
package com.obdarex.withu.live.chat;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.player.VoicePlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BarrageQueueManager {
	private List<JyLiveBrarrage> pending = new ArrayList<JyLiveBrarrage>();
	JyLiveBrarrage current;
	private BarrageListener listener;
	private AtomicBoolean enabled = new AtomicBoolean(true);
	private VoicePlayerListener stateListener = new QueueStateListener(this);

	public BarrageQueueManager() {
		AudioRecorder.getInstance().addListener(stateListener);
	}

	public void setListener(BarrageListener listener) {
		this.listener = listener;
	}

	/**
	 * Items arriving while the queue is disabled are dropped, not kept for later.
	 */
	public void addBarrages(List<JyLiveBrarrage> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		if (!enabled.get()) {
			return;
		}
		pending.addAll(list);
		playNext();
	}

	public void setQueueEnabled(boolean enabled) {
		this.enabled.set(enabled);
		if (!this.enabled.get()) {
			pending.clear();
			stopCurrent();
		} 
	}

	/**
	 * When the queue is disabled nothing new starts, but the listener is still told current is now
	 * null.
	 */
	public void skipCurrent() {
		stopCurrent();
		current = null;
		if (enabled.get()) {
			playNext();
			return;
		}
		notifyListener();
	}

	public void release() {
		listener = null;
		AudioRecorder.getInstance().removeListener(stateListener);
	}

	/**
	 * The count includes the current item only when something is pending: two pending with one
	 * playing reports 3, but none pending reports 0 even while one plays.
	 */
	private synchronized void notifyListener() {
		if (listener != null) {
			listener.onQueueChanged((pending.size() > 0 ? pending.size() + 1 : pending.size()),
					current);
		}
	}

	final void playNext() {
		if (current != null || AudioRecorder.getInstance().isPlaying()) {
			// already playing
			notifyListener();
			return;
		}
		if (pending.size() > 0) {
			current = pending.remove(0);
			AudioRecorder.getInstance().play(current.getSoundUrl(), true);
			notifyListener();
		} else {
			current = null;
			notifyListener();
		}
	}

	public void pause() {
		if (current != null) {
			AudioRecorder.getInstance().pause();
		}
	}

	/**
	 * With nothing current, resume starts the next pending barrage instead.
	 */
	public void resume() {
		if (current != null) {
			AudioRecorder.getInstance().resume();
		} else {
			playNext();
		}
	}

	private void stopCurrent() {
		if (current != null) {
			AudioRecorder.getInstance().stop();
			current = null;
			notifyListener();
		}
	}

	public interface BarrageListener {
		void onQueueChanged(int count, JyLiveBrarrage playing);
	}
}
