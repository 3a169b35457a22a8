/*
 * Shows a wallet web page whose address arrives as a fragment argument, with the logged-in user's
 * token and device id added as query parameters. initWebView configures the WebView, attaches the
 * two inner clients and loads the page. The clients route every navigation back through the
 * fragment, send internal scheme links to the host's main screen, and drive the loading indicator.
 * onPause and onResume pause and resume the view and its timers, and onDestroy blanks and detaches
 * the view before a delayed task finishes its teardown.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdarex.core.constant.TypeSets;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.AccountInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.WalletHost;
import com.obdarex.core.util.Logger;

public class MyWalletWebViewFragment extends QinJianBaseFragment {
	private String url;
	private WalletHost callback;
	private AccountInfo wallet;

	WebView webView;

	public static MyWalletWebViewFragment newInstance(String content) {
		MyWalletWebViewFragment myWalletFragment = new MyWalletWebViewFragment();
		Bundle args = new Bundle();
		// The URL is stored under key_content and read back in onCreate.
		args.putString("key_content", content);
		myWalletFragment.setArguments(args);
		return myWalletFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		callback = (WalletHost) context;
		wallet = callback.getWalletInfo();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString("key_content");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mywallet_webview, container, false);
		initWebView(view);
		return view;
	}

	private void initWebView(View view) {
		webView = (WebView) view.findViewById(R.id.browser_webView);

		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		// No-cache mode makes each load go to the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);

		webView.setWebViewClient(new LoadingWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setVerticalFadingEdgeEnabled(false);

		Logger.d(tag, "Default Encoding = " + settings.getDefaultTextEncodingName());
		settings.setDefaultTextEncodingName("utf-8");

		loadPage();
	}

	private void loadPage() {
		// The query is appended as is, so url must not already contain a query. It is kept out
		// of the format string, so any '%' in it is left as is. "X" loads as
		// "X?token=<token>&deviceId=<deviceId>".
		String a = "?token=%1$s&deviceId=%2$s";
		// getUser must return a logged-in user here, and token and deviceId are inserted without
		// URL encoding.
		LoginUserInfo userInfo = LoginUserManager.getInstance().getUser();
		String urlToLoad = url + String.format(a, userInfo.token, userInfo.deviceId);
		webView.loadUrl(urlToLoad);
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		// pauseTimers pauses JavaScript timers for every WebView in the process, so it is paired
		// with resumeTimers in onResume.
		webView.pauseTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			webView.setVisibility(View.GONE);
			webView.loadUrl("about:blank");
			webView.stopLoading();
			// Detaching both clients stops callbacks into this fragment after it is destroyed. The
			// final step is posted on the main looper after the zoom controls timeout, and any
			// exception is only logged.
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			long delay = ViewConfiguration.getZoomControlsTimeout();
			new Handler(activity.getMainLooper()).postDelayed(new WebViewDestroyTask(this), delay);
		} catch (Exception e) {
			Logger.e("WithU", "", e);
		}
	}

	/**
	 * True only for a non-empty URL starting with the app scheme or the pay prefix.
	 */
	private boolean isInternalUrl(String url) {
		return !TextUtils.isEmpty(url)
				&& (url.startsWith(TypeSets.SchemeConstants.appScheme) || url.startsWith(TypeSets.SchemeConstants.payPrefix));
	}

	private class LoadingWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns true on both paths, so the WebView never navigates on its own: internal
			// links stop loading and return the host to main, and others are loaded through the
			// fragment's webView field.
			if (isInternalUrl(url)) {
				view.stopLoading();
				callback.backToMain();
				return true;
			}
			webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			//开始显示进度
			showLoading();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling aborts the load of any page with a certificate error.
			handler.cancel();
		}
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			//进度 0-100
			Logger.d(tag, "onProgressChanged newProgress:" + newProgress);
			// The indicator is hidden once progress passes 50, and every later progress callback
			// above 50 calls dismissLoading again.
			if (newProgress > 50) {
				dismissLoading();
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			//获取到标题
		}
	}
}
