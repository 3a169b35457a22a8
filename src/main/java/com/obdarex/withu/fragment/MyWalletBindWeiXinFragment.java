/*
 * Shows a single button that starts the bind flow through AuthManager, but only when isInstalled
 * reports the app for SHARE_MEDIA.WEIXIN. onAttach(Context) keeps the host as a WalletHost, and
 * event code 8209 is added to the subscriptions. Every processed event is handed, together with
 * this fragment, to MyWalletBindWeiXinResultRunnable on the UI thread.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.share.AuthManager;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.callback.WalletHost;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MyWalletBindWeiXinFragment extends QinJianBaseFragment implements View.OnClickListener {
    WalletHost walletHost;

    private TextView bindWeixinBtn;

    public static MyWalletBindWeiXinFragment newInstance() {
        MyWalletBindWeiXinFragment fragment = new MyWalletBindWeiXinFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public MyWalletBindWeiXinFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement WalletHost; any other context makes this cast throw
        // ClassCastException.
        walletHost = (WalletHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mywallet_bind_weixin, container, false);
        initViews(view);
        getSelectedCount();

        return view;
    }



    private void initViews(View view) {
        // The root view also gets this listener, so taps on the background are taken by it;
        // onClick ignores every id except the bind button.
        view.setOnClickListener(this);
        bindWeixinBtn = (TextView) view.findViewById(R.id.mywallet_bind_weixin_btn);
        bindWeixinBtn.setOnClickListener(this);
    }

    public void getSelectedCount() {
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        subscribedTypes.add(8209);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mywallet_bind_weixin_btn:
                //绑定微信
                AuthManager authManager = new AuthManager(activity);
                // When the app is not installed, the click does nothing and no message is shown.
                if (authManager.isInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                    authManager.bindWeixin();
                }
                break;
        }
    }

    @Override
    public void onProcessEvent(ResponseEntity request) {
        // Handling is posted to the UI thread, so the runnable may touch views whichever thread
        // delivered the event.
        activity.runOnUiThread(new MyWalletBindWeiXinResultRunnable(this, request));
    }
}
