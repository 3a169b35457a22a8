/*
 * Keeps the one running Application in a static field so other classes can reach a Context without
 * being handed one, and does one-time setup only in the app's main process. onCreate stores the
 * instance first and then looks up the current process's name through getProcessName. Only when
 * that name equals the package name does it register the network monitor and load the SQLCipher
 * native libraries.
 */
package com.obdarex.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.stetho.Stetho;
import com.obdarex.core.receiver.NetworkMonitorReceiver;
import com.obdarex.sdk.SdkConfig;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 核心库使用的Application
 * 便与获取上下文
 */
public class CoreApplication extends Application {

    private static CoreApplication instance = null;

    public static CoreApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the process check, so getInstance and getContext return this object in
        // every process of the app, not only the main one.
        instance = this;
        // Every process of the app runs onCreate, and this match limits setup to the process named
        // after the package; when getProcessName returns null, TextUtils.equals is false and setup
        // is skipped.
        if (TextUtils.equals(getPackageName(), getProcessName(android.os.Process.myPid()))) {
            SdkConfig.debug = false;

            //注册网络状态监听
            NetworkMonitorReceiver.register(this);

            //初始化sqlcipher数据库
            SQLiteDatabase.loadLibs(this.getApplicationContext());

            //数据库监控
            if (SdkConfig.debug) {
                Stetho.initializeWithDefaults(this);
            }
        }
    }

    /**
     * 获取当前进程名字
     *
     * @param pid
     * @return
     */
    protected String getProcessName(int pid) {
        // Scans the running processes for the given pid and returns its name, or null when the
        // list is null or has no entry with that pid.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        if (appProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

}
