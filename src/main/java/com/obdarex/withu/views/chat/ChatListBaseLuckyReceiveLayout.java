/*
 * Builds a one-line notice that a lucky packet was received, with a tappable two-character span
 * that opens the packet dialog. Bind reads the message's transfer status and picks the "who" and
 * "whose" labels by whether the current user sent the message, sent the packet, or neither. It
 * then formats one of two string resources and applies a LuckySpan. getSenderName resolves names
 * through the self and peer contacts in one-to-one chats, and through group user lookup otherwise.
 * The record is kept in a field so a later tap on the span can read its transfer number.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.TransferStatus;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.LuckyActivity;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.util.AppUtils;

public class ChatListBaseLuckyReceiveLayout extends ChatListBaseItemLayout {

	private View mainLayout5;
	private TextView contentText;

	/**
	 * Holds the transfer status of the message bound last; the span's click handler reads it.
	 */
	private TransferStatus luckyRecord;

	public ChatListBaseLuckyReceiveLayout(Context context) {
		super(context);
	}

	public ChatListBaseLuckyReceiveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListBaseLuckyReceiveLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mainLayout5 = findViewById(R.id.listitem_chat_mainlayout);
		contentText = (TextView) findViewById(R.id.chat_luckyreceive_text);
		contentView = mainLayout5;
	}

	@Override
	protected void bindContentByType() {
		luckyRecord = message.getTransferStatus();

		// Both labels start as the "you" string, and whichever side is the current user keeps it.
		// For example, when the current user sent this message, who stays "you" and whose becomes
		// the packet sender's name.
		String who = AppUtils.getStringRes(R.string.chat_you);
		String whose = AppUtils.getStringRes(R.string.chat_you);
		String name;
		if(message.getSenderUid() == LoginUserManager.getInstance().getUid()) {
			name = getSenderName(luckyRecord.getSenderUid());
			whose = name;
		}else if(luckyRecord.getSenderUid() == LoginUserManager.getInstance().getUid()){
			name = getSenderName(message.getSenderUid());
			who = name;
		} else {
			who = getSenderName(message.getSenderUid());
			whose = getSenderName(luckyRecord.getSenderUid());
		}
		String content;
		// The "done" wording is used only when the transfer is done and the packet was sent by the
		// current user. That format takes three arguments, with whose passed twice.
		if (luckyRecord.isDone() && luckyRecord.getSenderUid() == LoginUserManager.getInstance().getUid()) {
			content = String.format(AppUtils
					.getStringRes(R.string.chat_luckyreceive_done), who,
					whose, whose);
		} else {
			content = String.format(AppUtils
					.getStringRes(R.string.chat_luckyreceive), who, whose);
		}
		SpannableString spannableString = new SpannableString(content);

		// The span starts at the combined length of the two labels plus 4 and covers two
		// characters. For example, with a 3-character who and a 5-character whose, start is 12 and
		// end is 14.
		int start = (who + whose).length()+4;
		int end = start + 2;
		spannableString.setSpan(new LuckySpan(), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is what routes taps on the text to the ClickableSpan; without it the
		// span would not respond.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		contentText.setText(spannableString);

	}

	/**
	 * Returns a display name for the given uid and never returns empty. When isValidToType is
	 * true, the current user maps to the self contact and any other uid to the peer contact.
	 * Otherwise the name is looked up through the group info and the user provider. A missing user
	 * or an empty name falls back to a fixed string resource.
	 */
	private String getSenderName(long senderUid) {
		String name = null;
		if (message.isValidToType()) {
			if(senderUid == LoginUserManager.getInstance().getUid()) {
				name = avatarProvider.getSelfContact().getName();
			} else {
				name = avatarProvider.getPeerContact().getName();
			}
		} else {
			GroupInfo group = chatInfoProvider.getGroupInfo();
			UserInfo user = userProvider.findUser(senderUid);
			if(user != null) {
				name = MessageTextUtils.getDisplayName(group , user);
			}
		}
		if(TextUtils.isEmpty(name)) {
			name = AppUtils.getStringRes(R.string.status_history_user_unknow);
		}
		return name;
	}


	/**
	 * An inner, non-static class, so a tap reads luckyRecord from the enclosing layout at click
	 * time, which is the record of the latest bind.
	 */
	private class LuckySpan extends ClickableSpan {

		@Override
		public void onClick(View v) {
			LuckyActivity.showOpenDialog(context, luckyRecord.getTransNo());
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The span text is drawn in the cc6 color.
			ds.setColor(AppUtils.getColorOrDefault(R.color.cc6));
			ds.setUnderlineText(false); // 去掉下划线
		}
	}
}
