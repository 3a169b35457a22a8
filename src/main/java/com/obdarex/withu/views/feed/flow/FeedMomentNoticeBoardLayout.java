/*
 * Header board for a user's moments. bindUser shows a fixed background image, the user's avatar
 * and nickname, and tags the avatar view with the avatar URL. A click on the avatar reads that tag
 * back and opens the photo viewer. Clicks on the background also reach onClick but fall to the
 * default case.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.PhotoViewActivity;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.views.RoundedImageView;

public class FeedMomentNoticeBoardLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {

	/**
	 * Its own copy of the constructor context, used to start the photo viewer.
	 */
	protected Context context;

	private ImageView backgroundView;
	private TextView usernameView;
	private RoundedImageView groupAvatarView;
	
	/**
	 * Id passed to the most recent bindUser call.
	 */
	private long userId;

	public FeedMomentNoticeBoardLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FeedMomentNoticeBoardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FeedMomentNoticeBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backgroundView = (ImageView) findViewById(R.id.feedflow_noticeboard_bg);
		backgroundView.setOnClickListener(this);
		usernameView = (TextView) findViewById(R.id.feedflow_noticeboard_username);
		groupAvatarView = (RoundedImageView) findViewById(R.id.feedflow_noticeboard_group_avatar);
		groupAvatarView.setOnClickListener(this);
	}

	public void bindUser(long id) {
		this.userId = id;
		backgroundView.setImageResource(R.drawable.n_i_haoyouquan420);
		// userInfo is dereferenced without a null check, so userProvider must know this user.
		UserInfo userInfo = userProvider.findUser(userId);
		AvatarLoader.loadImageOrPlaceholder(userInfo.getAvatar(), R.drawable.n_i_morentouxiang_200, groupAvatarView);
		// onClick reads this tag; without it, an avatar click does nothing.
		groupAvatarView.setTag(userInfo.getAvatar());
		usernameView.setText(userInfo.getNickname());
	}
	
	@Override
	public void setViewType(int viewType) {
		// Only records the type; nothing else reacts to it here.
		this.viewType = viewType;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedflow_noticeboard_group_avatar:
			// the avatar view carries its image url as tag
			if (v.getTag() instanceof String) {
				String url = (String) v.getTag();
				if (!TextUtils.isEmpty(url)) {
					// A missing or non-String tag, or an empty URL, ends the click without opening
					// anything.
					PhotoViewActivity.start(context, url);
				}
			}
			break;

		default:
			break;
		}
	}
	
}
