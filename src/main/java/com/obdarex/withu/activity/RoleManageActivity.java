/*
 * Shows the user's identities in each group in a list. onCreate builds the title bar, and its
 * setup starts GroupCommands.requestGroupsWithMembers before the list view and
 * WorldIdentityAdapter are attached. Responses for the two registered process types go to a
 * RoleManageDataRunnable on the UI thread. refreshIfReady posts a RoleManageRefreshRunnable only
 * once both members and groupsById are set.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.widget.ListView;

import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.WorldIdentityAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.TitleLayout;

import java.util.List;

public class RoleManageActivity extends QinJianBaseActivity {

	private TitleLayout titleLayout;
	
	private ListView listView;
	
	WorldIdentityAdapter adapter;
	
	/**
	 * groupsById and members stay null until loaded, and refreshIfReady treats null as not loaded
	 * yet.
	 */
	LongSparseArray<GroupInfo> groupsById;
	List<UserInfo> members;
	

	public static void start(Context context) {
		Intent intent = new Intent(context, RoleManageActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_role_manage);
		initViews();
		listView = (ListView) findViewById(R.id.userinfo_info_list);
		// The adapter is made only once and only if the layout has the list view. The data request
		// fired in initViews is already out by this point.
		if (adapter == null && listView != null) {
			adapter = new WorldIdentityAdapter(activity);
			listView.setAdapter(adapter);
		}
	}

	private void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setBackButton(R.drawable.n_b_ddfanhui_34_n,new RoleManageCloseListener(this));
		titleLayout.setTitle(AppUtils.getStringRes(R.string.user_info_setting),0, null);

		GroupCommands.requestGroupsWithMembers();
	}

	@Override
	protected void initData() {
		super.initData();
		// Registers both process types, so onProcessEvent receives responses of both kinds.
		processTypes.add(4126);
		processTypes.add(4098);
	}

	@Override
	public void onProcessEvent(ResponseEntity responseEntity) {
		activity.runOnUiThread(new RoleManageDataRunnable(this, responseEntity));
	}

	// 成员和群组数据都加载完后才刷新
	final synchronized void refreshIfReady() {
		// The method is synchronized on the activity, so the two null checks are not split by
		// another call into this method.
		if ( members == null || groupsById == null) {
			return;
		}

		// Every call made after both fields are set posts a new refresh, so a later reply
		// refreshes the list again.
		activity.runOnUiThread(new RoleManageRefreshRunnable(this));
	}

}
