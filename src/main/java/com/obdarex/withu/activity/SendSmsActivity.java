/*
 * Phone-number screen that requests an SMS code for signing in (types 1 and 2) or for changing the
 * number (type 3), and also offers QQ, WeChat and Weibo login. As the user types, the text watcher
 * formats +86 numbers into groups of 3, 4 and 4 digits and turns the send button on or off.
 * checkAndSendSms validates the number, and requestSmsCode sends a signed request through
 * HttpRequestHelper. Replies come back through onResponse or onFailure and are handled on the UI
 * thread by task objects. The country code comes from CountryActivity through request code 10 and
 * controls both the formatting and the validation rules.
 */
package com.obdarex.withu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.UserSession;
import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.login.LoginUtils;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.MobileValidator;
import com.obdarex.share.AuthManager;
import com.obdarex.withu.R;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.LoadingDialog;
import com.obdarex.withu.views.TitleLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录发送验证码界面
 * */
public class SendSmsActivity extends QinJianBaseActivity implements TextWatcher, View.OnClickListener, HttpCallback {
	/**
	 * Snapshot of the text before each edit. afterTextChanged compares its length with the new
	 * text to tell typing from deleting.
	 */
	String lastText;

	RelativeLayout rootLayout;

	/** 国家区号 */
	private TextView countryCodeView;
	/** 发送手机验证码按钮 */
	private TextView sendButton;
	/** 手机号输入框 */
	EditText mobileEdit;
	/** 国家区号, 默认是+86中国 */
	private String countryCodeText = "+86";

	/** 国家区号, 不带加号 */
	String countryCode;

	/** 用户输入的手机号码 */
	String mobile;

	/**
	 * Kept so onDestroy can detach the same listener from rootLayout's tree observer.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	private long gid;
	/** activity显示类型 */
	private int type;
	/** 是否是更新模式,更新手机号 */
	boolean isUpdateMode;
	/** 第三方登录父布局 */
	private View thirdPartyLayout;
	/** QQ登录布局 */
	private View qqLoginView;
	/** 微信登录布局 */
	private View weixinLoginView;
	/** 微博登录布局 */
	private View sinaLoginView;
	/** 第三方登录 */
	private AuthManager thirdPartyLogin;

	/**
	 * Only type 2 adds FLAG_ACTIVITY_NEW_TASK, and this overload passes no toast text.
	 */
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, SendSmsActivity.class);
		intent.putExtra("key_type", type);
		if (type == 2) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * content is shown as a toast in onCreate only when type is 2, and other types ignore it.
	 */
	public static void start(Context context, int type, String content) {
		Intent intent = new Intent(context, SendSmsActivity.class);
		intent.putExtra("key_type", type);
		intent.putExtra("key_content", content);
		if (type == 2) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendsms);

		// Without extras the screen runs as type 1 (sign-in), with gid 0 and no toast.
		type = getIntent().getIntExtra("key_type", 1);
		gid = getIntent().getLongExtra("key_gid", 0);
		String content = getIntent().getStringExtra("key_content");

		if (type == 2) {
			if (!TextUtils.isEmpty(content)) {
				ToastUtils.showToast(content);
			}
		} else if (type == 3) {
			isUpdateMode = true;
		}



		initViews();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch-down hides the soft keyboard first. The event still goes to super, so
		// buttons and fields get the touch as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AppUtils.hideSoftInput(this);
		}
		return super.dispatchTouchEvent(event);
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.sendsms_mainparent);
		sendButton = (TextView) findViewById(R.id.sendsms_send_button);
		// The send button stays disabled until afterTextChanged sees input of a valid length.
		sendButton.setEnabled(false);

		mobileEdit = (EditText) findViewById(R.id.sendsms_sms_edittext);
		mobileEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		mobileEdit.setOnEditorActionListener(new SendSmsEditorActionListener(this));

		mobileEdit.addTextChangedListener(this);
		// Taps on the input only log an analytics event in onClick and change nothing else.
		mobileEdit.setOnClickListener(this);// 上报用

		thirdPartyLayout = findViewById(R.id.sendsms_thirdparty_login_layout);
		// 标题
		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		// Type 3 (changing the number) shows a back button and hides third-party login. The other
		// types hide the back button and show the login options.
		if (type == 3) {// 更换手机时
			titleLayout.setTitle(getResources().getString(R.string.sendsms_updatemobile_title),0, null);
			titleLayout.setBackButton(R.drawable.n_b_ddfanhui_34_n,new SendSmsBackClickListener(this));
			thirdPartyLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setTitle(getResources().getString(R.string.sendsms_title),0, null);
			titleLayout.setBackVisible(false);
			thirdPartyLayout.setVisibility(View.VISIBLE);
		}

		// The callback and loading dialog are set before the login buttons are wired, so a tap can
		// never reach an AuthManager that has neither.
		thirdPartyLogin = new AuthManager(this);
		thirdPartyLogin.setCallback(thirdPartyListener);
		LoadingDialog.Builder dlBuilder = new LoadingDialog.Builder(this);
		thirdPartyLogin.setDialog(dlBuilder.create());
		qqLoginView = findViewById(R.id.sendsms_thirdparty_login_qq);
		weixinLoginView = findViewById(R.id.sendsms_thirdparty_login_weixin);
		sinaLoginView = findViewById(R.id.sendsms_thirdparty_login_sina);
		qqLoginView.setOnClickListener(this);
		weixinLoginView.setOnClickListener(this);
		sinaLoginView.setOnClickListener(this);

		countryCodeView = (TextView) findViewById(R.id.sendsms_quhao);
		countryCodeView.setOnClickListener(this);

		mobileEdit.requestFocus();
		sendButton.setOnClickListener(this);

		initKeyboardListener();
		// Listens for the local WeChat-auth-success broadcast. This must stay paired with the
		// unregisterReceiver call in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(weixinAuthReceiver,new IntentFilter("com.obdarex.withu.weixinauthsuccess"));
	}

	/**
	 * Field initializers run before onCreate, so the receiver and thirdPartyListener already exist
	 * when initViews uses them.
	 */
	private BroadcastReceiver weixinAuthReceiver = new SendSmsKeyCodeReceiver(this);

	private void initKeyboardListener() {
		layoutListener = new SendSmsKeyboardLayoutListener(this);

		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != layoutListener) {
			rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(weixinAuthReceiver);
	}


	@Override
	public void onClick(View v) {
		// Repeat taps caught by the inherited isDoubleClick are dropped before any action runs.
		if (isDoubleClick(v)) {
			return;
		}
		switch (v.getId()) {
		case R.id.sendsms_quhao:// 国家区号
			// Request code 10 is the value onActivityResult checks to read the chosen country
			// code.
			CountryActivity.startForResult(SendSmsActivity.this, 10);
			break;
		case R.id.sendsms_sms_edittext:
			EventLogger.logEvent(activity, "reg_inp_phone");
			break;

		case R.id.sendsms_send_button:
			checkAndSendSms();
			break;

		/** 第三方登录访问的接口 */
		case R.id.sendsms_thirdparty_login_qq:// QQ登录
			thirdPartyLogin.authQq();
			break;
		case R.id.sendsms_thirdparty_login_weixin:// Wechat登录
			// WeChat login and its loading dialog start only if WeChat is installed, and otherwise
			// the tap does nothing.
			if (thirdPartyLogin.isInstalled(this, SHARE_MEDIA.WEIXIN)) {
				thirdPartyLogin.loginWeixin();
				showLoadingDialog(true);
			}
			break;
		case R.id.sendsms_thirdparty_login_sina:// 新浪微博登录
			thirdPartyLogin.authSina();
			break;
		default:
			break;
		}

	}

	/** 第三方登录回调 */
	AuthManager.AuthCallback thirdPartyListener = new SendSmsShareListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to AuthManager first so its login flows can finish, and then this
		// screen checks its own request codes.
		if (null != thirdPartyLogin) {
			thirdPartyLogin.handleActivityResult(requestCode, resultCode, data);
		}

		// 国家区号选择回调
		if (requestCode == 10 && resultCode == RESULT_OK) {
			// The chosen code text (with its plus sign) replaces countryCodeText, and the number
			// already typed is reformatted for the new rules.
			countryCodeText = data.getStringExtra("key_name");
			countryCodeView.setText(countryCodeText);
			formatMobileInput();//格式化手机号
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	/** 发送验证码按钮点击 */
	final void checkAndSendSms() {
		// For +86, the number with spaces removed must pass MobileValidator; for example, "138
		// 0013 8000" is checked as "13800138000". Other country codes only need more than 5
		// non-space characters.
		if ("+86".equals(countryCodeText)) {
			if (!MobileValidator.isMobileNumber(stripSpaces(mobile))) {
				ToastUtils.showToast(R.string.sendsms_invalidmobile);
				return;
			}
		} else {
			if (stripSpaces(mobile).length() <= 5) {
				ToastUtils.showToast(R.string.sendsms_invalidmobile);
				return;
			}
		}

		if (TextUtils.isEmpty(stripSpaces(mobile))) {
			ToastUtils.showToast(R.string.sendsms_invalidmobile);
			return;
		}
		// The network check comes after validation, so bad input shows the invalid-number toast
		// even when offline.
		if (!NetworkUtil.isConnected(this)) {
			ToastUtils.showError(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
			return;
		}
		showLoading();
		requestSmsCode();
		EventLogger.logEvent(activity, "reg_rec_pcode");
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissLoadingDialog();
	}

	/** 请求短信验证码 */
	private void requestSmsCode() {
		// Keeps only the digits, so "+86" becomes "86". The same value goes into both the map and
		// the signature.
		countryCode = countryCodeText.replaceAll("[^0-9]", "");
		ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_SENDSMS.ordinal());

		/** 手机号去除空格 */
		String requestMobile = LoginUtils.trimSpaces(mobile);
		// The same timestamp is sent as ct and fed into buildSignature, so both must come from
		// this one reading.
		long ct = System.currentTimeMillis();
		Map<String, Object> dataMap = new HashMap<>();

		dataMap.put("mobile", requestMobile);
		dataMap.put("deviceId", UserSession.getInstance().getUid());

		if (isUpdateMode) {// 更换手机
			// 目前有两种类型，1代表注册，2代表更换手机。
			dataMap.put("interfaceType", 2);
		} else {// 注册
			dataMap.put("interfaceType", 1);
		}

		dataMap.put("countryCode", countryCode);
		dataMap.put("ct", ct);

		// The signature is built from the same country code, trimmed mobile, uid and ct that go
		// into the map, so changing any of these fields means changing both places.
		String sign = LoginUtils.buildSignature(countryCode, requestMobile, UserSession.getInstance().getUid(),
				ct);
		dataMap.put("code", sign);
		dataMap.put("loginVersion", 1);

		request.setRequestParams(dataMap);
		// A new single-thread pool is made for each request. Calling shutdown right after send
		// refuses new tasks but lets tasks already submitted run, and the thread then ends.
		ExecutorService executor = Executors.newFixedThreadPool(1);
		HttpRequestHelper.send(executor, request, this);
		executor.shutdown();

	}

	/**
	 * 第三方登录
	 * */
	final void requestThirdPartyLogin(int provider, String code, String accessToken, long accessTokenExpiresIn,
			String refreshToken, long refreshTokenExpiresIn, String openId) {

		ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(
				HttpRequestCode.HTTPREQUESTCODE_THIRDPARTYLOGIN.ordinal());
		Map<String, Object> dataMap = new HashMap<>();

		// Optional fields are added only when they hold something: code and refreshToken when not
		// null and not empty, and the expiry times only when greater than 0.
		dataMap.put("type", 1);
		dataMap.put("deviceId", UserSession.getInstance().getUid());
		dataMap.put("deviceType", UserSession.getInstance().getToken());
		dataMap.put("provider", provider);
		if ((null != code) && (!TextUtils.isEmpty(code))) {
			dataMap.put("code", code);
		}
		dataMap.put("accessToken", accessToken);
		if (accessTokenExpiresIn > 0L) {
			dataMap.put("accessTokenExpiresIn", accessTokenExpiresIn);
		}
		if ((null != refreshToken) && (!TextUtils.isEmpty(refreshToken))) {
			dataMap.put("refreshToken", refreshToken);
		}
		if (refreshTokenExpiresIn > 0L) {
			dataMap.put("refreshTokenExpiresIn", refreshTokenExpiresIn);
		}
		dataMap.put("openId", openId);
		dataMap.put("os", HttpRequestHelper.osInfo);
		dataMap.put("appVersion", HttpRequestHelper.appVersion);// 客户端版本号
		dataMap.put("channelId", HttpRequestHelper.channelId);// 渠道
		dataMap.put("appCode", "withu");
		dataMap.put("appid", "YOUR_APP_ID");

		request.setRequestParams(dataMap);
		ExecutorService executor = Executors.newFixedThreadPool(1);
		HttpRequestHelper.send(executor, request, this);
		executor.shutdown();
		/** 显示加载环形进度条 */
		showLoading();
	}

	@Override
	public void onBackPressed() {
		// Type 2 ignores the back key, so the user cannot leave this screen with it.
		if (type == 2) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Stores the text before every change, including changes made by setText inside
		// afterTextChanged.
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Outside +86, the raw text is kept as typed and send is enabled only with more than 5
		// non-space characters; for example, "12345" keeps it off and "123456" turns it on.
		if (!"+86".equals(countryCodeText)) {// 非中国手机号格式
			mobile = s.toString();
			if (stripSpaces(mobile).length() <= 5) {
				sendButton.setEnabled(false);
			} else {
				sendButton.setEnabled(true);
			}

		} else {// 中国手机号格式
			if (TextUtils.isEmpty(s) || TextUtils.equals(s.toString().trim(), "")) {
				sendButton.setEnabled(false);
			} else {
				mobile = s.toString();
				// 13 characters means 11 digits plus the two inserted spaces, as in "138 0013
				// 8000".
				if (mobile.length() == 13) {
					sendButton.setEnabled(true);
				} else {
					sendButton.setEnabled(false);
				}
				try {
					// A longer text means typing. At length 3 or 8 a space is added, so "138"
					// becomes "138 " and "138 0013" becomes "138 0013 ".
					if (mobile.length() > lastText.length()) {
						if (mobile.length() == 3 || mobile.length() == 8) {
							// 输入时添加空格
							mobile += " ";
							mobileEdit.setText(mobile);
							mobileEdit.setSelection(mobile.length());
						} else if (mobile.length() == 4 || mobile.length() == 9) {
							// 如果前一个不是空格, 在最后一位前插入空格
							if (!mobile.substring(0, mobile.length() - 1).endsWith(" ") && !mobile.endsWith(" ")) {
								// Covers text that grew to length 4 or 9 without a space at the
								// group boundary, for example "1380" becomes "138 0". The endsWith
								// test skips "138 ", which already has its space. Each setText
								// here runs the watcher again on the new text.
								mobile = mobile.substring(0, mobile.length() - 1) + " "
										+ mobile.charAt(mobile.length() - 1);
								mobileEdit.setText(mobile);
								mobileEdit.setSelection(mobile.length());
							}
						}
					} else {
						// When text gets shorter, a space left at the end is removed too; for
						// example, deleting "0" from "138 0" leaves "138 ", which becomes "138".
						if (mobile.endsWith(" ")) {// 删除手机号后面的空格
							mobile = mobile.substring(0, mobile.length() - 1);
							mobileEdit.setText(mobile);
							mobileEdit.setSelection(mobile.length());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String stripSpaces(String phone) {
		// Null or empty input gives "" so the length checks never see null.
		return TextUtils.isEmpty(phone) ? "" : phone.replaceAll(" ", "");
	}

	/**
	 * 国家区号切换入口
	 * */
	private void formatMobileInput() {
		String mobileInput = mobileEdit.getText().toString();
		if ("+86".equals(countryCodeText)) {
			// Switching to +86 rebuilds the grouping from the bare digits, while other codes just
			// drop all spaces. In both cases the cursor moves to the end.
			mobileEdit.setText(formatPhoneNumber(stripSpaces(mobileInput)));
			mobileEdit.setSelection(mobileEdit.getText().toString().length());
		} else {// 非中国模式,去空格处理
			if (!TextUtils.isEmpty(mobileInput)) {
				mobileEdit.setText(mobileInput.replaceAll(" ", ""));
				mobileEdit.setSelection(mobileEdit.getText().toString().length());
			}
		}
	}

	/**
	 * 格式化手机号输入
	 * */
	String formatPhoneNumber(String strip) {
		// Trace for "13800138000" (length 11): mobile1 = "8000", mobile2 = "0013" and strip =
		// "138", giving "138 0013 8000". With 5 digits, "13800" becomes "138 00", and 4 or fewer
		// digits come back unchanged.
		if (!TextUtils.isEmpty(strip)) {
			int length = strip.length();
			String mobile1 = "";
			String mobile2 = "";
			int bound = 3;
			if (length > bound + 4) {
				mobile1 = strip.substring(bound + 4);
			}
			if (length > bound + 1) {
				mobile2 = strip.substring(bound, Math.min(bound + 4, length));
				strip = strip.substring(0, bound);
			}
			if (!TextUtils.isEmpty(mobile1)) {
				strip += (" " + mobile2 + " " + mobile1);
			} else if (!TextUtils.isEmpty(mobile2)) {
				strip += (" " + mobile2);
			}
		} else {
			strip = "";
		}
		return strip;
	}

	@Override
	public void onResponse(ServerHttpResponseBaseEntity response) {
		// The reply may arrive off the main thread, so it is handled by a task run on the UI
		// thread.
		runOnUiThread(new SendSmsLoginResultTask(this, response));

	}

	/**
	 * A null response shows the generic network error, and otherwise the server's result message
	 * is shown.
	 */
	void showResultError(ServerHttpResponseBaseEntity response) {
		if (response == null) {
			ToastUtils.showError(R.string.error_neterror);
		} else {
			ToastUtils.showError(response.getResultMsg());
		}
	}

	@Override
	public void onFailure(ServerHttpRequestBaseEntity request, int httpStatusCode, String headers, Exception error) {
		// All failure details are ignored, and only a failure task runs on the UI thread.
		runOnUiThread(new SendSmsFailureTask(this));
	}

}
