/*
 * Presents a two-row share sheet for a Moment, turns each tap into a server request, and finishes
 * the share when the response arrives. onCreate builds the tiles and registers this dialog for the
 * ids from initEventIds, and cancel removes them again. A tap records the channel in shareChannel
 * and calls FeedCommands. onProcessEvent then posts a ShareActionTask or a MomentShareResultTask
 * to the handler. Those tasks read the package-private fields entity, context and shareChannel,
 * and call getShareText, before cancelling the dialog.
 */
package com.obdarex.withu.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.FeedCommands;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.event.FeedShareOutResponse;
import com.obdarex.core.process.event.FeedShareResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ShareGroupActivity;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.views.ShareItemLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareDialog extends Dialog implements View.OnClickListener,
		ProcessListener {
	/**
	 * These package-private fields are read by ShareActionTask; onClick sets shareChannel before
	 * it sends the request, so the value is in place when the response is handled.
	 */
	int shareChannel;
	Moment entity;
	final Context context;
	private long groupId;
	private long feedId;
	String shareUrl;
	/**
	 * A set, so an id added twice is registered only once.
	 */
	protected Set<Integer> eventIds = new HashSet<Integer>();

	public ShareDialog(Context context, Moment entity) {
		super(context, R.style.loading_dialog);
		this.context = context;
		this.handler = new Handler();
		this.entity = entity;
		// A null Moment is accepted here and leaves both ids at 0, but onCreate calls
		// entity.getTopicId() and so needs a non-null Moment.
		if (this.entity != null) {
			this.groupId = entity.getGid();
			this.feedId = entity.getNewsId();
		}
	}

	private final Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_select_feedshare, null);

		LinearLayout firstLayout = (LinearLayout) view
				.findViewById(R.id.dialog_share_first_layout);
		LinearLayout secondLayout = (LinearLayout) view
				.findViewById(R.id.dialog_share_second_layout);

		List<Integer> icon = new ArrayList<Integer>();

		// The in-app group share is offered only when the moment has no topic; icons and titles
		// are added in the same order, so index i pairs them.
		if (entity.getTopicId() <= 0) {
			icon.add(R.drawable.n_b_withu_120_n);
		}
		icon.add(R.drawable.n_b_haoyouquan_120_n);
		icon.add(R.drawable.n_b_weixin_120_n);
		icon.add(R.drawable.n_b_pyquan_120_n);
		icon.add(R.drawable.n_b_qq_120_n);
		icon.add(R.drawable.n_b_qqkongjian_120_n);
		icon.add(R.drawable.n_b_weibo_120_n);
		icon.add(R.drawable.n_b_lianjie_120_n);

		List<Integer> title = new ArrayList<Integer>();
		if (entity.getTopicId() <= 0) {
			title.add(R.string.share_withu);
		}
		title.add(R.string.share_moment);
		title.add(R.string.share_wx);
		title.add(R.string.share_wx_friend);
		title.add(R.string.share_qq);
		title.add(R.string.share_qzone);
		title.add(R.string.share_wb);
		title.add(R.string.share_copy);

		// There are always eight slots: with a topic there are seven tiles, and the eighth becomes
		// an invisible placeholder that keeps the second row's weights even. llIndex always equals
		// i, so slots 0 to 3 fill the first row and slots 4 to 7 the second.
		for (int i = 0, llIndex = 0; i < 8; i++) {
			ShareItemLayout shareitemLayout = new ShareItemLayout(getContext());
			LinearLayout.LayoutParams shareitemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			shareitemParams.weight = 1.0f;
			if (i >= icon.size()) {
				shareitemLayout.setVisibility(View.INVISIBLE);
			} else {
				// The drawable id doubles as the view id, which is why onClick switches on
				// R.drawable constants.
				shareitemLayout.setId(icon.get(i));
				shareitemLayout.setIconResource(icon.get(i));
				shareitemLayout.setTextResource(title.get(i));
				shareitemLayout.setOnClickListener(this);
			}

			if (llIndex < 4) {
				firstLayout.addView(shareitemLayout, shareitemParams);
			} else {
				secondLayout.addView(shareitemLayout, shareitemParams);
			}

			llIndex++;
		}

		view.findViewById(R.id.dialog_share_close).setOnClickListener(this);
		setCancelable(true);

		setContentView(
				view,
				new LinearLayout.LayoutParams(QinJianApplication.getInstance()
						.getScreenWidth(), QinJianApplication.getInstance()
						.getScreenHeight()
						- QinJianApplication.getInstance().getStatusBarHeight()));

		// Ids are collected before registering, so an overriding initEventIds must add all its ids
		// within that call.
		initEventIds();
		registerListeners();
	}

	/**
	 * Protected so a subclass can add more ids before registerListeners runs.
	 */
	protected void initEventIds() {
		eventIds.add(61465);

		eventIds.add(61459);
	}

	private void registerListeners() {
		if (eventIds.size() > 0) {
			for (Integer eventId : eventIds) {
				ProcessManager.getInstance().addListener(eventId, this);
			}
		}
	}

	private void unregisterListeners() {
		if (eventIds.size() > 0) {
			for (Integer eventId : eventIds) {
				ProcessManager.getInstance().removeListener(eventId, this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_share_close:
			this.cancel();
			break;
		case R.drawable.n_b_haoyouquan_120_n:
			// shareChannel is left unchanged here and the dialog stays open. MomentShareResultTask
			// closes it when a FeedShareResponse arrives.
			FeedCommands.requestFeedShare(-1L, feedId, 0);
			EventLogger.logEvent(context, "show_moments");
			break;
		case R.drawable.n_b_lianjie_120_n:
			// shareChannel is read later by ShareActionTask. Its values differ from the code
			// passed to requestFeedShareOut; for example, both WeChat entries send 1.
			shareChannel = 4;
			FeedCommands.requestFeedShareOut(groupId, feedId, 3);
			EventLogger.logEvent(context, "show_link");
			break;
		case R.drawable.n_b_pyquan_120_n:
			shareChannel = 2;
			FeedCommands.requestFeedShareOut(groupId, feedId, 1);
			EventLogger.logEvent(context, "show_fc");
			break;
		case R.drawable.n_b_qq_120_n:
			shareChannel = 6;
			FeedCommands.requestFeedShareOut(groupId, feedId, 4);
			EventLogger.logEvent(context, "show_qq");
			break;
		case R.drawable.n_b_qqkongjian_120_n:
			shareChannel = 7;
			FeedCommands.requestFeedShareOut(groupId, feedId, 5);
			EventLogger.logEvent(context, "show_qzone");
			break;
		case R.drawable.n_b_weibo_120_n:
			shareChannel = 3;
			FeedCommands.requestFeedShareOut(groupId, feedId, 2);
			EventLogger.logEvent(context, "show_weibo");

			break;
		case R.drawable.n_b_weixin_120_n:
			shareChannel = 1;
			FeedCommands.requestFeedShareOut(groupId, feedId, 1);
			EventLogger.logEvent(context, "show_wechat");
			break;
		case R.drawable.n_b_withu_120_n:
			// Cancelled first, so the listeners are removed before ShareGroupActivity starts; this
			// tile awaits no server response.
			this.cancel();
			ShareGroupActivity.start(getContext(), groupId, feedId);
			EventLogger.logEvent(context, "show_othergroup");
			break;
		}

	}

	@Override
	public void onProcessEvent(ResponseEntity result) {
		// Responses are posted to the handler made on the constructing thread, so the tasks show
		// toasts and close the dialog there.
		if (result instanceof FeedShareOutResponse) {
			handler.post(new ShareActionTask(this, result));
		} else if (result instanceof FeedShareResponse) {
			handler.post(new MomentShareResultTask(this, result));
		}
	}

	@Override
	public void cancel() {
		// Unregistering here pairs with registerListeners in onCreate.
		super.cancel();
		unregisterListeners();

	}

	/**
	 * Returns the URL of the first image of the first AlbumEntity among the moment's items, or
	 * null when there is no entity or no album. Such an album is expected to hold at least one
	 * image.
	 */
	final String getShareText() {
		if (entity != null) {
			List<FeedItem> items = entity.getItems();
			int size = items.size();
			for (int i = 0; i < size; i++) {
				if (items.get(i) instanceof AlbumEntity) {
					return ((AlbumEntity) items.get(i))
							.getImages().get(0).getUrl();
				}
			}
		}
		return null;
	}

}
