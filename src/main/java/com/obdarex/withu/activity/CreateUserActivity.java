/*
 * A first-time profile screen that collects an avatar, a name of up to 12 characters, a gender and
 * a birthday. The avatar comes back from a picker as request code 1. Gender comes from a radio
 * group listener, and the birthday comes from a date popup that reports through onDateSelected.
 * submit checks the network, validates the inputs and builds a category-1 Contact. createUser then
 * uploads the avatar file on a new thread with uploadCallback. Its other branch sends a request
 * whose HttpCallback replies are posted to the UI thread as tasks.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.types.MediaFormatUtil;
import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.sdk.util.HashUtils;
import com.obdarex.sdk.http.FilePart;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.HttpUploadTask;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.analytics.EventLogger;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DateTimeUtils;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.DatePickerPopup;
import com.obdarex.withu.views.ErrorInfoPopup;
import com.obdarex.withu.views.JyCustomLimitEditText;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CreateUserActivity extends QinJianBaseActivity implements View.OnClickListener, HttpCallback, DatePickerPopup.DateSelectListener {

	String uploadId;
	private TitleLayout titleLayout;
	private String avatarPath;
	private TextView genderText;
	private TextView birthdayText;
	JyCustomLimitEditText nameInput;
	private TextView submitButton;

    private ImageView avatarView;
    private TextView agreementText;
	private DatePickerPopup birthdayPicker;
	/**
	 * -1 means no gender has been chosen yet, and submit rejects it.
	 */
	int gender = -1;
	/**
	 * Stays 0 until a date is picked. submit tests the displayed birthday text rather than this
	 * value.
	 */
	long birthdayMillis;
	private ErrorInfoPopup tipDialog;
	ScrollView scrollView;

	public static void start(Context context) {
		Intent intent = new Intent(context, CreateUserActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing instance on top receives onNewIntent instead
		// of a new instance being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    // Called before super.onCreate, so other activities are asked to finish before this screen
	    // sets itself up.
	    QinJianApplication.getInstance().finishAllActivities();
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_createuser);
	    initViews();
	    initListeners();
	    initData();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 更新Activity中的Intent
		setIntent(intent);
		initData();

		AppUtils.toggleKeyboard();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch-down hides the soft keyboard. The event is still dispatched normally, so
		// taps keep working.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			AppUtils.hideSoftInput(CreateUserActivity.this);
		}
		return super.dispatchTouchEvent(ev);
	}

	protected void initData(){

	}

	private void initListeners(){
		submitButton.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		titleLayout = (TitleLayout)findViewById(R.id.titlebar);
		titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n,new CreateUserBackClickListener(this));
		titleLayout.setTitleText(this.getString(R.string.createuser_title), 0, null);
		titleLayout.setRightVisible(false);
		birthdayText = (TextView) findViewById(R.id.createuser_birthday);
		findViewById(R.id.createuser_birthday_layout).setOnClickListener(this);
		genderText = (TextView) findViewById(R.id.createuser_gender);
		nameInput = (JyCustomLimitEditText) findViewById(R.id.createuser_name);
		nameInput.setMaxLength(12);
		// The keyboard shows a Done action, which is handled by the editor action listener.
		nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		nameInput.setOnEditorActionListener(new CreateUserEditorActionListener(this));
	    nameInput.setOnClickListener(this);
		submitButton = (TextView) findViewById(R.id.createuser_btn);

        avatarView = (ImageView)findViewById(R.id.createuser_touxiang);
        avatarView.setOnClickListener(new CreateUserAvatarClickListener(this));
	    agreementText = (TextView)findViewById(R.id.createuser_xieyi);

	    final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.createuser_gender_group);
	    // genderListener is a field initializer, so it is already set when initViews runs, even
	    // though it is declared further down.
	    radioGroup.setOnCheckedChangeListener(genderListener);
	    setupAgreementLinks();
    }

    private void setupAgreementLinks() {
	    String link = "<a href=\"http://www.app-terms.example/tos.html\">" +
			    AppUtils.getStringRes(R.string.createuser_xieyi2) + "</a>";
		agreementText.setText(Html.fromHtml(link));
		// The movement method must be set before getText: once it is set, TextView stores its text
		// as a Spannable, so the check below succeeds and links receive clicks.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	    CharSequence text = agreementText.getText();
	    if(text instanceof Spannable){
		    int end = text.length();
		    Spannable sp = (Spannable)agreementText.getText();
		    URLSpan[] urls = sp.getSpans(0, end,URLSpan.class);
		    // Builds a copy of the text with all spans cleared, so only the spans re-added below
		    // remain.
		    SpannableStringBuilder style=new SpannableStringBuilder(text);
		    style.clearSpans();
		    for(URLSpan url:urls){
			    String urlString = url.getURL();
			    if(!TextUtils.isEmpty(urlString)){
				    // The scheme is the text before the first colon. For example, "https" contains
				    // "http" and is kept, while spans with any other scheme are dropped.
				    String scheme = urlString.substring(0, urlString.indexOf(":"));  // 获取scheme
				    if (scheme.contains("http") || scheme.contains("file")) {
					    // Each kept link covers the same range as before, but uses UrlSpan so a
					    // tap opens BrowserActivity in this app.
					    style.setSpan(new UrlSpan(url.getURL()),sp.getSpanStart(url),sp.getSpanEnd(url),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				    }
			    }
		    }
		    agreementText.setText(style);
	    }
	}

	@Override
	public void onDateSelected(long timestamp) {
		this.birthdayMillis = timestamp;
		// Storing the millis and showing the formatted date happen together. The formatted text is
		// what makes the birthday pass validation in submit.
		this.birthdayText.setText(DateTimeUtils.formatYearMonthDay(timestamp));
	}

	private RadioGroup.OnCheckedChangeListener genderListener = new CreateUserGenderListener(this);

	private class UrlSpan extends ClickableSpan {

		private String url;

		UrlSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			BrowserActivity.start(CreateUserActivity.this, url,0,false);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Links are drawn in the cc2 color with no underline.
			ds.setColor(AppUtils.getColorOrDefault(R.color.cc2));
			ds.setUnderlineText(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1 changes the avatar. A null or empty photo
		// list leaves it unchanged.
		if(requestCode == 1 && resultCode == RESULT_OK) {
			ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
			if (photos == null || photos.isEmpty()) {
				return;
			}
			LoadParam param = new LoadParam();
			JyPhoto photo = photos.get(0);
			// When several photos are returned, only the first one's large picture path becomes
			// the local avatarPath used for upload.
			avatarPath = photo.getLargePicture();
			ImageLoaderHelper.displayImage(avatarPath, avatarView, param);
		}
	}

	@Override
    public void onClick(View v) {
	    // Clicks that isDoubleClick reports are ignored, so a quick second tap does not open the
	    // picker or submit twice.
	    if (isDoubleClick(v))
		    return;
	    switch (v.getId()) {
	        case R.id.createuser_birthday_layout://生日
		        EventLogger.logEvent(this, "crt_birth");
		        // The picker is created once and then reused. Its max date is the time of first
		        // creation, which blocks future birthdays.
		        if (birthdayPicker == null) {
			        birthdayPicker = new DatePickerPopup(this, R.string.date_birthday_title);
			        birthdayPicker.setCyclic(false);
			        birthdayPicker.setDateSelectListener(this);
			        birthdayPicker.setMaxDate(System.currentTimeMillis());
		        }
		        birthdayPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			    break;
	        case R.id.createuser_name://名字
		        EventLogger.logEvent(this, "crt_name");
			    break;
	        case R.id.createuser_btn://成为亲坚君
		        EventLogger.logEvent(this, "crt_enter");
		        submit();
			    break;
	    }
    }

	/**
	 * 点击提交
	 */

	final void submit() {
		
		// Any tip still showing is dismissed first, so a fresh submit never leaves a stale error
		// on screen.
		if(tipDialog != null) {
			tipDialog.dismissPopup();
			tipDialog = null;
		}
		if (!NetworkUtil.hasUsableNetwork(this)) {
			ToastUtils.show(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
			return;
		}
		// The name is trimmed, so a name of only spaces counts as empty.
		final String name = nameInput.getText().toString().trim();

		if(TextUtils.isEmpty(name) || TextUtils.isEmpty(avatarPath) || gender == -1 || TextUtils.isEmpty(birthdayText.getText().toString())) {
			// Only the first missing field is reported, checked in this order: avatar, name,
			// birthday, gender.
			if(TextUtils.isEmpty(avatarPath)) {
				showTip(getResources().getString(R.string.user_info_select_touxiang_error));
				return;
			}
			
			if (TextUtils.isEmpty(name)) {
				showTip(getResources().getString(R.string.user_info_select_name_error));
				return;
			}
			
			if (TextUtils.isEmpty(birthdayText.getText().toString())) {
				showTip(getResources().getString(R.string.user_info_select_birthday_error));
				return;
			}
			
			if (gender < 0) {
				showTip(getResources().getString(R.string.user_info_select_sex_error));
				return;
			}
			
			return;
		}

		Contact contact = new Contact();
		contact.setName(name);
		// Category 1 sends createUser down the avatar upload branch.
		contact.setCategory(1);
		contact.setAvatarUrl(avatarPath);
		contact.setGender(String.valueOf(gender));
		contact.setBirthday(String.valueOf(birthdayMillis));
		// The loading dialog is shown before the request starts. Nothing in this method dismisses
		// it.
		showLoadingDialog(false);

		createUser(contact);
	}
	
	private void showTip(String tips) {
		// Only one tip popup exists at a time. Each new tip replaces the previous one and is
		// anchored to the title bar.
		if(tipDialog != null) {
			tipDialog.dismissPopup();
			tipDialog = null;
		}
		tipDialog = new ErrorInfoPopup(this);
		tipDialog.showAt(titleLayout, tips);
	}

	private HttpUploadTask.UploadCallback uploadCallback = new CreateUserUploadCallback(this);

	private void createUser(Contact contact) {
		if(contact.getCategory() == 1) {
			// Category 1 uploads the local avatar file in a part named "file1", with the avatar
			// MIME type.
			FilePart part = new FilePart(contact.getAvatarUrl(), "file1", MediaUploadHelper.getMimeType(MediaFormatUtil.MediaKind.AVATAR));
			// The hash of the local avatar path is kept in uploadId and passed to the upload
			// task.
			uploadId = HashUtils.hash(contact.getAvatarUrl());

			LoginUserInfo user = LoginUserManager.getInstance().getUser();
			Map<String, String> params = new HashMap<>();
			// The token and deviceId are added only when a user is logged in. The os and app
			// version are always sent.
			if (user != null) {
				params.put("token",user.token);
				params.put("deviceId",user.deviceId);
			}
			params.put("os", HttpRequestHelper.osInfo);
			params.put("appVersion",HttpRequestHelper.appVersion);


			HttpUploadTask task = new HttpUploadTask(MediaUploadHelper.getUploadUrl(MediaFormatUtil.MediaKind.AVATAR), uploadId, part, params);
			task.setCallback(uploadCallback);
			// Each call starts a new thread, and the result goes to uploadCallback.
			new Thread(task).start();
		} else {
			// For any other category, the profile fields are sent as a request with this activity
			// as the HttpCallback, using a new single-thread executor on each call.
			ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_USERDRAWING.ordinal());
			HashMap<String, Object> params = new HashMap<>();
			params.put("name", contact.getName());
			params.put("avatar", contact.getAvatarUrl());
			params.put("type", String.valueOf(contact.getCategory()));
			params.put("gender", contact.getGender());
			params.put("birthday", contact.getBirthdayMillis());
			request.setRequestParams(params);
			ExecutorService executorService = Executors.newFixedThreadPool(1);
			HttpRequestHelper.send(executorService, request, this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tip popup is dismissed here, so it does not outlive the activity's window.
		if(tipDialog != null) {
			tipDialog.dismissPopup();
			tipDialog = null;
		}
	}

	@Override
	public void onResponse(ServerHttpResponseBaseEntity response) {
		// The response may arrive off the UI thread, so the result task is posted with
		// runOnUiThread before it touches views.
		runOnUiThread(new CreateUserResultTask(this, response));
	}

	@Override
	public void onFailure(ServerHttpRequestBaseEntity request, int status, String text, Exception e) {
		// Every failure, whatever its status or exception, is handled the same way by the network
		// error task on the UI thread.
		runOnUiThread(new CreateUserNetErrorTask(this));
	}

}
