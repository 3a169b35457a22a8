/*
 * Shows a chat item for a lucky-packet message. On bind it puts the text from the message's lucky
 * info on the frame, and a tap on the frame opens the LuckyActivity dialog for that packet number.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.LuckyActivity;

public class ChatListBaseLuckyLayout extends ChatListBaseItemLayout implements
		OnClickListener {

	private View mainLayout4;
	private TextView luckyText;
	
	public ChatListBaseLuckyLayout(Context context) {
		super(context);
	}

	public ChatListBaseLuckyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListBaseLuckyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mainLayout4 = findViewById(R.id.chat_lucky_mainlayout);
		luckyText = (TextView) findViewById(R.id.chat_lucky_text);
		// The frame is the content view, and its click is handled by this class.
		contentView = mainLayout4;
	}

	@Override
	protected void bindContentByType() {
		contentView.setOnClickListener(this);
		// getLuckyInfo is used without a null check here and in onClick, so every message bound to
		// this layout must carry lucky info.
		luckyText.setText(message.getLuckyInfo().getText());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_lucky_mainlayout:
			LuckyActivity.showOpenDialog(context, message.getLuckyInfo().getPacketNo());
			break;

		default:
			break;
		}
	}
}
