/*
 * Feed row that welcomes a user. It shows the sender's avatar, a line made of the display name
 * followed by the message text with the name tinted, and a fixed tips string. The base layout
 * supplies entity, groupInfoProvider and userProvider. bindContent casts the entity to
 * TextImageMessage and keeps it for onClick. A click on the main layout opens the user's profile:
 * the cached-member view if the group is in the member list cache, otherwise a view built from the
 * details passed in.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.TextImageMessage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.GroupUserInfoActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.LimitLengthTextView;
import com.obdarex.withu.views.RoundedImageView;

public class FeedFlowWelcomeItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {

	private View mainLayout;
	private RoundedImageView avatarView;
	private LimitLengthTextView contentView;
	private TextView tipsView;

	/**
	 * Filled by bindContent and read by onClick, so the row must be bound before it can be
	 * clicked.
	 */
	private TextImageMessage feedItem;

	public FeedFlowWelcomeItemLayout(Context context) {
		super(context);
	}

	public FeedFlowWelcomeItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedFlowWelcomeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mainLayout = findViewById(R.id.feedflow_welcome_mainlayout);
		avatarView = (RoundedImageView) findViewById(R.id.feedflow_welcome_avatar);
		contentView = (LimitLengthTextView) findViewById(R.id.feedflow_welcome_content);
		tipsView = (TextView) findViewById(R.id.feedflow_welcome_tips);
		// Only the main layout gets a click listener; the avatar has none of its own.
		mainLayout.setOnClickListener(this);
	}

	@Override
	protected void bindContent() {
		feedItem = (TextImageMessage) entity;
		GroupInfo groupInfo = groupInfoProvider.getGroupInfo();

		// fromUser is dereferenced on the next line, so findUser must return a user for this id.
		UserInfo fromUser = userProvider.findUser(feedItem.getUserId());
		AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitleOrDefault(feedItem.getUserAvatar(), fromUser, fromUser.getExtraInfo()),
				R.drawable.n_i_morentouxiang_200, avatarView);
		
		contentView.setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
		String name = MessageTextUtils.getDisplayNameOrDefault(feedItem.getUserName(), groupInfo, fromUser);
		// The name is prepended with no separator: name "Ann" and text " joined" give "Ann
		// joined". A null name turns into the text "null" here, and the null check below then
		// sends it to the else branch.
		String nameContent = name + feedItem.getText();
		if (!TextUtils.isEmpty(nameContent)) {
			// For a null name or the unknown-user string, the else branch shows only the message
			// text and drops the name.
			if (name != null && nameContent.contains(name) && !TextUtils.equals(name, AppUtils.getStringRes(R.string.status_history_user_unknow))) {
				SpannableString nameSpannable = new SpannableString(nameContent);
				ForegroundColorSpan noticeSpan = new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc2));
				// nameContent starts with name, so indexOf returns 0; name "Ann" gives the span
				// 0..3.
				int start = nameContent.indexOf(name);
				int end = nameContent.indexOf(name) + name.length();
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
				// either edge.
				nameSpannable.setSpan(noticeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentView.setText(nameSpannable);
			} else {
				// Prefixing "" turns a null text into the string "null" instead of passing null to
				// setText.
				contentView.setText("" + feedItem.getText());
			}
		}

		tipsView.setText(AppUtils.getStringOrEmpty(R.string.feedflow_welcome_tips));
	}

	@Override
	public void onClick(View v) {

		// Whether the group is in the cached member list decides which profile screen opens.
		if (AlbumManager. getInstance().getMemberListCache().containsGroup(feedItem.getGroupId())) {
			GroupUserInfoActivity.showUserInfo(context, feedItem.getUserId(), feedItem.getGroupId());
		} else {
			String name = feedItem.getGroupName();
			// Falls back to the current group's name when the message carries no group name.
			if (TextUtils.isEmpty(name)) {
				name = groupInfoProvider.getGroupInfo().getName();
			}
			// 其他群展示基本信息
			GroupUserInfoActivity.showUserInfoWithDetails(context, feedItem.getUserId(), feedItem.getGroupId(), name,
					feedItem.getUserName(), feedItem.getUserAvatar(), 0L);
		}
	}
	
}
