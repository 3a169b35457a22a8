/*
 * Shows a dialog that hosts an HTML5 lucky-money page for sending, opening or listing, chosen by a
 * LuckyDialogType passed as an ordinal in the arguments. showLucky packs the arguments.
 * configureStyle reads the type and picks a theme, and onPrepare reads the remaining ids when the
 * network is usable. createView configures the WebView, and bindViews either loads the page or
 * waits on the group cache. The page talks back by navigating to special URL prefixes, which
 * LuckyWebViewClient routes to handlers that close the dialog, start a payment, show the title bar
 * or pop up a tip. Live-end events for the same liveId close the live variants, and onDestroyView
 * undoes what bindViews registered.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.constant.TypeSets;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.event.LiveStateNotice;
import com.obdarex.core.process.event.LiveEndResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.share.ShareManager;
import com.obdarex.withu.R;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.live.chat.LiveEventDispatcher.LiveState;
import com.obdarex.withu.live.fragment.BaseDialogFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.EmptyProgressLayout;
import com.obdarex.withu.views.ErrorInfoPopup;
import com.obdarex.withu.views.TitleLayout;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDialogFragment extends BaseDialogFragment {
    /**
     * tradeNum, toType, toUid, gid and liveId are filled by readArguments, which sets -1 for a
     * missing numeric key and null for a missing tradeNum.
     */
    private String tradeNum;
    /**
     * Per instance: configureStyle sets it from the type argument, and this dialog's view setup,
     * page load and live-end handling read it.
     */
    private LuckyDialogType type;
    private int toType;
    private long toUid;
    /**
     * gid and groupCount go into the SEND URL; groupCount is never assigned by this class's own
     * methods, so it stays 0 unless set from outside them.
     */
    long gid;
    int groupCount;

    private TitleLayout titleLayout;
    WebView webView;
    private EmptyProgressLayout progressLayout;

    private ErrorInfoPopup tipPopup;

    private DialogInterface.OnDismissListener dismissListener;

    boolean pendingDismiss;

    private ShareManager payHelper;

    private long liveId;

    /**
     * payReceiver is always registered in bindViews, but resultListener only for a SEND to toType
     * 1; onDestroyView removes both.
     */
    private BroadcastReceiver payReceiver = new LuckyDialogReceiver(this);
    EmptyDataListener resultListener = new LuckyDialogCallback(this);

    @Override
    protected void registerEvents() {
        // Runs the base registration first, then adds two more event codes; onProcessEvent acts
        // only on LiveEndResponse and LiveStateNotice.
        super.registerEvents();
        subscribedTypes.add(1114125);
        subscribedTypes.add(1114121);
    }

    /**
     * Packs every parameter into the arguments under the keys that readArguments and
     * configureStyle read back, then shows the dialog under the fragment's tag. type is a
     * LuckyDialogType ordinal: passing 2 gives SEND_LIVE_PLAY, and passing -1 makes configureStyle
     * close the dialog.
     */
    public static LuckyDialogFragment showLucky(FragmentManager fm,
            int toType, long uid,
            long gid, String tradeNum, long liveId, int type) {
        LuckyDialogFragment fragment = new LuckyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_to_type", toType);
        bundle.putLong("key_to_id", uid);
        bundle.putLong("key_gid", gid);
        bundle.putString("key_tradenum", tradeNum);
        bundle.putInt("key_type", type);
        bundle.putLong("key_live_id", liveId);
        fragment.setArguments(bundle);
        fragment.show(fm, fragment.tag);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView switches on type, so configureStyle must already have set it. Only the send
        // variants pan the window for the soft keyboard, and they start with the keyboard hidden.
        switch (type) {
            case SEND:
            case SEND_LIVE_PLAY:
            case SEND_LIVE_RECORD:
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                break;
        }
        View v = inflater.inflate(R.layout.activity_lucky, null);
        titleLayout = (TitleLayout) v.findViewById(R.id.titlebar);
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new LuckyDialogCloseClickListener(this));
        titleLayout
                .setTitle(this.getResources().getString(R.string.luck_titile),
                        0, null);
        titleLayout.getRightButton().setVisibility(View.INVISIBLE);
        titleLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.lucktitle));
        // The title bar starts hidden. loadPage shows it for SEND, and any other page can reveal
        // it by navigating to the show-title prefix.
        titleLayout.setVisibility(View.GONE);
        webView = (WebView) v.findViewById(R.id.browser_webView);
        WebSettings webViewSetting = webView.getSettings();
        webViewSetting.setAllowFileAccess(true);
        // Send pages may use the normal HTTP cache, while open and history pages are always loaded
        // with LOAD_NO_CACHE.
        switch (type) {
            case SEND:
            case SEND_LIVE_PLAY:
            case SEND_LIVE_RECORD:
                webViewSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
                break;
            default:
                webViewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                break;
        }
        webViewSetting.setJavaScriptEnabled(true);
        webViewSetting.setAppCacheEnabled(true);
        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setLoadWithOverviewMode(true);

        webViewSetting.setBuiltInZoomControls(false);
        webViewSetting.setSupportZoom(true);
        webViewSetting.setDomStorageEnabled(true);
        webViewSetting.setDatabaseEnabled(true);

        // Fixing text zoom at 100 keeps the page's text size independent of the system font scale.
        webViewSetting.setTextZoom(100);
        webView.setWebViewClient(new LuckyWebViewClient());
        webView.setWebChromeClient(new LuckyWebChromeClient());
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示

        webView.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变效果
        webView.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变效果
        Logger.debug(tag, "Default Encoding = " + webViewSetting.getDefaultTextEncodingName());
        webViewSetting.setDefaultTextEncodingName("utf-8");
        progressLayout = (EmptyProgressLayout) v.findViewById(R.id.emptyprogressview);
        // The progress view stays until LuckyWebViewClient reports that the page finished or
        // failed.
        progressLayout.showProgress();
        return v;
    }

    
    @Override
    protected void bindViews(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each created view pairs one
        // registration with one removal.
        LocalBroadcastManager.getInstance(activity).registerReceiver(payReceiver, new
                IntentFilter("com.obdarex.withu.paysuccess"));
        payHelper = new ShareManager(activity);
        // A SEND to toType 1 does not load the page here; it registers resultListener on the group
        // cache for gid instead. Every other case loads at once.
        if (type == LuckyDialogType.SEND && toType == 1) {
            GroupDataCache.getInstance(gid).addListener(resultListener, true);
        } else {
            loadPage();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        // dismissIfShowing and handleHomeUrl only dismiss a resumed dialog, so a set
        // pendingDismiss closes it as soon as it resumes.
        if (pendingDismiss) {
            dismiss();
        }
    }

    /**
     * Builds the H5 URL for the current type, adjusts the view for it, appends the logged-in
     * user's token and deviceId, and loads it. The suffix is appended after the first format, so
     * its %1$s and %2$s index the second call's arguments. For example, SEND_LIVE_PLAY with liveId
     * 42 gives <h5>/web/livemoney/liveSend.html?liveId=42&toType=2, and then
     * &token=<token>&deviceId=<deviceId>.
     */
    final void loadPage() {
        String url = null;
        switch (type) {
            case SEND:
                url = String.format(HttpConfigManager.getInstance().getH5Url() +
                                "/web/luckeymoney/sendSingle.html?gid=%1$d&toUid=%2$d&toType=%3$d&groupCount=%4$d",
                        gid, toUid, toType, groupCount);
                // Only SEND shows the title bar from the start. The other pages get a transparent
                // WebView background, so the dialog style behind them shows through.
                titleLayout.setVisibility(View.VISIBLE);
                break;
            case SEND_LIVE_PLAY:
                url = String.format(HttpConfigManager.getInstance().getH5Url() +
                                "/web/livemoney/liveSend.html?liveId=%1$d&toType=%2$d",
                        liveId, 2);
                webView.setBackgroundColor(AppUtils.getColorOrDefault(R.color.transparent));
                break;
            case SEND_LIVE_RECORD:
                url = String.format(HttpConfigManager.getInstance().getH5Url() +
                                "/web/livemoney/liveSend.html?liveId=%1$d&toType=%2$d",
                        liveId, 1);
                webView.setBackgroundColor(AppUtils.getColorOrDefault(R.color.transparent));
                break;
            case OPEN:
                url = String.format(HttpConfigManager.getInstance().getH5Url() +
                                "/web/luckeymoney/openSingle.html?tradeNum=%1$s",
                        tradeNum);
                webView.setBackgroundColor(AppUtils.getColorOrDefault(R.color.transparent));
                break;
            case OPEN_LIVE:
                // OPEN_LIVE passes tradeNum under the query name transNum.
                url = String.format(HttpConfigManager.getInstance().getH5Url() +
                                "/web/livemoney/liveOpen.html?transNum=%1$s&liveId=%2$d",
                        tradeNum, liveId);
                webView.setBackgroundColor(AppUtils.getColorOrDefault(R.color.transparent));
                break;
            case LIVE_HISTORY_PLAY:
                url = String.format(HttpConfigManager.getInstance().getH5Url() +
                                "/web/livemoney/liveList.html?liveId=%1$d&status=%2$d",
                        liveId, 0);
                webView.setBackgroundColor(AppUtils.getColorOrDefault(R.color.transparent));
                break;
            case LIVE_HISTORY_RECORD:
                url = String.format(HttpConfigManager.getInstance().getH5Url() +
                                "/web/livemoney/liveList.html?liveId=%1$d&status=%2$d",
                        liveId, 1);
                webView.setBackgroundColor(AppUtils.getColorOrDefault(R.color.transparent));
                break;
        }
        url = url + "&token=%1$s&deviceId=%2$s";
        LoginUserInfo userInfo = LoginUserManager.getInstance().getUser();
        url = String.format(url, userInfo.token, userInfo.deviceId);
        webView.loadUrl(url);
    }

    /**
     * Dismisses any tip still shown before creating a new one anchored to the title bar, so at
     * most one tip is open and onDestroyView has only one to close.
     */
    private void showTip(String tip) {
        if (tipPopup != null) {
            tipPopup.dismissPopup();
            tipPopup = null;
        }
        tipPopup = new ErrorInfoPopup(activity);
        tipPopup.showAt(titleLayout, tip);
    }

    /**
     * Consumes URLs that start with the app scheme or the pay prefix. It dismisses only a dialog
     * that is showing and resumed, but it returns true for every match, so the WebView never
     * navigates to such a URL.
     */
    private boolean handleHomeUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) &&
                (url.startsWith(TypeSets.SchemeConstants.appScheme) ||
                        url.startsWith(TypeSets.SchemeConstants.payPrefix))) {
            if (getDialog() != null && getDialog().isShowing() && isResumed()) {
                AppUtils.hideSoftInput(activity, webView);
                dismiss();
            }
            result = true;
        }
        return result;
    }

    private boolean handleShowTitleUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) &&
                url.startsWith(TypeSets.SchemeConstants.showTitlePrefix)) {
            titleLayout.setVisibility(View.VISIBLE);
            result = true;
        }
        return result;
    }

    private boolean handleTipTextUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) &&
                url.startsWith(TypeSets.SchemeConstants.errorPrefix)) {
            // The tip is the raw text after the prefix, with no URL decoding: errorPrefix followed
            // by abc shows abc.
            url = url.substring(TypeSets.SchemeConstants.errorPrefix.length());
            showTip(url);
            result = true;
        }
        return result;
    }

    /**
     * Consumes URLs with the pay-key prefix. The rest is Base64 text holding a JSON object whose
     * fields fill a PayReq, which ShareManager sends. A JSON parse error is only printed, and the
     * URL is still reported as handled.
     */
    private boolean handlePayUrl(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url) &&
                url.startsWith(TypeSets.SchemeConstants.wxKeyPrefix)) {
            url = url.substring(TypeSets.SchemeConstants.wxKeyPrefix.length());
            String value = new String(Base64.decode(url.getBytes(), Base64.DEFAULT));
            try {
                JSONObject valueJson = new JSONObject(value);
                if (valueJson != null) {
                    PayReq req = new PayReq();
                    req.appId = JsonUtils.getString(valueJson, "appid");
                    req.partnerId = JsonUtils.getString(valueJson, "partnerid");
                    req.prepayId = JsonUtils.getString(valueJson, "prepayid");
                    req.nonceStr = JsonUtils.getString(valueJson, "noncestr");
                    req.timeStamp = JsonUtils.getString(valueJson, "timestamp");
                    req.packageValue = JsonUtils.getString(valueJson, "package");
                    req.sign = JsonUtils.getString(valueJson, "sign");
                    req.extData = "app data";
                    payHelper.sendRequest(req);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tipPopup != null) {
            tipPopup.dismissPopup();
            tipPopup = null;
        }
        // Reverses bindViews. Removing the group-cache listener is attempted whatever the type,
        // and the pay receiver is unregistered.
        GroupDataCache.getInstance(gid).removeListener(resultListener);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(payReceiver);
        try {
            // Blanks and stops the WebView and detaches both clients, so no page callback reaches
            // views being torn down. It then defers the last step to LuckyDialogDestroyRunnable on
            // the main looper, after the zoom-controls timeout. Any exception here is logged and
            // not rethrown.
            webView.setVisibility(View.GONE);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            long delayMillis = ViewConfiguration.getZoomControlsTimeout();
            Handler handler = new Handler(activity.getMainLooper());
            handler.postDelayed(new LuckyDialogDestroyRunnable(this), delayMillis);
        } catch (Exception e) {
            Logger.error("WithU", "", e);
        }
    }

    @Override
    protected void setupDialog() {
        // Both back press and a tap outside close the dialog, which then goes through onDismiss
        // and the external listener.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void configureStyle() {
        // With no type argument, configureStyle closes the dialog instead of styling it. Any other
        // value must be a valid ordinal, or fromIndex throws.
        int t = getArguments().getInt("key_type", -1);
        if (t == -1) {
            dismissIfShowing();
        } else {
            type = LuckyDialogType.fromIndex(t);
            // SEND gets its own theme; every other type shares the open theme.
            switch (type) {
                case SEND:
                    setStyle(DialogFragment.STYLE_NORMAL,
                            R.style.lucky_send_dialog);
                    break;
                case SEND_LIVE_PLAY:
                case SEND_LIVE_RECORD:
                case OPEN:
                case OPEN_LIVE:
                case LIVE_HISTORY_PLAY:
                case LIVE_HISTORY_RECORD:
                    setStyle(DialogFragment.STYLE_NORMAL,
                            R.style.lucky_open_dialog);
                    break;
            }
        }
    }

    /**
     * Reads every argument except type, which configureStyle handles. When there are no arguments
     * at all, the fields keep their zero and null defaults.
     */
    private void readArguments() {
        if (getArguments() != null) {
            tradeNum = getArguments().getString(
                    "key_tradenum");
            toType = getArguments().getInt("key_to_type", -1);
            toUid = getArguments().getLong("key_to_id", -1L);
            gid = getArguments().getLong("key_gid", -1L);
            liveId = getArguments().getLong("key_live_id", -1L);
        }
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        // Without a usable network the dialog shows a toast and closes, and readArguments is
        // skipped, so the ids stay at 0 and tradeNum stays null.
        if (!NetworkUtil.hasUsableNetwork(activity)) {
            ToastUtils.showToast(R.string.error_neterror);
            dismissIfShowing();
        } else {
            readArguments();
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity request) {
        super.onProcessEvent(request);
        if (request instanceof LiveEndResponse) {
            onLiveClosed(((LiveEndResponse) request).getRoomId());
        } else if (request instanceof LiveStateNotice) {
            //直播结束通知
            LiveStateNotice response = (LiveStateNotice) request;
            // A LiveStateNotice closes the dialog for any status except SOUNDON and SOUNDOFF.
            if (LiveState.fromOrdinal(response.getStatus()) != LiveState.SOUNDON &&
                    LiveState.fromOrdinal(response.getStatus()) != LiveState.SOUNDOFF) {
                onLiveClosed(response.getRoomId());
            }
        }
    }

    /**
     * Acts only when the event's room id equals liveId and the type is a live variant, so SEND and
     * OPEN ignore live-end events. For example, with liveId 42, an event for room 42 closes an
     * OPEN_LIVE dialog, while room 43 leaves it open.
     */
    private void onLiveClosed(long id) {
        if (liveId == id) {
            switch (type) {
                case SEND_LIVE_PLAY:
                case SEND_LIVE_RECORD:
                case OPEN_LIVE:
                case LIVE_HISTORY_PLAY:
                case LIVE_HISTORY_RECORD:
                    dismissIfShowing();
                    break;
            }
        }
    }

    /**
     * Dismisses only a dialog that exists, is showing and is resumed; in any other state the call
     * does nothing.
     */
    final void dismissIfShowing() {
        if (getDialog() != null && getDialog().isShowing() && isResumed()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface di) {
        // The base dismissal runs before the listener set through setOnDismissListener. Only one
        // listener is kept, and a later call replaces it.
        super.onDismiss(di);
        if (dismissListener != null) {
            dismissListener.onDismiss(di);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        this.dismissListener = l;
    }

    private class LuckyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = handleHomeUrl(url)
                    || handlePayUrl(url) || handleShowTitleUrl(url) || handleTipTextUrl(url);
            return result ? true : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the progress view. A load error also hides it, shows a network-error toast and
            // closes the dialog.
            progressLayout.hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressLayout.hideProgress();
            ToastUtils.showToast(R.string.error_neterror);
            dismissIfShowing();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request rather than proceeding with the load.
            handler.cancel();
        }
    }

    private class LuckyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.debug(tag, "onProgressChanged newProgress:" + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the fixed title set in createView stays.
            if (!TextUtils.isEmpty(title)) {
                titleLayout.getTitleView()
                        .setText(title);
            }
        }
    }

    /**
     * Arguments store these constants by ordinal, so their order is part of that contract:
     * reordering them or inserting one changes what an existing key_type value means.
     */
    public static enum LuckyDialogType {
        SEND,
        OPEN,
        SEND_LIVE_PLAY,
        SEND_LIVE_RECORD,
        OPEN_LIVE,
        LIVE_HISTORY_PLAY,
        LIVE_HISTORY_RECORD;

        public static LuckyDialogType fromIndex(int index) {
            // With seven constants, any index outside 0 to 6 throws
            // ArrayIndexOutOfBoundsException.
            return LuckyDialogType.values()[index];
        }
    }
}
