/*
 * Sends the selected location as a chat message: it builds a message request from
 * LocationSelActivity's fields, dispatches it and closes the activity.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.OutgoingMessageRequest;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class LocationSendClickListener implements View.OnClickListener {

	final LocationSelActivity activity;

	LocationSendClickListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The double-click check stops one tap pair from dispatching two messages.
		if (!activity.isDoubleClick(view)) {
			if (activity.locationEntity != null) {
				OutgoingMessageRequest request = new OutgoingMessageRequest();

				JyMessage jyMessage = new JyMessage();
				jyMessage.setMsgContent(activity.title);

				jyMessage.setLatitude(activity.selectedLatitude);
				jyMessage.setLongitude(activity.selectedLongitude);

				jyMessage.setToId(activity.toId);
				jyMessage.setGid(activity.gid);
				jyMessage.setToType(activity.toType);
				// The message takes the coordinates of the selected point rather than those of the
				// device fix in locationEntity, and its text is the activity title.
				jyMessage.setMsgType(7);

				// The request goes through ProcessManager, and the activity finishes straight away
				// without waiting for a send result.
				request.setMessage(jyMessage);
				ProcessManager.getInstance().dispatchRequest(request);
				activity.finish();
			} else {
				ToastUtils.showToast(R.string.location_send_waitting);
			}
		}
	}
}
