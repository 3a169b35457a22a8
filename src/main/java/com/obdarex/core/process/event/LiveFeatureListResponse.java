package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.LiveInfo2;

import java.util.ArrayList;

public class LiveFeatureListResponse extends ResponseEntity {

	private long time;
	/**
	 * Declared as ArrayList, not List, so callers must pass an ArrayList. liveTotal is stored apart
	 * from lives and need not equal its size.
	 */
	private ArrayList<LiveInfo2> lives;
	private int liveTotal;

	public LiveFeatureListResponse() {
		super(1114130);
	}

	public ArrayList<LiveInfo2> getLives() {
		return lives;
	}

	public void setLives(ArrayList<LiveInfo2> lives) {
		this.lives = lives;
	}

	public int getLiveTotal() {
		return liveTotal;
	}

	public void setLiveTotal(int liveTotal) {
		this.liveTotal = liveTotal;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
