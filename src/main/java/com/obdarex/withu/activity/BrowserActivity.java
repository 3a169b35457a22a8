package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obdarex.core.constant.TypeSets;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.TitleLayout;
import com.obdarex.withu.voip.refactor.MVoipManager;

public class BrowserActivity extends QinJianBaseActivity implements OnClickListener
{
    /**
     * Cleared on the first back press, so the notification handling in onBackPressed runs at most
     * once per intent.
     */
    private boolean isNotification = false;

    private int titleRes;

	private boolean showBar;

	private String url;

	WebView webView;

	private ImageView backButton;

	private ImageView reloadButton;

	private ImageView forwardButton;

	private View bottomBar;

	private TitleLayout titleLayout;

	/**
	 * NEW_TASK lets callers start this from a non-activity context; setFlags replaces any flags
	 * already set rather than adding to them.
	 */
	public static void start(final Context context, final String url, final int titleRes, final boolean showBar)
	{
		Intent local = new Intent(context, BrowserActivity.class);
		local.putExtra("key_browser_path", url);
		local.putExtra("key_browser_title", titleRes);
		local.putExtra("key_browser_needshowbar", showBar);
		local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(local);
	}

	public static void startFromNotification(final Context context, final String url, final int titleRes, final boolean showBar)
	{
		Intent local = new Intent(context, BrowserActivity.class);
		local.putExtra("key_browser_path", url);
		local.putExtra("key_browser_title", titleRes);
		local.putExtra("key_browser_needshowbar", showBar);
		local.putExtra("key_notification", true);
		local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(local);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		parseIntent();
	}

	private void parseIntent() {
		isNotification = getIntent().getBooleanExtra("key_notification", false);
		url = getIntent().getStringExtra("key_browser_path");
		titleRes = getIntent().getIntExtra("key_browser_title", 0);
		// The bottom navigation bar is shown unless the caller asks otherwise.
		showBar = getIntent().getBooleanExtra("key_browser_needshowbar", true);
		if (TextUtils.isEmpty(url))
		{
			finish();
        } else
		{
			url = ensureHttpPrefix(url);
            initViews();
		}
	}

	@Override
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes parseIntent read the new extras, and initViews then runs again, so the
		// new URL loads in the same WebView with fresh clients.
		setIntent(intent);
		parseIntent();
	}

	private String ensureHttpPrefix(final String url)
	{
		if (!url.startsWith("http://") && !url.startsWith("https://"))
		{
			return "http://" + url;
		}
		else
		{
			return url;
		}
	}

	private void initViews()
	{
		initTitleBar();
        // With titleRes 0 or below, the title starts empty and ChromeClient.onReceivedTitle fills
        // it with the page title.
        if (titleRes > 0) {
			titleLayout.getTitleView().setText(AppUtils.getStringOrEmpty(titleRes));
        } else {
			titleLayout.getTitleView().setText("");
		}
		bottomBar = findViewById(R.id.browser_bottom_bar);
		bottomBar.setVisibility(showBar?View.VISIBLE:View.GONE);
		backButton = (ImageView) findViewById(R.id.browser_back);
		reloadButton = (ImageView) findViewById(R.id.browser_reflush);
		forwardButton = (ImageView) findViewById(R.id.browser_forward);
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.browser_webView);
		WebSettings settings = webView.getSettings(); // 获取配置对象
		settings.setJavaScriptEnabled(true); // 如果我们的Web应用程序使用javascipt, 我们必须启用javascript
		// 设置缩放支持
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);

		webView.setDownloadListener(new DownloadHandler());
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new ChromeClient());

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setVerticalFadingEdgeEnabled(false);
		Logger.d(className, "Default Encoding = "+settings.getDefaultTextEncodingName());
		// The default encoding is logged before it is overridden with utf-8.
		settings.setDefaultTextEncodingName("utf-8");
		webView.loadUrl(url);
	}

	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new BrowserBackListener(this));
		titleLayout.setTitleText(getResources().getString(R.string.chat_faq), 0, null);
		titleLayout.getRightView().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		// pauseTimers affects every WebView in the process, not only this one; onResume resumes
		// them.
		webView.pauseTimers();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		webView.onResume();
        /*重新恢复计时器*/
		webView.resumeTimers();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Loading a blank page and detaching both clients stops page callbacks from reaching
			// the finishing activity; the remaining cleanup is posted to BrowserDestroyTask after
			// the zoom-controls timeout.
			webView.setVisibility(View.GONE);
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);

			// 延时清空webview
			long delayMillis = ViewConfiguration.getZoomControlsTimeout();
			(new Handler(getMainLooper())).postDelayed(new BrowserDestroyTask(this), delayMillis);
		}
		catch(Exception e)
		{
			Logger.e("WithU", "", e);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// The back key first walks back through the page history and only leaves the screen once
		// there is none left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void updateNavButtons()
	{
		if (webView.canGoBack())
		{
			backButton.setEnabled(true);
		}
		else
		{
			backButton.setEnabled(false);
		}
		if (webView.canGoForward())
		{
			forwardButton.setEnabled(true);
		}
		else
		{
			forwardButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.browser_back:
				if (webView.canGoBack())
				{
					webView.goBack();
				}
				// Button states are refreshed right away, and onPageFinished refreshes them again
				// once the page has loaded.
				updateNavButtons();
				break;
			case R.id.browser_reflush:
				webView.reload();
				updateNavButtons();
				break;
			case R.id.browser_forward:
				if (webView.canGoForward())
				{
					webView.goForward();
				}
				updateNavButtons();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if (isNotification) {
			isNotification = false;
			// The main screen is started only when this is the only activity in its task and no
			// call is in progress; the transition animation is replaced with slide_null in both
			// cases.
			if (AppUtils.isSingleActivityTask(this)) {
				if (MVoipManager.getInstance().getCallInfo() == null) {
					QinJianMainActivity.start(this);
				}
				overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
			}
		}
		finish();
	}

	private class DownloadHandler implements DownloadListener
	{
		@Override
		public void onDownloadStart(final String url, final String userAgent, final String contentDisposition,
									final String mimetype, final long contentLength)
		{
			// The download URL goes to whichever app handles ACTION_VIEW for it; startActivity
			// throws ActivityNotFoundException if no app does.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	private class PageClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url)
		{
			// Returning true stops the WebView from loading an app-scheme URL and closes the
			// screen; any other URL returns false and loads in place.
			if (!TextUtils.isEmpty(url) && url.startsWith(TypeSets.SchemeConstants.appScheme))
			{
				view.stopLoading();
				finish();
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			updateNavButtons();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书无效时不继续加载
			handler.cancel();
		}
	}

	private class ChromeClient extends WebChromeClient
	{

		@Override
		public void onProgressChanged(final WebView view, final int newProgress)
		{
			super.onProgressChanged(view, newProgress);
			Logger.d(className, "onProgressChanged newProgress:" + newProgress);

			// The inherited loading dialog is dismissed once the page is past 50 percent, not when
			// it finishes.
			if (newProgress > 50)
			{
				dismissLoadingDialog();
			}
		}

		@Override
		public void onReceivedTitle(final WebView view, final String title)
		{
			super.onReceivedTitle(view, title);
			// The page's own title is shown only when the caller gave no title resource.
			if (!TextUtils.isEmpty(title) && titleRes <= 0)
			{
			    titleLayout.getTitleView().setText(title);
			}
		}

	}
}
