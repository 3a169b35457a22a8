/*
 * Renders a call record bubble. bindContentByType parses the message content into a result code, a
 * call type and an extra field. It uses them to choose the icon and the status text. A tap on the
 * bubble or the text starts a new call through MVoipManager with the stored call type. callType is
 * the state shared between binding and onClick.
 */
package com.obdarex.withu.views.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.voip.refactor.MVoipManager;
import com.rockerhieu.emojicon.EmojiconTextView;

public class ChatListBaseVedioCallLayout extends ChatListBaseItemLayout implements View.OnClickListener {

	private View mainLayout;
	private ImageView callIcon;
	private EmojiconTextView textView;
    /**
     * Set during binding and read in onClick; 1 selects the video icon and is passed on as the
     * call mode.
     */
    private Integer callType = 0;
	
    public ChatListBaseVedioCallLayout(Context context) {
        super(context);
    }

    public ChatListBaseVedioCallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseVedioCallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mainLayout = findViewById(R.id.chat_vediocall_mainlayout);
		textView = (EmojiconTextView) findViewById(R.id.chat_text);
		callIcon =(ImageView) findViewById(R.id.chat_vediocall_icon);
		contentView = mainLayout;
	}

	@Override
	protected void bindContentByType() {
		callIcon.setImageResource(R.drawable.n_i_tonghua_80_n);
		// Reset on every bind because the view is reused; otherwise a previous message's type
		// would leak into the icon and the click.
		this.callType = 0;
		String result = "";
		// The content is expected as exactly three "_" fields, e.g. "3_1_02:15": code 3 gives the
		// hang-up text plus " 02:15", and type 1 switches to the video icon. Empty content or
		// content without "_" shows the cancel text; other field counts leave the text empty.
		if(!TextUtils.isEmpty(message.getMsgContent()) && message.getMsgContent().indexOf("_") != -1){
			String[] resultArray = message.getMsgContent().split("_");
			if(resultArray.length == 3){
				int code = Integer.valueOf(resultArray[0]);
                this.callType = Integer.valueOf(resultArray[1]);
                if (callType == 1) {
                    callIcon.setImageResource(R.drawable.n_i_shipin_80_n);
                }
				// Codes outside 1 to 7 leave result empty, so the bubble shows no text.
				switch (code) {
					case 1:
						result = AppUtils.getStringRes(R.string.chat_vedio_local_noresponse);
						break;
					case 2:
						result = AppUtils.getStringRes(R.string.chat_vedio_local_rejectcall);
						break;
					case 3:
						result = AppUtils.getStringRes(R.string.chat_vedio_lcal_hangingup) + " " + resultArray[2];
						break;
					case 4:
						result = AppUtils.getStringRes(R.string.chat_vedio_local_cancelcall);
						break;
					case 5:
						result = AppUtils.getStringRes(R.string.chat_vedio_local_didnotcall);
						break;
					case 6:
						result = AppUtils.getStringRes(R.string.chat_vedio_local_selfrejectcall);
						break;
					case 7:
						result = AppUtils.getStringRes(R.string.chat_vedio_local_in_session);
						break;
					default:
						break;
				}
			}
		}else{
			result = AppUtils.getStringRes(R.string.chat_vedio_local_cancelcall);
		}
		textView.setText(result);

		refresh();
        textView.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
        textView.setOnClickListener(this);
        contentView.setOnClickListener(this);
	}
	
	private void refresh() {
        textView.setSingleLine(true);
        textView.setLineSpacing(0f, 1);
        if (isSelf) {
            contentView.setBackgroundResource(R.drawable.cc4);
		} else {
            contentView.setBackgroundResource(R.drawable.cc17);
		}
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_vediocall_mainlayout:
            case R.id.chat_text:
                // The call mode is passed as video == 0, which is true exactly when callType is 1.
                int video = (callType == 1 ? 0 : 1);
                // Messages with toType 5 use -2L in place of the group id; every other message
                // passes its gid.
                MVoipManager.getInstance()
                        .startCall(context, message.getToType() == 5 ? -2L : message.getGid(),
                                message.getToId(), true, video == 0);
                break;
            default:
                break;
        }
    }

}
