/*
 * Keeps one process-wide tracker that reads app identity from DeviceInfo, stores a device id and a
 * first-session flag in SharedPreferences, and counts session time in seconds. init builds it
 * once; getInstance returns null until then. Construction also creates the ReportSender and
 * installs CrashHandler with the values known at that moment.
 */
package com.obdarex.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.util.Base64Encoder;
import com.obdarex.util.DeviceInfo;

@SuppressLint({"SimpleDateFormat"})
public class SessionTracker {
    private static final DateFormat timestampFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss");
    private static SessionTracker instance = null;

    static {
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private Context context;
    private SharedPreferences prefs;
    private String appId;
    private String appVersion;
    private String appToken;
    private String channel;

    private Boolean isFirstSession;

    private String userId;

    private String deviceId;

    private ReportSender reporter;

    private long sessionStartTime;
    private long sessionDuration;

    private String lastEvent;
    private Integer sessionCount;
    private String separator;
    private Long lastSessionId;
    private Boolean enabled;

    private long createdTime;
    private long resumedTime;

    private SessionTracker(Context context) {
        appVersion = "";
        lastEvent = "Start";
        sessionCount = 0;
        separator = "~";
        lastSessionId = 0L;
        enabled = true;
        // Must be non-null before loadDeviceId runs, because saveSessionPrefs unboxes it.
        isFirstSession = false;

        createdTime = 0L;
        resumedTime = 0L;
        sessionStartTime = 0L;
        sessionDuration = 0L;

        this.context = context;

        // DeviceInfo is initialised before any of its getters below are read.
        DeviceInfo.init(context);
        appId = DeviceInfo.getAppId();
        appToken = DeviceInfo.getAppToken();
        channel = normalizeValue(DeviceInfo.getAppChannel() == null ? "Default"
                : DeviceInfo.getAppChannel());
        reporter = createReporter();

        // The file name includes appId, so each app id keeps its own stored device id; mode 0 is
        // private.
        prefs = context
                .getSharedPreferences("com.com.obdarex.android.ObdarexMASDKAPI_"
                        + appId, 0);

        loadDeviceId();

        createdTime = System.currentTimeMillis();
        resumedTime = System.currentTimeMillis();

        appVersion = normalizeValue(DeviceInfo.getAppVersionName() == null ? "Unknown"
                : DeviceInfo.getAppVersionName());

        // Done last so appVersion and deviceId are already set; userId is still null here, so
        // crash reports carry "Unknown" as uId.
        setupCrashHandler();
    }

    public static synchronized void init(Context context) {
        // The singleton keeps the application context rather than the caller's Activity; calls
        // after the first are ignored.
        context = context.getApplicationContext();
        if (instance == null)
            instance = new SessionTracker(context);
    }

    public static SessionTracker getInstance() {
        return instance;
    }

    public void startSession() {
        // Timing starts only when no session is open, so repeated calls keep the first start time.
        if (sessionStartTime == 0L)
            sessionStartTime = System.currentTimeMillis();
    }

    public void endSession() {
        if (sessionStartTime != 0L) {
            long now = System.currentTimeMillis();

            // Whole seconds are added and the remainder is dropped: a 2,500 ms session adds 2, and
            // totals accumulate across sessions.
            sessionDuration += (now - sessionStartTime) / 1000;
            sessionStartTime = 0L;
        }
    }

    private void setupCrashHandler() {
        // The previous default is captured before it is replaced, so CrashHandler can fall back to
        // it.
        Thread.UncaughtExceptionHandler origHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        CrashHandler crashHandler = CrashHandler.getInstance();
        JSONObject appInfo;
        try {
            appInfo = createAppInfo();
        } catch (JSONException e) {
            Log.e("AnalyticsSdkApi", "Exception in catchExceptions. ", e);
            appInfo = null;
        }

        crashHandler.configure(context.getApplicationContext(), reporter,
                origHandler, appInfo, userId, appVersion, deviceId);

        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    private JSONObject createAppInfo() throws JSONException {
        JSONObject appInfo = new JSONObject();
        appInfo.put("appId", appId);
        appInfo.put("appToken", appToken);

        return appInfo;
    }

    private void loadDeviceId() {
        deviceId = prefs.getString("userDeviceUniqueId", null);

        if (deviceId == null) {
            deviceId = DeviceInfo.getDeviceIdentifier();
            // The generated id is saved at once, so later launches reuse it.
            saveSessionPrefs();
        }

        String isFirstSessionStr = prefs.getString("firstSession", null);

        if (isFirstSessionStr == null) {
            // An absent flag means nothing was saved before; saving writes "yes", so on later
            // launches isFirstSession stays false.
            isFirstSession = true;
            saveSessionPrefs();
        }
    }

    private void saveSessionPrefs() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("userDeviceUniqueId", deviceId);
        if (isFirstSession.booleanValue()) {
            ed.putString("firstSession", "yes");
        }
        // commit writes synchronously, so the values are stored before construction continues.
        ed.commit();
    }

    private ReportSender createReporter() {
        return ReportSender.create(context);
    }

    private String normalizeValue(String value) {
        return Base64Encoder.encodeString(value);
    }
}
