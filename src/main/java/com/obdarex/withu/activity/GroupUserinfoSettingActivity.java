/*
 * Shows a group member's avatar and nickname rows and opens an editor for each. It registers with
 * the group data cache in init and removes that listener in onDestroy. Results from the photo
 * picker (request 2) and the name editor (request 1) come back in onActivityResult. Like process
 * responses, they are handed to small tasks run on the UI thread.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.views.LeftTextRightAvatarImageLayout;
import com.obdarex.withu.views.LeftTextRightTextImageLayout;
import com.obdarex.withu.views.TitleLayout;

public class GroupUserinfoSettingActivity extends QinJianBaseActivity implements View.OnClickListener {
	private TitleLayout titleLayout;
	LeftTextRightAvatarImageLayout avatarLayout;
	LeftTextRightTextImageLayout nicknameLayout;
	long groupId;
	String nickname;
	private EmptyDataListener groupListener = new GroupUserinfoSettingDataListener(this);
	String avatar;

	/**
	 * The group id travels as key_gid, and onCreate reads it back with a default of 0.
	 */
	public static void start(Context context, long groupId) {
		Intent intent = new Intent(context, GroupUserinfoSettingActivity.class);
		intent.putExtra("key_gid", groupId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_userinfosetting);
		groupId = getIntent().getLongExtra("key_gid", 0);
		init();
	}

	@Override
	protected void initData() {
		// Adds the single response type code this screen handles to the inherited processTypes
		// list.
		processTypes.add(4105);
	}

	private void init() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new GroupUserinfoSettingBackListener(this));
		titleLayout.setCenterText(getResources().getString(R.string.userinfosetting_title),
				0, null);
		titleLayout.setRightVisible(false);

		avatarLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.userinfosetting_touxiang_layout);
		avatarLayout.setBackgroundResource(R.color.cc17);
		avatarLayout.setLeftText(getString(R.string.userinfosetting_touxiang));
		avatarLayout.setOnClickListener(this);

		nicknameLayout = (LeftTextRightTextImageLayout) findViewById(R.id.userinfosetting_nickname_layout);
		nicknameLayout.setBackgroundResource(R.color.cc17);
		nicknameLayout.setLeftText(getString(R.string.userinfosetting_nickname));
		nicknameLayout.setOnClickListener(this);
		// Registered only after the rows exist; the matching removal is in onDestroy.
		GroupDataCache.getInstance(groupId).addListener(groupListener, true);

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches UpdateNameActivity.start in onClick and 2 matches
		// PictureActivity.launch; any other code or a non-OK result is ignored.
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			runOnUiThread(new GroupUserinfoSettingNicknameTask(this, data));
		} else if (requestCode == 2
				&& resultCode == Activity.RESULT_OK) {
			runOnUiThread(new GroupUserinfoSettingAvatarTask(this, data));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GroupDataCache.getInstance(groupId).removeListener(groupListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.userinfosetting_touxiang_layout:
				EventLogger.logEvent(GroupUserinfoSettingActivity.this, "pdata_nickname");
				int[] size = BitmapDecoder.getSquareThumbSize();
				PictureActivity.launch(this, 2, 1,
						1, size[0], size[1], size[2]);
				break;
			case R.id.userinfosetting_nickname_layout:
				EventLogger.logEvent(GroupUserinfoSettingActivity.this, "pdata_head");
				// Passes request code 1, the current nickname field and a title string to the name
				// editor.
				UpdateNameActivity.start(this,
						1, nickname,
						AppUtils.getStringRes(R.string.settings_group_username));
				break;
		}
	}

	@Override
	public void onProcessEvent(final ResponseEntity resp) {
		// runOnUiThread runs the task at once on the UI thread or posts it there, so views are
		// only touched from the main thread.
		runOnUiThread(new GroupUserinfoSettingResultTask(this, resp));
	}
}
