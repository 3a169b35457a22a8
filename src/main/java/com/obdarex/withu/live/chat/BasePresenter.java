/*
 * Base for the room presenters: keeps the room view for subclasses, and reset does nothing unless
 * a subclass overrides it.
 */
package com.obdarex.withu.live.chat;

import com.obdarex.withu.live.view.callback.LiveRoomView;

public class BasePresenter {
	protected LiveRoomView view;

	public BasePresenter(LiveRoomView view) {
		this.view = view;
	}

	public void reset() {

	}

}
