/*
 * An editing screen for a group's text of up to 300 characters. It is started for a result from an
 * Activity or a Fragment and receives the starting text and a create flag as extras. onCreate
 * reads both extras before building the views, and the title bar is built before the input because
 * the input setup enables or disables the title bar's right button. The create flag selects which
 * back and finish listeners the title bar receives.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyCustomLimitEditText;
import com.obdarex.withu.views.JyCustomTextView;
import com.obdarex.withu.views.TitleLayout;

public class CrareGroupProfileActivity extends QinJianBaseActivity{

	JyCustomLimitEditText nameInput;
	TitleLayout titleLayout;
	JyCustomTextView limitTextView;
	private String groupName;
	private boolean isCreate = false;



	/**
	 * The context is cast to Activity, so it must be one; the result comes back to that activity's
	 * onActivityResult with requestCode.
	 */
	public static void start(Context context, int requestCode, String groupName, Boolean isCreate) {
		Intent intent = new Intent(context, CrareGroupProfileActivity.class);
		intent.putExtra("key_name", groupName);
		intent.putExtra("isCreate", isCreate);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * The Fragment variant starts the activity through the fragment, so the result is delivered to
	 * the fragment's onActivityResult rather than only to its host activity.
	 */
	public static void start(Fragment fragment, int requestCode, String groupName, Boolean isCreate) {
		Intent intent = new Intent(fragment.getActivity(), CrareGroupProfileActivity.class);
		intent.putExtra("key_name", groupName);
		intent.putExtra("isCreate", isCreate);

		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_profile_editor);
		// If the extras are missing, groupName is null, which leaves the finish button disabled
		// below, and isCreate falls back to false.
		groupName = getIntent().getStringExtra("key_name");
		isCreate = getIntent().getBooleanExtra("isCreate", false);
		initViews();

	}

    private void initViews(){
		// This must run first: the branches below call titleLayout.getRightButton(), and
		// titleLayout is assigned inside initTitleBar.
		initTitleBar();

	    limitTextView = (JyCustomTextView) findViewById(R.id.feedpublish_location);
	    // The counter starts at 0 of 300 even when groupName is filled in below. The format string
	    // receives the current count and the limit.
	    limitTextView.setText(String.format(getString(R.string.group_profile_text_limit), 0, 300));
        nameInput = (JyCustomLimitEditText) findViewById(R.id.updatename_input);
	    nameInput.setMaxLength(300);
	    nameInput.setListener(new CrareGroupTextLimitListener(this));
        // The finish button and its layout are clickable only when there is starting text. An
        // empty or null groupName starts them disabled.
        if (!TextUtils.isEmpty(groupName)) {
            nameInput.setText(groupName);
            titleLayout.getRightButton().setEnabled(true);
            titleLayout.getRightLayout().setClickable(true);
        } else {
            titleLayout.getRightButton().setEnabled(false);
            titleLayout.getRightLayout().setClickable(false);
        }

		// Focus and the keyboard go to the input, so the user can type at once.
		nameInput.requestFocus();
        AppUtils.showKeyboard(nameInput);
    }

	private void initTitleBar(){
        titleLayout = (TitleLayout)this.findViewById(R.id.titlebar);
        titleLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc1));
        // In create mode the left button shows the "last" text and the right button saves.
        // Otherwise the left button is a back icon that closes, and the right button confirms.
        // Both modes use the same title text.
        if (isCreate) {
            titleLayout.setLeftButton(AppUtils.getStringRes(R.string.last), 0, new CrareGroupBackClickListener(this));
            titleLayout.setTitleText(AppUtils.getStringRes(R.string.groupsetting_setgroupdesc), 0, null);
            titleLayout.setRightButton(AppUtils.getStringRes(R.string.finish), AppUtils.getColorOrDefault(R.color.cc13), new CrareGroupNameSaveListener(this));
        } else {
            titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new CrareGroupCloseClickListener(this));
            titleLayout.setTitleText(AppUtils.getStringRes(R.string.groupsetting_setgroupdesc), 0, null);
            titleLayout.setRightButton(AppUtils.getStringRes(R.string.finish), AppUtils.getColorOrDefault(R.color.cc13), new CrareGroupNameConfirmListener(this));
        }
	}



	@Override
	protected void onStop() {
		super.onStop();

	}

}
