/*
 * Base for live-streaming screens: onCreate saves the current brightness and applies full
 * brightness, then calls initDatas, initViews and initActions in that order, so a subclass can
 * read its data before building views and wiring actions. While the activity is resumed, a
 * connectivity receiver forwards the current network type to onNetworkStateChanged, which does
 * nothing unless a subclass overrides it. The saved brightness settings are restored in onDestroy.
 */
package com.obdarex.withu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.withu.util.BrightnessController;
import com.obdarex.withu.util.NetworkHelper;

public abstract class LiveBaseActivity extends QinJianBaseActivity {

    public ViewGroup rootView;


    TextView titleView;

    /**
     * 保持全局亮度，恢复设置
     **/
    private BrightnessController brightnessController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the init hooks run, because onDestroy calls restoreSettings on it
        // unconditionally.
        brightnessController = new BrightnessController(this);
        brightnessController.saveAndApplyFullBrightness();
        initDatas(savedInstanceState);
        initViews(savedInstanceState);
        initActions(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the calls paired; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    protected void initDatas(Bundle savedInstanceState) {
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initActions(Bundle savedInstanceState);


    /**
     * 网络状态变化
     * @param networkType
     */
    protected void onNetworkStateChanged(NetworkHelper.NetworkType networkType){

    }

    @Override
    protected void onDestroy() {
        // Restores the brightness saved in onCreate before the superclass tears the activity down.
        brightnessController.restoreSettings();
        super.onDestroy();
    }

    protected void showMessage(String message) {
        // Posts a LiveStatusUpdateTask to the UI thread, so callers on any thread may use it; null
        // is passed through unchanged.
        runOnUiThread(new LiveStatusUpdateTask(this, message));
    }


    /**
     * 网络状态变化 接收器
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any action other than the connectivity change it was
            // registered for.
            if (null == intent
                    || null == intent.getAction()
                    || !intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION))
                return;
            onNetworkStateChanged(NetworkHelper.getNetworkType(getApplicationContext()));
        }
    }

    /**
     * One instance is kept so that onPause unregisters the same object onResume registered.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

}
