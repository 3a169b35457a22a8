/*
 * Lets the user enter the 6-digit code sent to a phone number, to finish either sign-up or a
 * change of mobile number; the key_changemobile extra picks which. A countdown Timer starts on
 * creation and again on every resend, and cancelCountdown must stop the old Timer before
 * startCountdown makes a new one. Sign-up and resend requests go out over HTTP with this activity
 * as the callback. Each HTTP reply or failure is posted to a task that runs on the main thread.
 * The ProcessManager listener added in bindData is removed in onDestroy.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.UserSession;
import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.login.LoginUtils;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.event.ChangeMobileRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.MobileValidator;
import com.obdarex.withu.R;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.JyCustomLimitEditText;
import com.obdarex.withu.views.TitleLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Verifies the SMS code. When joining, it sends an HTTP join request; when changing the mobile
 * number, it sends a ChangeMobileRequest through ProcessManager. All replies are handled on the UI
 * thread.
 */
public class JoinActivity extends QinJianBaseActivity implements View.OnClickListener, ProcessListener,
        HttpCallback {
    /**
     * initViews caps it at 6 characters, the same length submitJoin requires.
     */
    JyCustomLimitEditText smsCodeEdit;

    TextView joinButton;
    TextView resendButton;

    private TextView phoneNumberView;

    private String phone;
    private String smsCode;
    private String countryCode;
    /**
     * Read from the intent before initViews, which picks the title and button text from it.
     */
    private boolean changingMobile;

    TextView noCodeView;
    TextView noCodeView2;

    int countdownSeconds = 60;
    TimerTask resendTask;
    /**
     * Only one Timer is kept; cancelCountdown nulls it, so a later call is harmless.
     */
    private Timer timer;

    /**
     * 启动此活动。
     * 
     * @param context 上下文。
     * @param phone 手机号。
     * @param countryCode 国家码。
     * @param smsCode 验证码（可以为空）。
     */
    public static void launch(Context context, String phone, String countryCode, String smsCode) {
        Intent intent = new Intent(context, JoinActivity.class);
        intent.putExtra("key_phone", phone);
        intent.putExtra("key_areacode", countryCode);
        intent.putExtra("key_smscode", smsCode);
        context.startActivity(intent);
    }

    /**
     * 以 startActivityForResult 方式启动此活动。
     * 
     * @param context 上下文。
     * @param phone 手机号。
     * @param countryCode 国家码。
     * @param smsCode 验证码（可以为空）。
     * @param changingMobile 是否处于更改手机号的状态。
     * @param requestCode 请求码。
     */
    public static void launchForResult(Context context, String phone, String countryCode, String smsCode,
            boolean changingMobile, int requestCode) {
        Intent intent = new Intent(context, JoinActivity.class);
        intent.putExtra("key_phone", phone);
        intent.putExtra("key_areacode", countryCode);
        intent.putExtra("key_smscode", smsCode);
        intent.putExtra("key_changemobile", changingMobile);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        phone = getIntent().getStringExtra("key_phone");
        countryCode = getIntent().getStringExtra("key_areacode");
        smsCode = getIntent().getStringExtra("key_smscode");
        changingMobile = getIntent().getBooleanExtra("key_changemobile", false);

        // initViews must run after the extras are read, because it branches on changingMobile;
        // bindData then needs the views that initViews found.
        initViews();
        bindData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideSoftInput(this);
        }

        return super.dispatchTouchEvent(ev);
    }

    private void bindData() {
        // With countryCode "86" and phone "13800138000", this shows the tip text followed by "+86
        // 138 0013 8000".
        phoneNumberView.setText(getResources().getString(R.string.join_phonenumber_tips) + "+" + countryCode + " "
                + formatPhone(phone));

        if (!TextUtils.isEmpty(smsCode)) {
            smsCodeEdit.setText(smsCode);
        }

        // Paired with removeListener in onDestroy; both calls must use the same type, 8199.
        ProcessManager.getInstance().addListener(8199, this);
    }

    private void initViews() {
        joinButton = (TextView) findViewById(R.id.join_join_btn);
        resendButton = (TextView) findViewById(R.id.join_resend);

        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        if (changingMobile) {
            titleLayout.setCenterTitle(getResources().getString(R.string.sendsms_updatemobile_title), 0, null);
            joinButton.setText(R.string.join_change_mobile);
        } else {
            titleLayout.setCenterTitle(getResources().getString(R.string.join_title), 0, null);
        }
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new JoinNextClickListener(this));

        smsCodeEdit = (JyCustomLimitEditText) findViewById(R.id.join_sms_edittext);
        smsCodeEdit.setMaxLength(6);
        smsCodeEdit.setListener(new JoinTextWatcherListener(this));
        phoneNumberView = (TextView) findViewById(R.id.join_phonenumber);

        noCodeView = (TextView) findViewById(R.id.join_none_identifying_code);
        noCodeView.setOnClickListener(noCodeClickListener);
        noCodeView2 = (TextView) findViewById(R.id.join_none_identifying_code2);
        noCodeView2.setOnClickListener(noCodeClickListener);

        // Both buttons start disabled, and this class itself never re-enables them.
        joinButton.setEnabled(false);
        resendButton.setEnabled(false);

        joinButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        setSmsCodeHint();
        startCountdown();
    }

    private void setSmsCodeHint() {
        SpannableString ss = new SpannableString(AppUtils.getStringOrEmpty(R.string.join_dialog_tip_length));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(
                AppUtils.getDimensionOrZero(R.dimen.activity_join_smscode_hinttextsize), true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        smsCodeEdit.setHint(new SpannedString(ss));
    }

    private void startCountdown() {
        timer = new Timer();
        resendTask = new JoinCountdownTimerTask(this);
        // The first tick comes after 100 ms, then one every 1000 ms on the Timer's own thread; the
        // no-code hints stay hidden while it counts.
        timer.schedule(resendTask, 100, 1000);
        noCodeView.setVisibility(View.GONE);
        noCodeView2.setVisibility(View.GONE);
    }

    /**
     * 点击“无验证码”提示时的监听
     */
    private View.OnClickListener noCodeClickListener = new JoinVoiceCodeClickListener(this);

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.join_resend:
                requestSmsCode(false);
                EventLogger.logEvent(activity, "reg_pcode_re");
                break;

            case R.id.join_join_btn:
                submitJoin();
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new JoinCountdownHandler(this);

    final void showExitDialog() {
        new ConfirmDialog.Builder(this)
                .setLeftButton(AppUtils.getStringRes(R.string.join_dialog_left), new JoinDialogCancelListener(this))
                .setRightButton(AppUtils.getStringRes(R.string.join_dialog_right),
                        new JoinDialogCancelFinishListener(this))
                .setMessage(AppUtils.getStringRes(R.string.join_back_tip)).create().show();
        EventLogger.logEvent(activity, "reg_pcode_back");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back always opens the confirmation dialog rather than leaving; other keys get the
            // default handling.
            showExitDialog();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void submitJoin() {
        String sms = smsCodeEdit.getText().toString();
        // Exactly 6 characters are required, so "12345" shows the invalid-code toast.
        if (sms.length() != 6) {
            ToastUtils.showToast(R.string.sendsms_invalidsmscode);
        } else if (!NetworkUtil.hasUsableNetwork(this)) {
            ToastUtils.showToastText(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
        } else {
            showLoading();
            if (changingMobile) {
                // 更改手机号
                ChangeMobileRequest request = new ChangeMobileRequest();
                request.setDeviceId(UserSession.getInstance().getUid());
                request.setMobile(phone);
                request.setSmsCode(sms);
                // Dispatched through ProcessManager, with which this activity registered as a
                // listener in bindData.
                ProcessManager.getInstance().dispatchRequest(request);

            } else {
                ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_JOIN.ordinal());

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("mobile", phone);
                map.put("smscode", sms);
                map.put("countryCode", countryCode);
                map.put("channleId", "1");

                map.put("deviceId", UserSession.getInstance().getUid());
                map.put("deviceType", "1");
                map.put("os", "Android");
                entity.setRequestParams(map);
                // A new one-thread pool is made per request. shutdown() right after send lets work
                // already submitted finish and then frees the thread. Results reach onResponse or
                // onFailure because this activity is passed as the callback.
                ExecutorService executor = Executors.newFixedThreadPool(1);
                com.obdarex.core.httprequest.HttpRequestHelper.send(executor, entity, this);
                executor.shutdown();
                EventLogger.logEvent(activity, "reg_inp_pcode");
            }
        }
    }

    void requestSmsCode(boolean isFromVoiceCode) {
        if (!NetworkUtil.hasUsableNetwork(this)) {
            ToastUtils.showToastText(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
        } else {
            showLoading();
            // Resend is disabled and the countdown restarted before the request goes out.
            // cancelCountdown comes first so the old Timer does not keep ticking next to the new
            // one.
            resendButton.setEnabled(false);
            cancelCountdown();
            startCountdown();

            ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                    HttpRequestCode.HTTPREQUESTCODE_SENDSMS.ordinal());
            String trimSpaces = LoginUtils.trimSpaces(phone);
            // The same timestamp goes into both ct and the signature, so the two stay consistent.
            long currentTime = System.currentTimeMillis();

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("mobile", trimSpaces);
            map.put("deviceId", UserSession.getInstance().getUid());

            if (isFromVoiceCode) {
                // Only voice-code requests carry smsType; other requests leave it out.
                map.put("smsType", "2");
            }

            if (changingMobile) {
                // interfaceType is 2 for a mobile change and 1 for sign-up.
                map.put("interfaceType", 2);
            } else {
                map.put("interfaceType", 1);
            }

            map.put("countryCode", countryCode);
            map.put("ct", currentTime);
            map.put("code", LoginUtils.buildSignature(countryCode, trimSpaces, UserSession.getInstance().getUid(),
                    currentTime));
            map.put("loginVersion", 1);
            entity.setRequestParams(map);
            ExecutorService executor = Executors.newFixedThreadPool(1);
            com.obdarex.core.httprequest.HttpRequestHelper.send(executor, entity, this);
            executor.shutdown();
        }
    }

    final void cancelCountdown() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer so its task does not run after the activity is gone.
        cancelCountdown();
        ProcessManager.getInstance().removeListener(8199, this);
    }

    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        runOnUiThread(new JoinResultTask(this, responseEntity));
    }

    private String formatPhone(String phone) {
        // Spaces are inserted only into numbers that MobileValidator accepts, and the second
        // insert index counts the first space. So "13800138000" becomes "138 00138000" and then
        // "138 0013 8000"; other input is returned as is.
        if (MobileValidator.isMobileNumber(phone)) {
            StringBuilder sb = new StringBuilder(phone);
            sb.insert(3, " ");
            sb.insert(8, " ");
            phone = sb.toString();
        }
        return phone;
    }

    @Override
    public void onResponse(ServerHttpResponseBaseEntity responseEntity) {
        // runOnUiThread moves handling of the HTTP result to the main thread, whichever thread the
        // helper calls back on.
        runOnUiThread(new JoinResponseTask(this, responseEntity));
    }

    void showResponseError(ServerHttpResponseBaseEntity responseEntity) {
        // A null response shows the generic network error; otherwise the server's own result
        // message is shown.
        if (null == responseEntity) {
            ToastUtils.showToastText(AppUtils.getStringRes(R.string.error_neterror));
        } else {
            ToastUtils.showToastText(responseEntity.getResultMsg());
        }
    }

    @Override
    public void onFailure(ServerHttpRequestBaseEntity requestEntity, int codeid, String msg, Exception e) {
        // This method shows no message on failure; it only runs JoinActivityResetTask on the main
        // thread.
        runOnUiThread(new JoinActivityResetTask(this));
    }
}
