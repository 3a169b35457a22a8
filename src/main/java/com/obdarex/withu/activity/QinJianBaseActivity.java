/*
 * Base activity that the app's screens extend; it ties each screen's lifecycle to shared services:
 * image loading, login and startup hooks, notification cancelling, analytics and an activity
 * registry in the application. onCreate sets up image defaults, calls initData and then registers
 * the screen as a listener for every type in processTypes; onDestroy removes those listeners.
 * paused and stopped follow the lifecycle, and dispatchTouchEvent drops all touches while paused.
 * It also provides a single loading dialog, a 500 ms double-click check, the optional translucent
 * status bar and finish-on-panel-close for the sliding pane.
 */
package com.obdarex.withu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdarex.analytics.SessionTracker;
import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.sdk.util.AppForegroundChecker;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.notification.ChatNotificationManager;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.startup.AppStartup;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.LoadingDialog;
import com.obdarex.withu.views.MySlidingPaneLayout;
import com.obdarex.withu.views.feed.flow.StatusBarTintHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

public class QinJianBaseActivity extends FragmentActivity implements ProcessListener, MySlidingPaneLayout.PanelSlideListener {
    protected String className = getClass().getSimpleName();
    public Activity activity;
    /**
     * Starts true, so touches are swallowed until the first onResume.
     */
    protected boolean paused = true;
    protected boolean stopped = true;
    /**
     * Event types this screen listens to. Subclasses can fill it in initData, because registration
     * runs right after initData in onCreate and onNewIntent.
     */
    protected Set<Integer> processTypes = new HashSet<Integer>();

    LoadingDialog loadingDialog;

    /**
     * Returns true when this click comes within 500 ms of the previous one, whether on the same
     * view or a different one. The first call only records state and returns false. Example:
     * clicks at 1000 ms and 1300 ms give a gap of 300, so the second call returns true; a third
     * click at 1900 ms gives a gap of 600 and returns false.
     */
    protected boolean isDoubleClick(View view) {
        boolean isDoubleCick = false;
        if (view != null) {

            // lastViewId 0 marks "no click seen yet", so a view whose id is 0 restarts the
            // tracking on every call.
            if (lastViewId == 0) {
                lastViewId = view.getId();
                lastClickTime = System.currentTimeMillis();
            } else {
                int id = view.getId();

                //判断所点击的是不是同一个按钮
                long currentTime = System.currentTimeMillis();
                if (id == lastViewId) {
                    if (currentTime - lastClickTime > 500) {
                        isDoubleCick = false;
                    } else {
                        isDoubleCick = true;
                    }
                    lastClickTime = currentTime;
                } else {
                    if (currentTime - lastClickTime > 500) {
                        isDoubleCick = false;
                    } else {
                        isDoubleCick = true;
                    }
                    lastClickTime = currentTime;
                    lastViewId = id;
                }
            }
        }

        return isDoubleCick;

    }

    /**
     * Click-tracking state shared by every isDoubleClick call on this activity, whichever view is
     * clicked.
     */
    private long lastClickTime = 0;
    private int lastViewId = 0;

    /**
     * Subclasses override this to set the image loader's default size. null selects the album list
     * dimensions in onCreate.
     */
    protected Point getImageSize() {
        return null;
    }

    protected int getPlaceholder() {
        return 0;
    }

    /**
     * 显示正在加载对话框
     */

    public void showLoading() {
        showLoadingDialog(false);
    }

    /**
     * 显示正在加载对话框
     */
    public void showLoadingDialog(boolean cancelable) {
        try {
            // Any existing dialog is cancelled first, so at most one loading dialog is kept in the
            // field. A failure while showing is logged rather than thrown.
            dismissLoadingDialog();
            loadingDialog = new LoadingDialog.Builder(this).setCancelable(cancelable).create();
            loadingDialog.show();
        } catch (Exception e) {
            Logger.log("WithU", "", e);
        }
    }

    /**
     * 关闭正在加载对话框
     */
    public void dismissLoadingDialog() {
        // While the activity is finishing, the dialog is neither cancelled nor cleared from the
        // field.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Closes the loading dialog; the scanner calls it by this name.
     */
    public void dismissloading() {
        dismissLoadingDialog();
    }

    protected void initData() {
    }

    private void registerProcessListeners() {
        // Each type in the set is registered once per call. The same listener is removed again in
        // onDestroy.
        if (processTypes.size() > 0) {
            for (Integer type : processTypes) {
                ProcessManager.getInstance().addListener(type, this);
            }
        }
    }

    private void unregisterProcessListeners() {
        if (processTypes.size() > 0) {
            for (Integer type : processTypes) {
                ProcessManager.getInstance().removeListener(type, this);
            }
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
    }

    @Override
    public void onPanelSlide(View view, float v) {
    }

    /**
     * Closing the sliding pane finishes the screen. Passing 0 as the enter animation means only
     * this screen animates, sliding out to the right.
     */
    @Override
    public void onPanelClosed(View view) {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPanelOpened(View view) {
    }

    /**
     * 页面可见状况
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        stopped = false;
        Logger.log(QinJianBaseActivity.class.getSimpleName(), getClass().getSimpleName() + " onResume");
        // Image loading resumes together with the screen and pauses again in onPause.
        ImageLoaderHelper.setPaused(paused);
        if (LoginUserManager.getInstance().isLoggedIn()) {
            AppStartup.logout();
        }
        // Chat notifications are cleared only when the app is judged to be in the foreground.
        if (AppForegroundChecker.isAppForeground(this)) {
            // nofity取消
            ChatNotificationManager.getInstance().cancelAll();

        }
        if (Logger.debugEnabled) {
            SessionTracker.getInstance().endSession();
        }
        MobclickAgent.onResume(this);
    }

    /**
     * 页面不可见状况
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        Logger.log(QinJianBaseActivity.class.getSimpleName(), getClass().getSimpleName() + " onPause");
        ImageLoaderHelper.setPaused(paused);
        // The soft keyboard is hidden whenever the screen leaves the foreground.
        AppUtils.hideSoftInput(this);
        if (Logger.debugEnabled) {
            SessionTracker.getInstance().startSession();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(QinJianBaseActivity.class.getSimpleName(), getClass().getSimpleName() + " onStop");
        if (AppForegroundChecker.isAppForeground(this) && LoginUserManager.getInstance().isLoggedIn()) {
            AppStartup.login();
        }
        stopped = true;
    }

    @Override
    public void onBackPressed() {
        if (AppForegroundChecker.isAppForeground(this)) {
            AppStartup.login();
        }

        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new Intent, so initData sees the new extras.
        setIntent(intent);
        initData();
        registerProcessListeners();
    }

    /**
     * 页面销毁状况
     */
    @Override
    protected void onDestroy() {
        // Listeners are removed before the activity is dropped from the application's list.
        unregisterProcessListeners();
        Logger.log(QinJianBaseActivity.class.getSimpleName(), getClass().getSimpleName() + " onDestroy");
        QinJianApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        // A LogoSloganActivity brought to the front by an Intent flag finishes at once. The return
        // skips registration, listeners and image setup for it.
        if (this instanceof LogoSloganActivity && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        HttpConfigManager.getInstance().fetchConfig();

        if (LoginUserManager.getInstance().isLoggedIn()) {
            ChatNotificationManager.getInstance();
        }

        QinJianApplication.getInstance().addActivity(this);

        // Placeholder 0 is the base default; subclasses return their own resource id.
        ImageLoaderHelper.preloadResource(getPlaceholder());

        Point size = getImageSize();
        if (size != null) {
            ImageLoaderHelper.setDefaultSize(size.x, size.y);
        } else {
            ImageLoaderHelper.setDefaultSize(
                    QinJianApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.album_list_img_width),
                    QinJianApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.album_list_img_height));
        }
        initData();
        registerProcessListeners();

        // The translucent status bar and its tint apply only on API 19 and above, and only for
        // subclasses that return true from isTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.isTranslucentStatus()) {
            // 透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            StatusBarTintHelper tintHelper = new StatusBarTintHelper(this);
            // 激活状态栏设置
            tintHelper.setTintEnabled(true);
            tintHelper.setTintResource(getStatusBarColor());
        }

        // The application-wide ready flag makes this setup run once, in whichever activity is
        // created first.
        if (!QinJianApplication.getInstance().isReady()) {
            if (Logger.debugEnabled) {
                SessionTracker.init(this);
            }
            QinJianApplication.getInstance().setReady(true);
        }
        afterCreate();
    }

    private void afterCreate() {
    }

    protected boolean isTranslucentStatus() {
        return false;
    }

    protected int getStatusBarColor() {
        return R.color.cc17;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // The translucent-status bit is ORed in to turn it on and masked out to turn it off. The
        // other window flags are left unchanged.
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true while paused consumes the event, so views get no touches between onPause
        // and onResume.
        if (paused) {
            return true;
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            Logger.log("WithU", "", ex);
            return false;
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }
}
