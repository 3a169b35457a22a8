/*
 * Turns system close-dialogs broadcasts into onDialogClosed callbacks, but only when the reason is
 * the Home key or the recent-apps screen. Like the headset monitor, it is a lazily built singleton
 * over the application context whose constructor registers the receiver. Listeners are kept in a
 * duplicate-free list. The receiver is held in a static field.
 */
package com.obdarex.withu.voip.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdarex.withu.QinJianApplication;

import java.util.ArrayList;
import java.util.List;

public class SystemDialogMonitor {
    private static SystemDialogMonitor instance;
    private final Context context;

    public static SystemDialogMonitor getInstance() {
        if (instance == null) {
            instance = new SystemDialogMonitor(QinJianApplication.getInstance());
        }
        return instance;
    }

    private List<SystemDialogListener> listeners = new ArrayList<>();
    //对话框
    private static CloseDialogReceiver receiver = null;

    private SystemDialogMonitor(Context context) {
        this.context = context;
        registerReceiver(context);
    }

    public void addListener(SystemDialogListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SystemDialogListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface SystemDialogListener {
        void onDialogClosed();
    }

    /**
     * This is an inner class so that it can reach the enclosing monitor's listener list.
     */
    class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action, so the action is non-null here.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Only "homekey" and "recentapps" notify listeners. "lock", "assist", a missing
                // reason and any other value produce no callback.
                if ("homekey".equals(reason)) {
                    notifyListeners();
                } else if ("recentapps".equals(reason)) {
                    notifyListeners();
                } else if ("lock".equals(reason)) {
                    // 锁屏不处理
                } else if ("assist".equals(reason)) {
                    // 语音助手不处理
                }
            }
        }

        private void notifyListeners() {
            if (listeners != null && listeners.size() > 0) {
                // The list is walked with a for-each loop, so onDialogClosed must not add or
                // remove listeners.
                for (SystemDialogListener listener : listeners) {
                    listener.onDialogClosed();
                }
            }
        }
    }

    private void registerReceiver(Context context) {
        receiver = new CloseDialogReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receiver, filter);
    }
}
