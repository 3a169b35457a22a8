/*
 * Shows a single notice line in the chat, using the text view as the content view. Type 10 takes
 * its text from the message content; every other type takes it from the message's notification
 * object. Both are converted through MessageTextUtils.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.MessageTextUtils;

public class ChatListBaseNotificationLayout extends ChatListBaseItemLayout {

	private TextView notificationText;

	public ChatListBaseNotificationLayout(Context context) {
		super(context);
	}

	public ChatListBaseNotificationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListBaseNotificationLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		notificationText = (TextView) findViewById(R.id.chat_notification);
		contentView = notificationText;
	}

	@Override
	protected void bindContentByType() {
		int i = message.getType();
		// Only type 10 is singled out, and any other type goes through the notification path.
		switch (i) {
		case 10:
			notificationText.setText(MessageTextUtils.getLastMessageText(message.getContent()));
			break;
		default:
			notificationText.setText(MessageTextUtils.getNotificationText(message.getNotification()));
			break;
		}

	}
}
