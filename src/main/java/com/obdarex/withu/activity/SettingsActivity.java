/*
 * Shows four on/off settings rows plus exit and about entries, and keeps each row's check box in
 * step with preferences stored for the logged-in user. onCreate builds the views and wires the
 * click and check listeners. onResume reloads the stored values into the check boxes and then
 * dispatches a request to ProcessManager. Responses arrive in onProcessEvent, which hands them to
 * SettingsSyncTask on the UI thread. The two ProcessManager listeners added in initData are
 * removed in onDestroy, where the upgrade listener is cleared as well.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.upgrade.UpgradeManager;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.LeftTextRightCheckLayout;
import com.obdarex.withu.views.TitleLayout;

public class SettingsActivity extends QinJianBaseActivity implements View.OnClickListener {

    private TitleLayout titleLayout;
    /**
     * Uid of the logged-in user, read once in onCreate; every preference lookup in loadSettings is
     * scoped to it.
     */
    long userId;
    private LeftTextRightCheckLayout xianglingLayout;
    private LeftTextRightCheckLayout zhendongLayout;
    private LeftTextRightCheckLayout tongzhiLayout;
    private LeftTextRightCheckLayout tingtongLayout;
    CheckBoxView xianglingCheckBox;
    CheckBoxView zhendongCheckBox;
    CheckBoxView tongzhiCheckBox;
    private CheckBoxView tingtongCheckBox;

    Context context;

    /**
     * Each toggle listener is built with this activity. onClick calls it directly with the value
     * the box is about to take, and it is also registered on its check box.
     */
    private CheckBoxView.OnCheckChangedListener xianglingListener = new SettingsXianglingToggleListener(this);
    private CheckBoxView.OnCheckChangedListener zhendongListener = new SettingsZendongToggleListener(this);
    private CheckBoxView.OnCheckChangedListener tongzhiListener = new SettingsNotifyToggleListener(this);
    private CheckBoxView.OnCheckChangedListener tingtongListener = new SettingsRingToggleListener(this);

    /**
     * Plain launch with no extras; what the screen shows comes from stored preferences for the
     * current user.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Subscribes this activity for two event codes; onDestroy removes the same two, so
        // changing a code means changing both places.
        ProcessManager.getInstance().addListener(32771, this);
        ProcessManager.getInstance().addListener(32773, this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The application context outlives this activity, so the PreferenceStore lookups made with
        // it do not hold on to the activity.
        context = getApplicationContext();
        userId = LoginUserManager.getInstance().getUid();


        initViews();
    }

    private void initViews() {
        initTitleBar();

        xianglingLayout = (LeftTextRightCheckLayout)findViewById(R.id.settings_xiangling);
        zhendongLayout = (LeftTextRightCheckLayout)findViewById(R.id.settings_zhendong);
        tongzhiLayout = (LeftTextRightCheckLayout)findViewById(R.id.settings_tongzhi);
        tingtongLayout = (LeftTextRightCheckLayout)findViewById(R.id.settings_tingtong);

        // The check boxes are taken from their row layouts rather than looked up by id, so each
        // one belongs to its row.
        xianglingCheckBox = xianglingLayout.getCheckBox();
        zhendongCheckBox = zhendongLayout.getCheckBox();
        tongzhiCheckBox = tongzhiLayout.getCheckBox();
        tingtongCheckBox = tingtongLayout.getCheckBox();

        xianglingLayout.setBackgroundResource(R.color.cc17);
        zhendongLayout.setBackgroundResource(R.color.cc17);
        tongzhiLayout.setBackgroundResource(R.color.cc17);
        tingtongLayout.setBackgroundResource(R.color.cc17);


        xianglingLayout.setLeftText(getString(R.string.settings_xiangling_lefttext));
        zhendongLayout.setLeftText(getString(R.string.settings_zhendong_lefttext));
        tongzhiLayout.setLeftText(getString(R.string.settings_tongzhi_lefttext));
        tingtongLayout.setLeftText(getString(R.string.settings_tingtong_lefttext));

        // Listeners are attached last, after every row and check box field has been assigned,
        // because initListeners dereferences all of them.
        initListeners();
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout)findViewById(R.id.titlebar);
        titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new SettingsBackClickListener(this));
        titleLayout.setTitle(getResources().getString(R.string.settings_title),0,null);
    }

    private void initListeners() {
        xianglingLayout.setOnClickListener(this);
        zhendongLayout.setOnClickListener(this);
        tongzhiLayout.setOnClickListener(this);
        tingtongLayout.setOnClickListener(this);
        findViewById(R.id.settings_exit).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);

        // With self-toggling off, a tap does not flip the box by itself; onClick flips it after
        // notifying the listener.
        xianglingCheckBox.setToggleOnClick(false);
        xianglingCheckBox.setOnCheckChangedListener(xianglingListener);

        zhendongCheckBox.setToggleOnClick(false);
        zhendongCheckBox.setOnCheckChangedListener(zhendongListener);

        tongzhiCheckBox.setToggleOnClick(false);
        tongzhiCheckBox.setOnCheckChangedListener(tongzhiListener);

        tingtongCheckBox.setToggleOnClick(false);
        tingtongCheckBox.setOnCheckChangedListener(tingtongListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume, not only in onCreate, shows values that changed while this
        // screen was in the background.
        loadSettings();
    }

    private void loadSettings() {
        // Values are stored as strings. Boolean.valueOf returns true only for "true" in any letter
        // case, so a missing key with default "true" reads as on and any other stored text reads
        // as off.
        boolean isxianglingEnabled = Boolean.valueOf(PreferenceStore.forUser(context, userId).getString("setting_xiangling_type", "true"));
        xianglingCheckBox.setChecked(isxianglingEnabled);

        boolean isZendongEnabled = Boolean.valueOf(PreferenceStore.forUser(context, userId).getString("setting_zendong_type", "true"));
        zhendongCheckBox.setChecked(isZendongEnabled);

        boolean isTongzhiEnabled = Boolean.valueOf(PreferenceStore.forUser(context, userId).getString("setting_tongzhi_type", "true"));
        tongzhiCheckBox.setChecked(isTongzhiEnabled);

        // Unlike the other three rows, this one defaults to "false", so it starts unchecked when
        // nothing is stored.
        boolean isTingtongEnabled = Boolean.valueOf(PreferenceStore.forUser(context, userId).getString("setting_tingtong_type", "false"));
        tingtongCheckBox.setChecked(isTingtongEnabled);

        // Sent on every resume, after the local values have been applied to the check boxes.
        RequestBundle requestBundle = new RequestBundle(589827);
        ProcessManager.getInstance().dispatchRequest(requestBundle);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ProcessManager.getInstance().removeListener(32771, this);
        ProcessManager.getInstance().removeListener(32773, this);
        // Clears the upgrade listener; the cast gives the null argument a definite type.
        UpgradeManager.getInstance().setUpgradeListener((UpgradeManager.UpgradeListener)null);
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by isDoubleClick are dropped before any toggle happens, so a quick double
        // tap cannot flip a setting twice.
        if(isDoubleClick(v)){
            return;
        }

        switch (v.getId()) {

            case R.id.settings_xiangling:
                // The listener gets the new value, the inverse of the current state, before the
                // box is flipped. For example, a checked box reports false and then becomes
                // unchecked.
                xianglingListener.onCheckChanged(v.getId(), !xianglingCheckBox.isChecked());

                xianglingCheckBox.setChecked(!xianglingCheckBox.isChecked());
                break;
            case R.id.settings_zhendong:
                zhendongListener.onCheckChanged(v.getId(), !zhendongCheckBox.isChecked());

                zhendongCheckBox.setChecked(!zhendongCheckBox.isChecked());
                break;
            case R.id.settings_tongzhi:
                tongzhiListener.onCheckChanged(v.getId(), !tongzhiCheckBox.isChecked());

                tongzhiCheckBox.setChecked(!tongzhiCheckBox.isChecked());
                break;
            case R.id.settings_tingtong:
                tingtongListener.onCheckChanged(v.getId(), !tingtongCheckBox.isChecked());

                tingtongCheckBox.setChecked(!tingtongCheckBox.isChecked());
                break;
            case R.id.settings_exit:
                // Logging out goes through a confirmation dialog instead of happening on the tap.
                showExitDialog();
                break;
            case R.id.settings_about:
                AboutActivity.start(this);
                break;

        }
    }

    private void showExitDialog() {
        // Cancel sits on the left and confirm on the right; only the right button carries
        // SettingsLogoutListener.
        new ConfirmDialog.Builder(this).setLeftButton(AppUtils.getStringRes(R.string.dialog_cancel),
                new SettingsCancelListener(this)).setRightButton(AppUtils.getStringRes(R.string.dialog_confirm),
                new SettingsLogoutListener(this)).setMessage(AppUtils.getStringRes(R.string.confirm_exit)).create().show();
    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        // runOnUiThread runs SettingsSyncTask at once when already on the main thread and
        // otherwise posts it there, so the task may touch views.
        runOnUiThread(new SettingsSyncTask(this,responseEntity));
    }
}
