/*
 * Runs group creation as a series of fragment screens inside one container, with the current
 * screen tracked in step. It opens on type selection. When the hosted fragment calls
 * onGroupInfoChanged during SEL, it switches to the main form. Back presses go through stepBack.
 * The shared groupInfo and groupType fields decide whether the finish button is enabled, and they
 * also feed createGroup. That method dispatches the create request through ProcessManager. The
 * reply arrives in onProcessEvent, which posts it to the UI thread.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.IdNamePair;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.fragment.CreateGroupMainFragment;
import com.obdarex.withu.fragment.CreateGroupSelTypeFragment;
import com.obdarex.withu.views.TitleLayout;

public class CreateGroupActivity extends QinJianBaseActivity implements CreateGroupMainFragment.GroupInfoListener {

    private TitleLayout titleLayout;

    /**
     * This is replaced with a fresh GroupInfo when the user backs out of MAIN, which drops
     * everything entered on the main form.
     */
    public GroupInfo groupInfo = new GroupInfo();
    public IdNamePair groupType;

    /**
     * Assigned by showSelTypeFragment (SEL) and showMainFragment (MAIN). stepBack and
     * updateFinishButtonState branch on it.
     */
    private Step step;

    public enum Step {
        MAIN, SEL, LABEL, PRISETTING, OPENSETTING
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creategroup);
        // Registers for process events with code 4103 before any screen is shown, so a reply can
        // reach onProcessEvent.
        ProcessManager.getInstance().addListener(4103, this);
        // initTitleBar must come before showSelTypeFragment, because that method hides the right
        // button and sets the title through titleLayout.
        initTitleBar();
        initExtras();
        showSelTypeFragment();
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new CreateGroupBackListener(this));

        titleLayout.setRightButton(this.getResources().getString(R.string.finish), 0, new CreateGroupClickListener(this));

        updateFinishButtonState();
    }

    public void updateFinishButtonState(){
        // The button is disabled if the avatar or the name is empty, or if the step is OPENSETTING
        // with no group type chosen. Example: avatar and name set, step MAIN, groupType null gives
        // an enabled button.
        if (TextUtils.isEmpty(groupInfo.getAvatar()) || TextUtils.isEmpty(groupInfo.getName()) || (step == Step.OPENSETTING && groupType == null)) {
            titleLayout.getRightLayout().setClickable(false);
            titleLayout.getRightButton().setEnabled(false);
        }else{
            titleLayout.getRightLayout().setClickable(true);
            titleLayout.getRightButton().setEnabled(true);
        }
    }

    protected void createGroup() {
        // The loading indicator is shown before the request is built. The outcome is delivered
        // later through onProcessEvent.
        showLoading();

        // Verify is always sent as 0. Public discussion is 1 only when the verify type is 4, and 0
        // for every other type.
        if (groupInfo.getVerifyType() == 4) {
            groupInfo.setVerify(0);
            groupInfo.setPublicDiscuss(1);
        } else {
            groupInfo.setVerify(0);
            groupInfo.setPublicDiscuss(0);
        }

        // When no type has been picked, the type id defaults to 1.
        ProcessManager.getInstance().dispatchRequest(GroupCommands.buildGroupCreateRequest(
                groupInfo.getName(), groupInfo.getAvatar(), groupInfo.getVerifyType(), groupInfo.getVerify(), groupInfo.getDescription(), groupType != null ? groupType.getId() : 1, groupInfo.getPublicDiscuss()));
    }

    private void initExtras() {

    }

    protected void stepBack() {
        // MAIN discards the form and returns to type selection. PRISETTING and OPENSETTING return
        // to MAIN and re-check the finish button. Any other step, including SEL, finishes the
        // activity.
        if (step == Step.MAIN) {
            groupInfo = new GroupInfo();
            showSelTypeFragment();
        } else if (step == Step.PRISETTING || step == Step.OPENSETTING) {
            showMainFragment();
            updateFinishButtonState();
        } else {
            finish();
            updateFinishButtonState();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; back handling is fully delegated to stepBack.
        stepBack();
    }

    private void showSelTypeFragment() {
        CreateGroupSelTypeFragment fragment = CreateGroupSelTypeFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.creategroup_fragment_content, fragment, CreateGroupSelTypeFragment.class.getSimpleName()).commitAllowingStateLoss();

        // step is set after the commit. commitAllowingStateLoss lets the swap happen even after
        // state is saved, at the cost of losing it on restore.
        step = Step.SEL;
        // The finish button is hidden on type selection, so it cannot be pressed before the main
        // form exists.
        titleLayout.setRightVisible(false);
        titleLayout.setTitleText(getResources().getString(R.string.grouplist_create_tips), 0, null);
    }

    private void showMainFragment() {
        CreateGroupMainFragment fragment = CreateGroupMainFragment.newInstance();
        step = Step.MAIN;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.creategroup_fragment_content, fragment, CreateGroupMainFragment.class.getSimpleName()).commitAllowingStateLoss();

        // Leaving SEL makes the finish button visible again. Whether it can be clicked still
        // depends on updateFinishButtonState.
        titleLayout.setRightVisible(true);
        titleLayout.setTitleText(getResources().getString(R.string.creategroup_title_main), 0, null);
    }

    @Override
    public void onGroupInfoChanged() {
        // The main fragment is created only on the first change from SEL. Later changes made while
        // on MAIN do not replace it.
        if (step == Step.SEL) {
            showMainFragment();
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        // The result task touches views, so it is posted with runOnUiThread. That call runs it at
        // once when already on the UI thread.
        runOnUiThread(new CreateGroupResultTask(this, event));
    }

}
