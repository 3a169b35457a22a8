/*
 * Application object that does its setup only in the process whose name matches the package name.
 * There it starts crash reporting, DNS preloading, image loading, notification clearing and
 * event-bus registration, and creates several singletons eagerly. It keeps a static instance, a
 * list of activities for finishAllActivities, and screen sizes read once and cached. As a network
 * listener it shows a toast when the connection is lost and flushes a DNS cache when the connected
 * state value changes. On a TextNotice while a user is logged in, it clears that user, finishes
 * the tracked activities and opens SendSmsActivity with the notice text.
 */
package com.obdarex.withu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.provider.LoginUserDbWriter;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessBus;
import com.obdarex.core.process.event.TextNotice;
import com.obdarex.core.receiver.NetworkMonitorReceiver;
import com.obdarex.sdk.SdkConfig;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.NetworkUtils;
import com.obdarex.withu.activity.SendSmsActivity;
import com.obdarex.withu.fresco.FrescoConfig;
import com.obdarex.withu.fresco.SimpleDraweeView;
import com.obdarex.withu.imageloader.util.RegionImageDecoder;
import com.obdarex.withu.live.chat.RtmpPublishManager;
import com.obdarex.withu.push.PushManager;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.DeviceInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.voip.refactor.MVoipManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sina.util.dnscache.DNSCache;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Application object that also listens for network state changes and, once registered on
 * ProcessBus, receives TextNotice events.
 */
public class QinJianApplication extends CoreApplication implements NetworkMonitorReceiver.NetworkStateListener {

    private static final String TAG = QinJianApplication.class.getSimpleName();

    /**
     * Assigned at the top of onCreate, in every process.
     */
    private static QinJianApplication instance;
    /**
     * A cached value of 0 means the size has not been read yet.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int statusBarHeight = 0;
    private int reserved1 = 0;
    private int reserved2 = 0;
    private float reserved3 = 0;

    public static QinJianApplication getInstance() {
        return instance;
    }

    /**
     * Created only in the main-process branch of onCreate; in other processes it stays null.
     */
    private List<Activity> activities;

    /**
     * The text of the user's own QR code, once known; the scanner's "my QR code" shows it.
     */
    public String qrcode;

    /**
     * Set only when Logger.DEBUG is true; otherwise getRefWatcher returns null.
     */
    private RefWatcher refWatcher;

    public static RefWatcher getRefWatcher(Context context) {
        // The cast requires a context belonging to this application.
        QinJianApplication application = (QinJianApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes held in secondary dex files can
        // be loaded during onCreate.
        MultiDex.install(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Compares the package name with the name returned for the current pid; every step below
        // runs only in the main process.
        if (TextUtils.equals(getPackageName(), getProcessName(android.os.Process.myPid()))) {
            // Crash reporting starts before any other setup step.
            initCrashReport();
            SdkConfig.application = this;
            DNSCache.Init(getApplicationContext());
            DNSCache.getInstance().preLoadDomains(new String[]{
                    "cs.service.example",
                    "download.service.example",
                    "upload.service.example",
                    "api.service.example"
            });

            DeviceInfo.getInstance().reportDeviceInfo();
            activities = new ArrayList<>();
            NetworkMonitorReceiver.addListener(this);
            initComponents();

            if (Logger.DEBUG) {
                refWatcher = LeakCanary.install(this);
            }
            SdkConfig.releaseMode = !Logger.DEBUG;
            SdkConfig.debugMode = Logger.DEBUG;
            initImageLoader(this);
            // Fresco must be initialized first, because SimpleDraweeView takes its controller
            // builder supplier from Fresco.
            Fresco.initialize(this, FrescoConfig.getConfig(getApplicationContext()));
            SimpleDraweeView.initialize(Fresco.getDraweeControllerBuilderSupplier());
            try {
                // Clears any notifications still showing; a failure is printed and setup
                // continues.
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Registration makes ProcessBus deliver TextNotice events to onEvent.
            ProcessBus.getBus().register(this);
            MobclickAgent.setDebugMode(false);
            // These getInstance calls only create the singletons early; the results are discarded.
            MVoipManager.getInstance();
            PushManager.getInstance();
            RtmpPublishManager.getInstance().addDnsHosts();
        }
    }

    private void initCrashReport() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplicationContext());
        userStrategy.setAppVersion(AppUtils.getAppVersionName());
        userStrategy.setEnableANRCrashMonitor(true);
        // Bugly waits 10 * 1000 = 10000 ms before reporting, with ANR monitoring turned on.
        userStrategy.setAppReportDelay(10 * 1000);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, userStrategy);
    }

    private void initComponents() {
        initSdk();
    }

    private void initSdk() {
        FileUtils.init(getApplicationContext());
    }

    public int getScreenWidth() {
        // The size is read once and cached; since only 0 triggers a read, later changes such as
        // rotation are not picked up.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) getSystemService(
                    Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
        }

        return screenWidth;
    }

    public int getScreenHeight() {
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) getSystemService(
                    Context.WINDOW_SERVICE);
            screenHeight = wm.getDefaultDisplay().getHeight();
        }

        return screenHeight;
    }

    public int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            //获取status_bar_height资源的ID
            try {
                // Reads the status_bar_height resource id from the internal dimen class by
                // reflection; on failure the value stays 0 and the lookup is retried on the next
                // call.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        // finish() does not remove entries from the list; it shrinks only through removeActivity.
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
    }

    public void initImageLoader(Context context) {
        // Loader threads run at Thread.NORM_PRIORITY - 2 = 3, the newest requests are served first
        // (LIFO), 30% of memory is used for the cache, and disk cache files are named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(30)
                .imageDecoder(new RegionImageDecoder(false, this))
                .build();
        ImageLoader.getInstance().init(config);
    }

    private boolean ready = false;
    /**
     * The last state other than -1, starting at 0.
     */
    private int networkState;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void onNetworkStateChanged(int state) {
        Logger.log(TAG, "断开网络:" + state);
        // A state of -1 means disconnected; the toast shows only if NetworkUtils also reports no
        // connection.
        if (-1 == state) {
            Logger.log(TAG, "断开网络");
            if (!NetworkUtils.isConnected(this)) {//网络断开了,提示
                ToastUtils.show(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
            }
        } else {
            // Example: a first state of 0 matches the initial value and does not flush, while a
            // change from 1 to 2 flushes once.
            if (networkState != state) {
                RtmpPublishManager.getInstance().flushDnsCache();
            }
            networkState = state;
            Logger.log(TAG, "断开网络后重连");
        }
    }

    public void onEvent(TextNotice unRegisterStartNewTaskEvent) {
        // Does nothing unless a user is logged in; the stored user is cleared before the
        // activities finish and SendSmsActivity starts with code 2 and the notice text.
        if (LoginUserManager.getInstance().isLoggedIn()) {
            LoginUserDbWriter.clearUser();
            getInstance().finishAllActivities();
            SendSmsActivity.start(getInstance(), 2, unRegisterStartNewTaskEvent.getText());
        }
    }
}
