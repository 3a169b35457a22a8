/*
 * Shows a group described by an invite code exchange result and lets the user apply to join it.
 * The info arrives as a parcelable extra; without it the activity finishes before setting any
 * layout, so init and bindData run only when info is present. bindData fills the views once. It
 * also sets the action button's text, enabled state and click listener from group membership,
 * apply status and join mode.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.TitleLayout;

public class InviteCodeInfoActivity extends QinJianBaseActivity implements View.OnClickListener {
	ImageView imageView;
	private TextView groupNameView;
	private TextView groupTypeView;
	private TextView actionButton; // Join or wait for the review button
	private TextView descView;
	private TitleLayout titleLayout;
	private JyInviteCodeExchangeInfo inviteInfo;

	/**
	 * The info is put as a parcelable extra under key_content, which onCreate reads back.
	 */
	public static void start(Context context, JyInviteCodeExchangeInfo info) {
		Intent intent = new Intent(context, InviteCodeInfoActivity.class);
		intent.putExtra("key_content", info);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inviteInfo = getIntent().getParcelableExtra("key_content");
		// Finishing here skips setContentView, so no view lookups happen without data.
		if (inviteInfo == null) {
			finish();
		} else {
			setContentView(R.layout.activity_invitecode_info);
			init();
			bindData();
		}
	}

	private void init() {
		imageView = (ImageView) findViewById(R.id.invitecode_info_image);
		groupNameView = (TextView) findViewById(R.id.invitecode_info_groupname);
		groupTypeView = (TextView) findViewById(R.id.invitecode_info_grouptype);
		actionButton = (TextView) findViewById(R.id.invitecode_info_button);
		descView = (TextView) findViewById(R.id.invitecode_info_desc);
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setCenterText(getResources().getString(R.string.invitecode_info_title), 0, null);
		titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new InviteCodeInfoBackListener(this));
		// Posting to the image view runs the task later on the UI thread, after this call returns
		// and the layout has been set.
		imageView.post(new InviteCodeInfoLayoutTask(this));
	}

	private void bindData() {
		LoadParam loadParam = new LoadParam();
		ImageLoaderHelper.displayImage(inviteInfo.getAvatarUrl(), imageView, loadParam);
		groupNameView.setText(inviteInfo.getGroupName());
		// Type 4 selects the open group label and any other type the other label; the member count
		// and a fixed suffix follow. For example, type 4 with 30 members gives the open label, a
		// space, 30 and the suffix.
		groupTypeView.setText(AppUtils.getStringRes(getGroupTypeResId(inviteInfo.getGroupType()))
				+ " " + inviteInfo.getMemberCount() + "\u4eba");
		descView.setText(inviteInfo.getDescription());

		actionButton.setBackgroundResource(R.drawable.button_chat_handwrite_send_bg);
		actionButton.setTextColor(AppUtils.getColorStateListRes(R.drawable.button_chat_handwrite_send_text_selector));
		// Membership is checked against the cached member lists first; only non-members with an
		// apply status of 0 get a click listener.
		if (AlbumManager.getInstance().getMemberListCache().containsGroup(inviteInfo.getGroupId())) {
			// Already in the group
			actionButton.setText(R.string.world_feedflow_groupstatus_in);
			actionButton.setOnClickListener(null);
			actionButton.setEnabled(false);
		} else {
			if (inviteInfo.getApplyStatus() == 0) {
				// Join mode 3 shows a different label on the same enabled button, while a non-zero
				// apply status shows a disabled status label.
				if (inviteInfo.getJoinMode() == 3) {
					actionButton.setText(R.string.world_feedflow_groupstatus_goin);
				} else {
					actionButton.setText(R.string.world_feedflow_groupstatus_notin);
				}
				actionButton.setEnabled(true);
				actionButton.setOnClickListener(this);
			} else {
				actionButton.setText(R.string.world_feedflow_groupstatus_doing);
				actionButton.setEnabled(false);
				actionButton.setOnClickListener(null);
			}
		}
	}

	private int getGroupTypeResId(int type) {
		return type == 4 ? R.string.creategroup_grouptype_open
				: R.string.creategroup_grouptype_q;
	}

	@Override
	public void onClick(View v) {
		// Repeated fast taps are dropped so that only one application screen opens.
		if(isDoubleClick(v)){
			return;
		}
		switch (v.getId()) {
			case R.id.invitecode_info_button:
				// Apply entry
				ApplyGroupActivity.startInviteFromUser(this,
						inviteInfo.getGroupId(),
						LoginUserManager.getInstance().getUid(), inviteInfo.getJoinMode(), inviteInfo.getGroupName(),
						inviteInfo.getGroupType());
				finish();
				break;
		}
	}
}
