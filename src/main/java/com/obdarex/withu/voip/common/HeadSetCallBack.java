/*
 * Watches wired-headset plug broadcasts and passes each state change first to
 * SipLogicApi.setEarphoneConnected and then to every registered listener. The singleton is built
 * lazily over the application context, and building it registers the receiver, so no headset
 * events are seen before the first getInstance call.
 */
package com.obdarex.withu.voip.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdarex.voip.sdk.logic.sip.SipLogicApi;
import com.obdarex.withu.QinJianApplication;

import java.util.ArrayList;
import java.util.List;

public class HeadSetCallBack {
    private static HeadSetCallBack instance;

    public static HeadSetCallBack getInstance() {
        if (instance == null) {
            instance = new HeadSetCallBack(QinJianApplication.getInstance());
        }
        return instance;
    }

    private final Context context;

    /**
     * addListener keeps this list free of duplicates, and removeListener does nothing for a
     * listener that is not in it.
     */
    private List<HeadsetListener> listeners = new ArrayList<>();

    private HeadsetPlugReceiver headsetReceiver = null;

    private HeadSetCallBack(Context context) {
        this.context = context;
        registerHeadsetReceiver(context);
    }

    public void addListener(HeadsetListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HeadsetListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface HeadsetListener {
        void onHeadsetStateChanged(Boolean hasHeadset);
    }

    /**
     * 耳机事件
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The plug broadcast uses state 0 for unplugged and 1 for plugged. An intent without
            // the extra, or with any other value, is ignored.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    notifyHeadsetState(false);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    notifyHeadsetState(true);
                }
            }
        }
    }

    private void registerHeadsetReceiver(Context context) {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, filter);
    }

    private void notifyHeadsetState(Boolean hasHeadset) {
        SipLogicApi.setEarphoneConnected(null, hasHeadset);
        if (listeners != null && listeners.size() > 0) {
            // Listeners run in the order they were added, on the main thread, because the receiver
            // was registered without a handler. The list is walked with a for-each loop, so a
            // callback must not add or remove listeners.
            for (HeadsetListener listener : listeners) {
                listener.onHeadsetStateChanged(hasHeadset);
            }
        }
    }
}
