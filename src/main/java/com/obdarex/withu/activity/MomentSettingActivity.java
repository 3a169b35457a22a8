/*
 * Settings screen with one switch for moment comment notifications. The initial state comes from
 * the per-user database value "moment_notifytype", where 0 means enabled. A tap flips the local
 * flag, updates the check, sends the new type through NotifyCommandSender and shows a loading
 * dialog. Responses of the registered process type reach onProcessEvent and are handed to
 * MomentSettingResultRunnable on the UI thread.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.NotifyCommandSender;
import com.obdarex.core.process.db.UserDbManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.views.LeftTextRightCheckLayout;
import com.obdarex.withu.views.TitleLayout;

public class MomentSettingActivity extends QinJianBaseActivity{
    boolean notifyEnabled;
    private TitleLayout titleLayout;
    LeftTextRightCheckLayout commentLayout;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MomentSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long moment_notifyType = UserDbManager.getInstance(
                QinJianApplication.getInstance(),
                LoginUserManager.getInstance().getUid()).getLongValue(
                "moment_notifytype");
        // 0 means enabled; any other stored value, for example 1, shows the switch as off.
        notifyEnabled = (moment_notifyType == 0L);
        initViews();
        initEvents();
    }

    @Override
    protected void initData() {
        super.initData();
        // Adds 1179650 to the inherited processTypes list, the response type this screen handles
        // in onProcessEvent.
        processTypes.add(1179650);
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        super.onProcessEvent(response);
        // runOnUiThread moves handling to the main thread, since views may only be changed there.
        runOnUiThread(new MomentSettingResultRunnable(this,response));
    }

    private void initViews() {
        // notifyEnabled must already be read before this runs, because the check state is set from
        // it below.
        setContentView(R.layout.activity_moment_setting);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.getRightView().setVisibility(View.GONE);

        commentLayout = (LeftTextRightCheckLayout) findViewById(R.id.moments_comment_layout);
        commentLayout.setBackgroundResource(R.color.cc17);
        commentLayout.setLeftText(getString(R.string.moment_setting_comment_switch));
        commentLayout.getCheckView().setChecked(notifyEnabled);
        commentLayout.getCheckView().setOnClickListener(new MomentSettingClickListener(this));
    }

    private void initEvents() {
        titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new MomentSettingCloseListener(this));
        titleLayout.setCenterTitle(getResources().getString(R.string.moment_setting_title), 0,
                null);
    }

    /**
     * The switch flips before any answer arrives; the new value is sent and a loading dialog is
     * shown while the request is pending.
     */
    final void toggleNotify() {
        notifyEnabled = !notifyEnabled;
        commentLayout.getCheckView().setChecked(notifyEnabled);
        NotifyCommandSender.sendNotifyType(notifyEnabled);
        showLoadingDialog(false);
    }
}
