package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.NotifyCommandSender;
import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.upgrade.UpgradeManager;
import com.obdarex.sdk.util.AppForegroundChecker;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.InviteCodeHost;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.LiveRoomStateManager;
import com.obdarex.withu.album.MemberListCache;
import com.obdarex.withu.album.NotificationCache;
import com.obdarex.withu.album.RecommendLoader;
import com.obdarex.withu.album.SingleEntityCache;
import com.obdarex.withu.album.WorldNotifyCache;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.fragment.HomeMainGroupFragment;
import com.obdarex.withu.fragment.QinJianBaseFragment;
import com.obdarex.withu.fragment.UserInfoChatListFragment;
import com.obdarex.withu.fragment.UserInfoFragment;
import com.obdarex.withu.fragment.WorldFeaturedFragment;
import com.obdarex.withu.startup.AppStartup;
import com.obdarex.withu.upgrade.UpgradeDialog;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.InviteCodeDialog;
import com.obdarex.withu.views.QinJianMainMenu;
import com.obdarex.withu.voip.refactor.MVoipManager;

import java.util.List;

/**
 * 主界面
 */
public class QinJianMainActivity extends QinJianBaseActivity implements View.OnClickListener, InviteCodeHost, NotificationCache.NotificationListener, WorldNotifyCache.WorldNotifyListener, QinJianMainMenu.OnTabSelectedListener {
    private long lastBackPressTime;
    private int tabType = 0;
    QinJianMainMenu mainMenu;

    UpgradeDialog upgradeDialog;

    private String groupInviteCode;
    InviteCodeDialog inviteDialog;


    /**
     * 升级监听
     */
    private UpgradeManager.UpgradeListener upgradeListener = new QinJianUpgradeListener(this);

    private LiveRoomStateManager.RoomStateListener roomStateListener = new QinJianRoomStateListener(this);
    private MemberListCache.Listener contactListener = new QinJianListListener(this);


    public static void start(Context context) {
        Intent intent = new Intent(context, QinJianMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP together with SINGLE_TOP hands an existing instance the intent through
        // onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 启动指定tab页
     *
     * @param context
     * @param type
     */
    public static void startWithTab(Context context, int type) {
        Intent intent = new Intent(context, QinJianMainActivity.class);
        // The tab index read by selectTab is 0 for home, 1 for group, 2 for chat and 3 for
        // profile. Any other value leaves the fragments as they are.
        intent.putExtra("key_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //清理所有的activity
        QinJianApplication.getInstance().finishAllActivities();
        // Extras are read before super.onCreate. initViews uses tabType afterwards.
        tabType = getIntent().getIntExtra("key_type", 0);
        groupInviteCode = getIntent().getStringExtra("key_groupinvitecode");
        super.onCreate(savedInstanceState);
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            LogoSloganActivity.launch(this);
            finish();
        } else {

            setContentView(R.layout.activity_qinjian_main);
            initViews();
            initManagers();
            handleDeepLink();

            LiveRoomStateManager.getInstance().addListener(roomStateListener);
        }
    }

    private void initViews() {

        mainMenu = (QinJianMainMenu) findViewById(R.id.qinjian_main_opearate_layout);
        mainMenu.setOnTabSelectedListener(this);
        selectTab(tabType);
    }

    private void initManagers() {
        MVoipManager.getInstance();
        NotificationCache.getInstance().addListener(this);
        AlbumManager.getInstance().getWorldNotifyCache().addListener(this);
        AlbumManager.getInstance().getWorldNotifyCache().refresh();
        AlbumManager.getInstance().getMemberListCache().addListener(contactListener);


        UpgradeManager.getInstance().setListener(upgradeListener);
        UpgradeManager.getInstance().checkUpgrade();
        SingleEntityCache.getInstance();
        RecommendLoader.getInstance();

        NotifyCommandSender.requestUnread();
    }

    private void handleDeepLink() {

        // 处理深度链接中的群邀请码
        String dataString = getIntent().getDataString();
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        Uri data = Uri.parse(dataString);
        String path = data.getPath();

        // For example, a path of "/code=AB12" yields the code "AB12".
        if (!TextUtils.isEmpty(path) && path.startsWith("/code=")) {
            groupInviteCode = path.substring("/code=".length());
        }

        // groupInviteCode is never cleared. A code from an earlier intent or extra therefore shows
        // the dialog again on every later deep-link check.
        if (!TextUtils.isEmpty(groupInviteCode)) {
            this.showInviteCodeDialog();
        }
    }

    @Override
    protected void initData() {
        // initData runs again on each onNewIntent, and the Set keeps each type only once.
        processTypes.add(3);
        processTypes.add(4134);
        processTypes.add(1179651);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //切换tab
        tabType = getIntent().getIntExtra("key_type", 0);
        selectTab(tabType);
        handleDeepLink();
    }

    /**
     * 选中tab切换
     * @param type
     */
    private void selectTab(int type) {
        switch (type) {
            case 0:
                EventLogger.logEvent(QinJianMainActivity.this, "home_tab");
                showHomeTab();
                break;
            case 1:
                EventLogger.logEvent(QinJianMainActivity.this, "group_tab");
                showGroupTab();
                break;
            case 2:
                showChatTab();
                break;
            case 3:
                showProfileTab();
                break;
        }
        // The menu is updated even when the type matched no case.
        mainMenu.setSelectedTab(type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppForegroundChecker.isAppForeground(this)) {
            // The listener is set again on every foreground resume, because onDestroy clears it to
            // null.
            UpgradeManager.getInstance().setListener(upgradeListener);
            UpgradeManager.getInstance().checkUpgrade();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        onPaused();
    }

    protected void onPaused() {
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {

        if (isExitConfirmed()) {
            // When this is the task root and the user is signed in, the home screen is opened
            // instead of finishing, so this activity stays alive.
            if (LoginUserManager.getInstance().isLoggedIn() && isTaskRoot()) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                if (AppForegroundChecker.isAppForeground(this)) {
                    AppStartup.login();
                }

            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * 退出应用本地验证
     * @return
     */
    public boolean isExitConfirmed() {

        // The first press shows a toast and records the time. A second press within 2000 ms
        // confirms. For example, presses at 10000 and 11500 ms confirm because 1500 ≤ 2000. The
        // time is not reset after a confirmation.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.showToast(R.string.qinjian_exit);
            lastBackPressTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }


    LongSparseArray<GroupInfo> groupInfos;
    LongSparseArray<Long> unreadCounts;
    private int unreadCount;
    int selectedTab;


    private void showHomeTab() {
        if (!isTabShown(0)) {
            showTab(0);
        }
    }

    private void showGroupTab() {
        if (!isTabShown(1)) {
            showTab(1);
        }
    }

    private void showChatTab() {

        if (!isTabShown(2)) {
            showTab(2);
        }

    }


    private void showProfileTab() {
        if (!isTabShown(3)) {
            showTab(3);
        }
    }

    /**
     * Returns the first added fragment in tab order 0 to 3, or null if none is added. Detached
     * fragments do not count.
     */
    private Fragment findVisibleFragment() {
        for (int i = 0; i <= 3; i++) {
            String tag = getFragmentTag(i);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }

    private boolean isTabShown(int index) {
        String tag = getFragmentTag(index);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && fragment.isAdded()) {
            return true;
        }
        return false;
    }

    /**
     * 根据tab类型显示不同fragment
     * @param index
     */
    private void showTab(int index) {
        Fragment current = findVisibleFragment();
        String tag = getFragmentTag(index);
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(tag);


        // Each step is a separate commitAllowingStateLoss transaction. These do not throw after
        // onSaveInstanceState, but their state may then be lost.
        if (newFragment == null) {
            newFragment = createFragment(index);
            getSupportFragmentManager().beginTransaction().add(R.id.qinjian_main_content, newFragment, tag).commitAllowingStateLoss();
            if (current != null) {
                getSupportFragmentManager().beginTransaction().detach(current).commitAllowingStateLoss();
            }

        } else {
            // A fragment that is still added is detached and attached again, which recreates its
            // view.
            if (newFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().detach(newFragment).commitAllowingStateLoss();
            }
            getSupportFragmentManager().beginTransaction().attach(newFragment).commitAllowingStateLoss();
            if (current != null) {
                getSupportFragmentManager().beginTransaction().detach(current).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns null for an index outside 0 to 3.
     */
    private Fragment createFragment(int index) {
        QinJianBaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = WorldFeaturedFragment.newInstance();
                break;
            case 1:
                fragment = HomeMainGroupFragment.newInstance();
                break;
            case 2:
                fragment = UserInfoChatListFragment.newInstance();
                break;
            case 3:
                fragment = UserInfoFragment.newInstance();
                break;
        }
        return fragment;
    }

    /**
     * The tags must stay unique per tab, because fragments are found again by tag. An index
     * outside 0 to 3 gives "".
     */
    private String getFragmentTag(int index) {
        String tag = "";
        switch (index) {
            case 0:
                tag = "WorldFeaturedFragment";
                break;
            case 1:
                tag = "HomeMainGroupFragment";
                break;
            case 2:
                tag = "UserInfoChatListFragment";
                break;
            case 3:
                tag = "UserInfoFragment";
                break;
        }
        return tag;
    }

    @Override
    public void onTabSelected(int index) {
        switch (index) {
            case 0:

                EventLogger.logEvent(QinJianMainActivity.this, "home_tab");
                showHomeTab();
                break;
            case 1:

                EventLogger.logEvent(QinJianMainActivity.this, "group_tab");
                showGroupTab();
                break;
            case 2:
                showChatTab();
                break;
            case 3:
                showProfileTab();
                break;
        }

    }

    @Override
    protected void onDestroy() {

        // The upgrade dialog is dismissed before super.onDestroy so that its window does not
        // outlive the activity.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        super.onDestroy();
        RecommendLoader.getInstance().release();
        UpgradeManager.getInstance().setListener(null);
        LiveRoomStateManager.getInstance().removeListener(roomStateListener);
        AlbumManager.getInstance().getMemberListCache().removeListener(contactListener);

        LiveRoomStateManager.getInstance().release();
    }

    @Override
    public void onHashChanged(boolean changed) {
    }


    @Override
    public void onCountsChanged(LongSparseArray<Long> chatUnreadCounts, LongSparseArray<Long> praise, LongSparseArray<Long> comment) {
        // Work is posted with runOnUiThread so that it runs on the main thread whatever thread the
        // callback arrives on. The same applies to onChanged and onProcessEvent below.
        runOnUiThread(new QinJianCacheRunnable(this, chatUnreadCounts));

    }

    /**
     * Sums the unread counts over all groups, skipping groups whose join mode is 3. Groups without
     * a GroupInfo entry are still counted. For example, counts {10:5, 20:3} with group 20 in join
     * mode 3 give 5.
     */
    final void refreshUnreadCount() {
        if (unreadCounts != null && unreadCounts.size() > 0) {
            int count = 0;
            for (int i = 0; i < unreadCounts.size(); i++) {

                if (groupInfos != null && groupInfos.size() > 0) {

                    GroupInfo groupinfo = groupInfos.get(unreadCounts.keyAt(i));
                    if (groupinfo == null || groupinfo.getJoinMode() != 3) {
                        count += unreadCounts.valueAt(i);
                    }
                } else {
                    count += unreadCounts.valueAt(i);
                }
            }
            unreadCount = count;

        } else {
            unreadCount = 0;
        }
        // mainMenu is set in initViews, so this must run only after onCreate has shown the
        // logged-in layout.
        mainMenu.setUnreadCount(unreadCount);

    }




    @Override
    public void onChanged(List<ChatItem> chatList) {
        runOnUiThread(new QinJianUnreadCountRunnable(this, chatList));

    }


    @Override
    public void onProcessEvent(ResponseEntity response) {
        runOnUiThread(new QinJianEventRunnable(this, response));
    }


    @Override
    public void showInviteCodeDialog() {
        // A dialog that is showing gets the new code. A hidden one is dismissed and replaced, so
        // at most one invite dialog is referenced.
        if (inviteDialog != null) {
            if (inviteDialog.isShowing()) {
                inviteDialog.setInviteCode(groupInviteCode);
            } else {
                inviteDialog.dismiss();
                inviteDialog = null;
            }
        }
        if (inviteDialog == null) {
            inviteDialog = new InviteCodeDialog(this, R.style.dialogstyle);
            inviteDialog.setInviteCode(groupInviteCode);
            inviteDialog.show();
        }
    }

}
