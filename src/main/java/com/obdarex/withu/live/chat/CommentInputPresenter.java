/*
 * Drives the comment input bar of the live room: it finds the edit box, tips label and two buttons
 * under a root view, sends the typed text through the room view and clears the box. show makes the
 * container visible and posts focus and the keyboard request to the UI thread; hide asks to hide
 * the keyboard and posts the container's hiding and the room's notice. initView must run before
 * any other method, since it sets every view field.
 */
package com.obdarex.withu.live.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.obdarex.withu.R;
import com.obdarex.withu.live.view.callback.LiveRoomView;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyCustomLimitEditText;
import com.obdarex.withu.views.LimitLengthTextView;

public class CommentInputPresenter extends BasePresenter  implements View.OnClickListener{
	View container;
	private String nickname;
	private String nicknameLabel;
	JyCustomLimitEditText editText;
	private LimitLengthTextView tipsView;
	Button closeButton;
	Button clearButton;

	public CommentInputPresenter(LiveRoomView view) {
		super(view);
	}

	public void initView(View root, int containerId) {
		container = root.findViewById(containerId);
		editText = (JyCustomLimitEditText) root.findViewById(R.id.content_edit);
		tipsView = (LimitLengthTextView) root.findViewById(R.id.content_edit_tips);
		clearButton = (Button) root.findViewById(R.id.clear_btn);
		closeButton = (Button) root.findViewById(R.id.reply_close_btn);
		clearButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		editText.setOnEditorActionListener(new EditorActionListener(this));
		// Input is capped at 50 characters by the custom edit text.
		editText.setMaxLength(50);
		nickname = view.getViewerName();
		if (!TextUtils.isEmpty(nickname)) {
			// The viewer name is cut to 10 characters before the full-width colon is appended to
			// form the label.
			nickname = AppUtils.ellipsizeText(nickname, 10);
			nicknameLabel = nickname + "：";
			tipsView.setText(nicknameLabel);
		} else {
			tipsView.setText("");
		}
		editText.setListener(new InputChangeListener(this));
	}

	/**
	 * The box is cleared whether or not anything was sent; empty text or a null view sends
	 * nothing.
	 */
	public void sendComment() {
		if (!TextUtils.isEmpty(editText.getText()) && view != null) {
			String content = editText.getText().toString();
			view.sendTextBarrage(content);
		} 
		editText.setText("");
	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			editText.setText("");
		} else if (v == closeButton) {
			sendComment();
		}
	}

	public void show() {
		container.setVisibility(View.VISIBLE);
		// Posted so focus and the keyboard request run on a later pass of the UI thread, after
		// this call returns.
		container.post(new ShowKeyboardRunnable(this));
	}

	public void hide() {
		AppUtils.hideSoftInput(view.getActivity(), editText);
		// Runs after the keyboard hide request: the bar is hidden and the room told on a later
		// pass of the UI thread.
		container.post(new HideInputRunnable(this));
	}

	public boolean isShowing() {
		return container.getVisibility() == View.VISIBLE;
	}

}
