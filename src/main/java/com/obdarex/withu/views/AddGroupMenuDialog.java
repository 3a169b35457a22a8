/*
 * Shows a full-screen menu dialog with a transparent background that offers three actions: create
 * a group, enter an invite code through the host screen, and scan a code. The constructor builds
 * the window and sends every item's clicks to the single onClick handler. That handler performs
 * the chosen action and then closes the menu. While a call in an active session has main video
 * enabled, the scan action shows a toast instead of opening the capture screen. The context passed
 * in must implement InviteCodeHost, because the enter item hands its work to it.
 */
package com.obdarex.withu.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.CreateGroupActivity;
import com.obdarex.withu.activity.callback.InviteCodeHost;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.voip.refactor.MVoipManager;
import com.obdarex.withu.zxing.CaptureActivity;

/**
 * 群聊列表中+号点击事件
 */
public class AddGroupMenuDialog extends Dialog implements View.OnClickListener {
    /**
     * 内容显示窗口
     */
    private View mainLayout;
    /**
     * 新建群聊按钮
     */
    private View newGroupLayout;

    private View enterLayout;
    /**
     * 扫一扫
     */
    private View scanLayout;

    /**
     * Taken from the context in setupWindow. It must be non-null when the enter item is tapped.
     */
    private InviteCodeHost enterHandler;

    private Context context;

    public AddGroupMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Runs in the constructor, so the views and listeners exist before the dialog can be
        // shown.
        setupWindow(context);
    }

    /**
     * 初始化界面
     */
    public void setupWindow(Context ctx) {
        this.context = ctx;
        // The host screen opens the invite code dialog for the enter item.
        this.enterHandler = (InviteCodeHost) ctx;
        setContentView(R.layout.view_grouplistadd_pop);
        // The window gets the full screen width and height, and with the transparent background
        // the content covers the whole screen.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = AppUtils.getScreenWidthApp();
        p.height = AppUtils.getScreenHeight();
        getWindow().setAttributes(p);

        getWindow().setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.g1_5_transparent));
        setCancelable(true);

        initViews();
    }

    private void initViews() {
        mainLayout = findViewById(R.id.grouplist_add_opt_main_layout);
        // 新建群聊创建按钮
        newGroupLayout = findViewById(R.id.grouplist_add_opt_new_layout);
        enterLayout = findViewById(R.id.grouplist_add_opt_enter_layout);

        // 扫一扫
        scanLayout = findViewById(R.id.grouplist_add_opt_scan_layout);
        newGroupLayout.setOnClickListener(this);
        enterLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        // The main layout also listens, so a tap outside the items falls to the default branch and
        // only closes the menu.
        mainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 创建新建群聊
            case R.id.grouplist_add_opt_new_layout:
                EventLogger.logEvent(context, "g_tab_plus_crtgroup");
                CreateGroupActivity.start(context, -1);
                break;
            case R.id.grouplist_add_opt_enter_layout:
                enterHandler.showInviteCodeDialog();
                break;
            // 扫描二维码
            case R.id.grouplist_add_opt_scan_layout:
                // 如果是视频通话扫一扫时提示
                EventLogger.logEvent(context, "g_tab_plus_scan");
                // The scan is refused only when call info exists, its state maps to an
                // active-session call and main video is enabled. In every other case, including no
                // call, the capture screen opens. The null check comes first so the later
                // getCallInfo() chains never dereference null.
                if (MVoipManager.getInstance().getCallInfo()!=null && EngineSdkCallState.swigToEnum(MVoipManager.getInstance().getCallInfo()
                        .getCallState().ordinal()) == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
                        && MVoipManager.getInstance().getCallInfo().getCallConfiguration().isMainVideoEnabled()) {
                    ToastUtils.showMessage(AppUtils.getStringRes(R.string.voip_video_session_ing));
                } else {
                    CaptureActivity.launch(context, 2, 1L);
                }
                break;
            default:
                break;
        }
        // Every branch, including the background tap, ends here, so any click closes the menu. The
        // isShowing check skips dismiss when the dialog is already gone.
        if (isShowing()) {
            dismiss();
        }
    }
}
