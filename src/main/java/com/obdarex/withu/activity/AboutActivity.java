/*
 * Shows the about screen: a title bar with a back button, three clickable rows and a line with the
 * installed version name. If UpgradeManager already holds upgrade info with status 1, the version
 * row's right text shows the new version name in a highlight color. The first two rows open
 * BrowserActivity on fixed pages. The version row registers upgradeListener, starts an upgrade
 * check and shows loading. onProcessEvent posts AboutHideLoadingRunnable to the UI thread.
 * onDestroy dismisses any showing upgrade dialog and detaches this activity from ProcessManager
 * and UpgradeManager.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager;
import com.obdarex.withu.R;
import com.obdarex.withu.upgrade.UpgradeDialog;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.LeftTextRightTextImageLayout;
import com.obdarex.withu.views.TitleLayout;

/**
 * 关于页面
 */
public class AboutActivity extends QinJianBaseActivity implements View.OnClickListener{

    /**
     * Not assigned anywhere in this class; onDestroy dismisses it only when it is non-null and
     * still showing.
     */
    UpgradeDialog upgradeDialog;
    private Context appContext;
    /**
     * Read once in onCreate from LoginUserManager and not refreshed later, so a login change while
     * the screen is open is not reflected.
     */
    private long userId;
    private TitleLayout titleLayout;
    private TextView currentVersionText;
    private LeftTextRightTextImageLayout officialItem, dealItem, versionItem;

    /**
     * Adds no extras or flags, so the caller's task and the manifest launch mode decide whether a
     * new instance is pushed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Kept as the application context, which outlives this activity.
        appContext = this.getApplicationContext();
        userId = LoginUserManager.getInstance().getUid();
        // initTitleBar runs first inside initViews, so the title bar is set up before the rows.
        initViews();
    }

    private void initViews() {
        initTitleBar();
        officialItem = (LeftTextRightTextImageLayout) findViewById(R.id.about_official);
        dealItem = (LeftTextRightTextImageLayout) findViewById(R.id.about_deal);
        versionItem = (LeftTextRightTextImageLayout) findViewById(R.id.about_version);
        currentVersionText = (TextView) findViewById(R.id.about_nowcurrent);

        officialItem.setBackgroundResource(R.color.cc17);
        dealItem.setBackgroundResource(R.color.cc17);
        versionItem.setBackgroundResource(R.color.cc17);

        officialItem.setLeftText(getString(R.string.about_official));
        dealItem.setLeftText(getString(R.string.about_deal));
        versionItem.setLeftText(getString(R.string.about_version));
        // The about_curverison string is used as a format pattern with the version name as its
        // single argument, so the resource must hold exactly one placeholder for it.
        String text = String.format(getString(R.string.about_curverison), AppUtils.getAppVersionName());
        currentVersionText.setText(text);
        // COMPLEX_UNIT_PX is used because the dimension is read as a pixel value; passing it as sp
        // would scale it a second time.
        versionItem.getRightText().setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(R.dimen.tt7));
        UpgradeInfo info = UpgradeManager.getInstance().getUpgradeInfo();
        // A missing info object, or any status other than 1, leaves the version row's right text
        // and color as the layout defines them.
        if (info != null && info.getStatus() == 1) {
            String val = String.format(getString(R.string.about_newverison), info.getVersionName());
            versionItem.getRightText().setTextColor(AppUtils.getColorOrDefault(R.color.cc13));
            versionItem.setRightText(val);
        }
        setItemClickListeners();
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout)findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n,
                new AboutBackClickListener(this));
        titleLayout.setTitle(getResources().getString(R.string.settings_about_lefttext), 0, null);
    }

    private void setItemClickListeners() {
        officialItem.setOnClickListener(this);
        dealItem.setOnClickListener(this);
        versionItem.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendPageStat();
    }

    private void sendPageStat() {
        // Runs on every onResume, so returning to this screen from the browser or a dialog
        // dispatches the request again.
        RequestBundle bundle = new RequestBundle(589827);
        ProcessManager.getInstance().dispatchRequest(bundle);
    }

    @Override
    protected void onDestroy() {
        // The upgrade dialog is dismissed before super.onDestroy so no dialog stays attached to a
        // finished window.
        if(upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        super.onDestroy();
        // Clearing the upgrade listener stops UpgradeManager from calling back into a destroyed
        // activity through upgradeListener.
        ProcessManager.getInstance().removeListener(32771, this);
        ProcessManager.getInstance().removeListener(32773, this);
        UpgradeManager.getInstance().setUpgradeListener(null);

    }

    @Override
    public void onClick(View v) {
        // Repeated taps that isDoubleClick reports are dropped, so a fast double tap cannot open
        // two browser pages or start two upgrade checks.
        if (isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.about_official:{
                BrowserActivity.start(this, "http://www.company.example",  0, false);
            }
            break;
            case R.id.about_deal:{
                BrowserActivity.start(this, "http://www.company.example/tos.html",  0, false);
            }
            break;
            case R.id.about_version:{
                // The listener is set before checkUpgrade, so a result delivered during the call
                // still reaches this activity; loading is shown afterwards.
                UpgradeManager.getInstance().setUpgradeListener(upgradeListener);
                UpgradeManager.getInstance().checkUpgrade();
                showLoading();
            }
            break;
            default:{}
            break;
        }
    }

    /**
     * Built during field initialization and holds this activity; it is only handed to
     * UpgradeManager when the version row is clicked.
     */
    private UpgradeManager.UpgradeListener upgradeListener = new AboutUpgradeListener(this);

    @Override
    public void onProcessEvent(ResponseEntity response) {
        // Any process event, whatever its content, hides the loading indicator; runOnUiThread is
        // needed because the event may arrive on a background thread.
        runOnUiThread(new AboutHideLoadingRunnable(this));
    }
}
