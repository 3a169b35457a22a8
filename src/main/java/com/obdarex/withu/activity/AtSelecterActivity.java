/*
 * Screen for choosing users to @-mention, started for a result and hosting one of two fragments:
 * group members (key_type 0) or friends (key_type 1). Each starter passes the ids that are already
 * selected. onCreate parses them, sets up the title bar, then shows the matching fragment, while
 * any other type finishes the activity straight away.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.AtGroupUserFragment;
import com.obdarex.withu.fragment.AtUserFriendFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.TitleLayout;

public class AtSelecterActivity extends QinJianBaseActivity {

    public static void startForGroupAt(Context context, int requestCode, long groupId, long[] selectedArr) {
        Intent at = new Intent(context, AtSelecterActivity.class);
        at.putExtra("key_type", 0);
        at.putExtra("key_gid", groupId);
        at.putExtra("KEY_SELECTED_ARR", selectedArr);
        ((Activity) context).startActivityForResult(at, requestCode);
    }

    public static void startForFriendAt(Context context, int requestCode, long[] selectedArr) {
        Intent at = new Intent(context, AtSelecterActivity.class);
        at.putExtra("key_type", 1);
        at.putExtra("KEY_SELECTED_ARR", selectedArr);
        ((Activity) context).startActivityForResult(at, requestCode);
    }

    private int mType;
    private long[] selectedIds; //@选择模式下的已选成员
    private long groupId;
    private AtGroupUserFragment groupFragment;
    private AtUserFriendFragment friendFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_selecter);
        parseIntent();
        initTitleBar();
        showFragment();
    }

	private void parseIntent() {
        // The -1 default sends showFragment to its default branch, which finishes the screen.
        mType = getIntent().getIntExtra("key_type", -1);
        // Friend mode sends no group id, so it reads -1 there.
        groupId = getIntent().getLongExtra("key_gid", -1);
        selectedIds = getIntent().getLongArrayExtra("KEY_SELECTED_ARR");
    }

	private void showFragment() {
        switch (mType) {
            case 0:
                showGroupFragment();
                break;
            case 1:
                showFriendFragment();
                break;
            default:
                finish();
        }
    }

	private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setTitleText(getResources().getString(R.string.chat_at_remind_title), 0, null);
		titleLayout.setLeftText(AppUtils.getStringRes(R.string.cancel), 0, new AtSelecterBackListener(this));
    }

	private void showGroupFragment() {
        // The fragment is created once and reused; if it is already added, no second transaction
        // is committed.
        if (groupFragment == null) {
            groupFragment = AtGroupUserFragment.newInstance(groupId, selectedIds);
        } else if (groupFragment.isAdded()) {
            return;
        }
        replaceFragment(groupFragment);
    }

	private void showFriendFragment() {
        if (friendFragment == null) {
            friendFragment = AtUserFriendFragment.withSelectedUsers(selectedIds);
        } else if (friendFragment.isAdded()) {
            return;
        }
        replaceFragment(friendFragment);
    }

    private void replaceFragment(Fragment newFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, where a plain commit would throw.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, newFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // super pops the fragment back-stack entry, and the finish call that follows makes a
        // single back press leave the screen.
        super.onBackPressed();
        finish();
    }

}
