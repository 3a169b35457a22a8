/*
 * Shows a full-screen picker that shares a live item. The six external channels build their text
 * with ShareTextBuilder and pass it straight to ImageDisplayHelper.displayImage, while the moment
 * tile sends a feed-share request and waits for the reply. onCreate wires every tile to onClick
 * and registers for event id 61459 with ProcessManager, and cancel removes that registration. A
 * FeedShareResponse arriving through onProcessEvent is posted to the handler, so its result task
 * runs on the thread that built the dialog.
 */
package com.obdarex.withu.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.event.FeedShareResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.model.MediaItem;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;

public class LiveShareDialog extends Dialog implements View.OnClickListener,
		ProcessListener {
	private Context context;
	/**
	 * Channel code chosen in onClick: a value above zero triggers an immediate external share, and
	 * -1 marks the moment share.
	 */
	private int shareChannel;
	private MediaItem shareData;
	private long liveId;
	private long feedId;
	private String liveTitle;

	public LiveShareDialog(Context context, MediaItem mediaItem, long liveId,
			String liveTitle, long feedId) {
		super(context, R.style.loading_dialog);
		this.context = context;
		shareData = mediaItem;
		this.liveId = liveId;
		this.liveTitle = liveTitle;
		this.feedId = feedId;
		// The handler binds to the looper of the constructing thread, which is where
		// onProcessEvent hands its work.
		this.handler = new Handler();
	}

	private final Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_select_liveshare, null);
		view.findViewById(R.id.dialog_share_wx_layout).setOnClickListener(this);
		view.findViewById(R.id.dialog_share_wx_friend_layout).setOnClickListener(this);
		view.findViewById(R.id.dialog_share_sina_layout).setOnClickListener(this);
		view.findViewById(R.id.dialog_share_close).setOnClickListener(this);
		view.findViewById(R.id.dialog_share_qq_layout).setOnClickListener(this);
		view.findViewById(R.id.dialog_share_qzone_layout)
				.setOnClickListener(this);
		view.findViewById(R.id.dialog_share_moment_layout)
				.setOnClickListener(this);

		setCancelable(true);

		setContentView(
				view,
				new LinearLayout.LayoutParams(QinJianApplication.getInstance()
						.getScreenWidth(), QinJianApplication.getInstance()
						.getScreenHeight()
						- QinJianApplication.getInstance().getStatusBarHeight()));

		// Registration happens only once the view exists and is paired with the removal in cancel.
		ProcessManager.getInstance().addListener(61459, this);
	}
	
	
	@Override
	public void cancel() {
		super.cancel();
		ProcessManager.getInstance().removeListener(61459, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_share_close:
			cancel();
			break;
		case R.id.dialog_share_moment_layout:
			// The moment share is answered later through onProcessEvent, so -1 keeps the block
			// below from sharing or closing the dialog now.
			FeedCommands.requestFeedShare(-1L, feedId, 0);
			shareChannel = -1;
			break;
		case R.id.dialog_share_wx_layout:
			shareChannel = 1;
			break;
		case R.id.dialog_share_wx_friend_layout:
			shareChannel = 2;
			break;
		case R.id.dialog_share_qq_layout:
			shareChannel = 6;
			break;
		case R.id.dialog_share_qzone_layout:
			shareChannel = 7;
			break;
		case R.id.dialog_share_sina_layout:
			shareChannel = 3;
			break;
		}
		// Only positive channels with a MediaItem share here; otherwise the dialog stays open.
		if(shareChannel>0 && shareData != null){
			String shareUrl = ShareTextBuilder.buildShareText(liveId, liveTitle);
			// An empty title is replaced by a single space before it is passed on, and the change
			// is written into the MediaItem itself.
			if(TextUtils.isEmpty(shareData.getTitle())){
				shareData.setTitle(" ");
			}
			switch (shareChannel) {
			case 3:
				// Weibo gets its own text, which also uses the item's source, and passes it as the
				// second text argument; the other channels pass the general share text first and
				// the title second.
				String wbTitle = ShareTextBuilder.buildWbShareText(liveId, liveTitle, shareData.getSource());
				ImageDisplayHelper.displayImage(context, shareData.getTitle(),
						wbTitle, shareData.getSource(), shareData.getImageUrl(), shareChannel,true);
				break;
			case 2:
			case 6:
			case 7:
			case 1:
				ImageDisplayHelper.displayImage(context, shareUrl,
						shareData.getTitle(), shareData.getSource(), shareData.getImageUrl(), shareChannel,true);
				break;
			}
			// Each direct share closes the dialog right after the hand-off, which also removes the
			// event listener.
			cancel();
		}
		
	}

	@Override
	public void onProcessEvent(ResponseEntity result) {
		// Other event types delivered for the same id are ignored.
		if (result instanceof FeedShareResponse) {
			handler.post(new ShareResultTask(this, result));
		}
	}
}
