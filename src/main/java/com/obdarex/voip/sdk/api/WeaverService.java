/*
 * Stand-in for the VoIP SDK's service entry. The maker's engine is native code that signs in to a
 * call server over SIP; none of that exists here. This stand-in keeps the listeners, carries out
 * the requests the app dispatches on the main thread (the engine's thread here), signs the user in
 * whenever the device has a network and out when the network goes, and hands calls to EngineLoader.
 */
package com.obdarex.voip.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.obdarex.voip.sdk.EngineSdkEngineState;
import com.obdarex.voip.sdk.interfaces.WeaverCallStateListener;
import com.obdarex.voip.sdk.interfaces.WeaverEngineListener;
import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.interfaces.WeaverUserSipStatusListener;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.model.WeaverRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeaverService {

    private static WeaverService instance;

    private final List<WeaverUserSipStatusListener> userStatusListeners = new CopyOnWriteArrayList<>();
    private final List<WeaverCallStateListener> callStateListeners = new CopyOnWriteArrayList<>();
    private final List<WeaverEngineListener> engineStateListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context context;
    private int ringtoneRes;
    private String accountId;
    private int sipStatus;
    /** The network going away signs the user out; its return signs the account back in. */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isNetworkAvailable() && sipStatus != 0) {
                setSipStatus(0);
            } else if (accountId != null && sipStatus == 0 && isNetworkAvailable()) {
                setSipStatus(1);
            }
        }
    };

    public static synchronized WeaverService getInstance() {
        if (instance == null) {
            instance = new WeaverService();
        }
        return instance;
    }

    public void registerUserStatusListener(WeaverUserSipStatusListener listener) {
        if (!userStatusListeners.contains(listener)) {
            userStatusListeners.add(listener);
        }
    }

    public void registerCallStateListener(WeaverCallStateListener listener) {
        if (!callStateListeners.contains(listener)) {
            callStateListeners.add(listener);
        }
    }

    public void registerEngineStateListener(WeaverEngineListener listener) {
        if (!engineStateListeners.contains(listener)) {
            engineStateListeners.add(listener);
        }
    }

    /**
     * Starts the engine for the signed-in app user; it reports ES_STATE_ON_ENGINE_INITIALIZED when
     * ready. ringtoneRes is the raw resource rung for calls.
     */
    public void initSdkBundledSip(Context context, WeaverConstants.WeaverServerType serverType, String accessToken,
            String proxyAddress, String domain, int ringtoneRes, final WeaverRequestListener listener) {
        this.ringtoneRes = ringtoneRes;
        if (this.context != context.getApplicationContext()) {
            this.context = context.getApplicationContext();
            this.context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (WeaverEngineListener engineListener : engineStateListeners) {
                    engineListener.onEngineStateChange(EngineSdkEngineState.ES_STATE_ON_ENGINE_INITIALIZED);
                }
                if (listener != null) {
                    listener.onRequestFinshed(null);
                }
            }
        });
    }

    /**
     * Carries the request out on the engine's thread, later, then tells its listener.
     */
    public void dispatchRequest(final WeaverRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.execute();
                if (request.getListener() != null) {
                    request.getListener().onRequestFinshed(request);
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public int getRingtoneRes() {
        return ringtoneRes;
    }

    /** The account signed in to the call service, or null. */
    public String getAccountId() {
        return accountId;
    }

    /**
     * Signs the account in when the engine has been started and the device has a network; the
     * status listeners hear 1 or 0.
     */
    public void signIn(String accountId) {
        if (context != null && isNetworkAvailable()) {
            this.accountId = accountId;
            setSipStatus(1);
        } else {
            setSipStatus(0);
        }
    }

    public void signOut() {
        accountId = null;
        setSipStatus(0);
    }

    /** Tells the call state listeners of the call's current state. */
    public void notifyCallState(CallInfo callInfo) {
        for (WeaverCallStateListener listener : callStateListeners) {
            listener.onCallStateChange(callInfo, callInfo.getCallState().swigValue());
        }
    }

    private void setSipStatus(int status) {
        sipStatus = status;
        for (WeaverUserSipStatusListener listener : userStatusListeners) {
            listener.onStatusChange(status);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
