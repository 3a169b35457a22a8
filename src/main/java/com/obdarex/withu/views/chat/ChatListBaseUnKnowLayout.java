/*
 * Shows a fixed placeholder text for a message this list cannot render, ignoring the message
 * content, inside the own or received bubble background.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.obdarex.withu.R;
import com.rockerhieu.emojicon.EmojiconTextView;

public class ChatListBaseUnKnowLayout extends ChatListBaseItemLayout {

	private View mainLayout;
	private EmojiconTextView textView;
	
    public ChatListBaseUnKnowLayout(Context context) {
        super(context);
    }

    public ChatListBaseUnKnowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseUnKnowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mainLayout = findViewById(R.id.chat_text_mainlayout);
		textView = (EmojiconTextView) findViewById(R.id.chat_text);
		contentView= mainLayout;
	}

	@Override
	protected void bindContentByType() {
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// The message content is never read; every unknown message shows the same string resource.
		textView.setText(R.string.chat_message_default);
        textView.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		updateBackground();
	}
	

	private void updateBackground() {
		// Multi-line is allowed, and the layout params are left unchanged, so the placeholder
		// wraps at whatever width the layout gives it.
		textView.setSingleLine(false);
		if (isSelf) {
			contentView.setBackgroundResource(R.drawable.cc4);
		} else {
			contentView.setBackgroundResource(R.drawable.cc17);
		}
	}
	
	@Override
    public void onRecycle() {
        super.onRecycle();
    }
	
}
