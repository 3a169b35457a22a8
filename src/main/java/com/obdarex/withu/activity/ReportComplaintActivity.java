/*
 * Lets the user report a post by picking one of six reasons. The static start method puts the
 * title, feed id, group id, sender id and hint text into intent extras, and onCreate reads them
 * back under the same keys. initViews builds a title bar with back and report buttons and six
 * single-choice rows. Tapping a row stores its tag in selectedIndex and checks only that row.
 * Process responses are handed to a ReportComplaintResultRunnable on the UI thread, and the
 * title-bar listeners are built with this activity so they can reach its state.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.ErrorTipsPopup;
import com.obdarex.withu.views.LeftTextRightCheckLayout;
import com.obdarex.withu.views.TitleLayout;

public class ReportComplaintActivity extends QinJianBaseActivity implements View.OnClickListener {
	
	/**
	 * Text shown in hintText and passed in under the key_content extra.
	 */
	private String content;
	private String title;
	
	// 举报
	long feedId;
	/**
	 * gid and uid, like feedId, stay 0 when the caller left out the extra.
	 */
	long gid;
	long uid;
	
	private TextView hintText;
	
	private LeftTextRightCheckLayout item1;
	private LeftTextRightCheckLayout item2;
	private LeftTextRightCheckLayout item3;
	private LeftTextRightCheckLayout item4;
	private LeftTextRightCheckLayout item5;
	private LeftTextRightCheckLayout item6;
	
	TitleLayout titleLayout;

	/**
	 * Holds the tag (1–6) of the row tapped last, and stays 0 until a row is tapped.
	 */
	int selectedIndex = 0;
	
	ErrorTipsPopup tipsPopup;
	
	/**
	 * The argument from is stored under key_uid and ends up in uid, so the extra keys here must
	 * stay the same as the ones read in onCreate.
	 */
	public static void start(Context context, String title, long feedId, long gid, long from, String content) {
		Intent intent = new Intent(context, ReportComplaintActivity.class);
		intent.putExtra("key_name", title);
		intent.putExtra("key_feedid", feedId);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_uid", from);
		intent.putExtra("key_content", content);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportcomplaint);

		title = getIntent().getStringExtra("key_name");
		// getLongExtra gives the default 0 when a key is missing, so a launch without these extras
		// reports with zero ids.
		feedId = getIntent().getLongExtra("key_feedid", 0);
		gid = getIntent().getLongExtra("key_gid", 0);
		uid = getIntent().getLongExtra("key_uid", 0);
		content = getIntent().getStringExtra("key_content");
		

		initViews();

	}

	private void initViews() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setBackButton(R.drawable.n_b_ddfanhui_34_n,new ReportComplaintBackListener(this));
		titleLayout.setTitle(title,0, null);
		// The report button's listener gets this activity, so whatever it submits comes from the
		// fields filled in here and from selectedIndex.
		titleLayout.setRightButton(AppUtils.getStringRes(R.string.report),0, new ReportComplaintSubmitListener(this));
		titleLayout.setBackgroundColor(AppUtils
				.getColorOrDefault(R.color.cc1));
		
		hintText = (TextView) findViewById(R.id.report_complaint_text_hint);
		
		item1 = (LeftTextRightCheckLayout) findViewById(R.id.report_complaint_item1);
		item2 = (LeftTextRightCheckLayout) findViewById(R.id.report_complaint_item2);
		item3 = (LeftTextRightCheckLayout) findViewById(R.id.report_complaint_item3);
		item4 = (LeftTextRightCheckLayout) findViewById(R.id.report_complaint_item4);
		item5 = (LeftTextRightCheckLayout) findViewById(R.id.report_complaint_item5);
		item6 = (LeftTextRightCheckLayout) findViewById(R.id.report_complaint_item6);
		
		hintText.setText(content);
		
		item1.setLabel(AppUtils.getStringRes(R.string.report_complaint_item1), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc12));
		item1.setCheckStyle(false, R.drawable.n_i_yixuanquan54, R.drawable.button_xuanzekuang_n_m,null);
		// The check box ignores taps, so a tap falls through to the row's click listener, and
		// selectItem stays the only place where check states change.
		item1.getCheckBox().setClickable(false);
		// The Integer tag is both the row's reason number and the value onClick copies into
		// selectedIndex, so it must match the order used in selectItem.
		item1.setTag(1);
		item1.setOnClickListener(this);
		
		item2.setLabel(AppUtils.getStringRes(R.string.report_complaint_item2), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc12));
		item2.setCheckStyle(false, R.drawable.n_i_yixuanquan54, R.drawable.button_xuanzekuang_n_m,null);
		item2.getCheckBox().setClickable(false);
		item2.setTag(2);
		item2.setOnClickListener(this);
		
		item3.setLabel(AppUtils.getStringRes(R.string.report_complaint_item3), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc12));
		item3.setCheckStyle(false, R.drawable.n_i_yixuanquan54, R.drawable.button_xuanzekuang_n_m,null);
		item3.getCheckBox().setClickable(false);
		item3.setTag(3);
		item3.setOnClickListener(this);
		
		item4.setLabel(AppUtils.getStringRes(R.string.report_complaint_item4), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc12));
		item4.setCheckStyle(false, R.drawable.n_i_yixuanquan54, R.drawable.button_xuanzekuang_n_m,null);
		item4.getCheckBox().setClickable(false);
		item4.setTag(4);
		item4.setOnClickListener(this);
		
		item5.setLabel(AppUtils.getStringRes(R.string.report_complaint_item5), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc12));
		item5.setCheckStyle(false, R.drawable.n_i_yixuanquan54, R.drawable.button_xuanzekuang_n_m,null);
		item5.getCheckBox().setClickable(false);
		item5.setTag(5);
		item5.setOnClickListener(this);
		
		item6.setLabel(AppUtils.getStringRes(R.string.report_complaint_item6), R.dimen.tt5, AppUtils.getColorOrDefault(R.color.cc12));
		item6.setCheckStyle(false, R.drawable.n_i_yixuanquan54, R.drawable.button_xuanzekuang_n_m,null);
		item6.getCheckBox().setClickable(false);
		item6.setTag(6);
		item6.setOnClickListener(this);

		// The report button is enabled from the start, even though selectedIndex is still 0.
		titleLayout.getRightButton().setEnabled(true);
	}

	@Override
	protected void initData() {
		super.initData();
		// Adds this process type to the inherited processTypes list along with whatever
		// super.initData registered.
		processTypes.add(61463);
	}
	
	

	@Override
	public void onClick(View v) {
		// Only the six rows carry Integer tags, so clicks from any other view with no tag are
		// ignored.
		if (v.getTag() instanceof Integer) {
			int vindex = (Integer) v.getTag();
			selectedIndex = vindex;
			selectItem(vindex);
		}
		
	}
	
	private void selectItem(int index) {
		// Each row is checked only if its number equals index. For example, a tap on row 3 passes
		// 3, which checks item3 and clears the other five, so at most one row is checked.
		item1.setChecked(index == 1 ? true : false);
		item2.setChecked(index == 2 ? true : false);
		item3.setChecked(index == 3 ? true : false); 
		item4.setChecked(index == 4 ? true : false);
		item5.setChecked(index == 5 ?  true : false);
		item6.setChecked(index == 6 ? true : false);
		// Only index 0 disables the report button, and onClick only ever passes the tags 1–6.
		if (index == 0) {
			titleLayout.getRightButton().setEnabled(false);
		} else {
			titleLayout.getRightButton().setEnabled(true);
		}
	}
	
	@Override
	public void onProcessEvent(ResponseEntity responseEntity) {
		super.onProcessEvent(responseEntity);
		// runOnUiThread runs the task right away when called on the main thread and otherwise
		// posts it, so the runnable can update views safely.
		runOnUiThread(new ReportComplaintResultRunnable(this, responseEntity));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tipsPopup is assigned elsewhere and may still be null here.
		if (tipsPopup != null) {
			tipsPopup.dismissTips();
		}
	}
	
	
}
