/*
 * Shows a piece of group text, passed as the key_name extra, under a title bar with a back button,
 * and lets the user copy it. A long press on the text opens a one-item copy menu placed near the
 * pressed view.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyCustomTextView;
import com.obdarex.withu.views.OptionMenuDialog;
import com.obdarex.withu.views.TitleLayout;

public class GroupProfileActivity extends QinJianBaseActivity implements View.OnLongClickListener {
	
	private TitleLayout titleLayout;

	JyCustomTextView profileText;
	public static void start(Context context, String name){
		Intent intent = new Intent(context, GroupProfileActivity.class);
		intent.putExtra("key_name", name);
		context.startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_profile);
		initViews();
	}
	private void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new GroupProfileFinishListener(this));
		titleLayout.setCenterTitle(getResources().getString(R.string.group_profile), 0, null);
		titleLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc1));
		profileText = (JyCustomTextView) findViewById(R.id.geoup_profile_text);
		profileText.setOnLongClickListener(this);
		String profile = getIntent().getStringExtra("key_name");
		profileText.setText(profile);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onLongClick(View v) {
		OptionMenuDialog menuDialog = new OptionMenuDialog(this, AppUtils.getStringOrEmpty(R.string.dialog_chatmenu_fuzhi), new ClipboardCopyListener(this),
				null, null, null, null, null, null);
		Window  dialogWindow = menuDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With TOP gravity, lp.y is an offset from the top. Here it is set to the view's y within
		// its parent, so the menu opens near the pressed text.
		lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
		lp.y = (int) v.getY();
		dialogWindow.setAttributes(lp);
		menuDialog.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

}
