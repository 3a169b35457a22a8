/*
 * Keeps the server addresses the app talks to. A bootstrap base address is fixed when the class
 * loads. A Config2 holds the api, upload, download, H5 and socket endpoints: it is loaded from
 * preferences, built from defaults when that fails, and replaced by a config request. fetchConfig
 * sends that request through HttpRequestHelper with this object as the callback. onResponse turns
 * a successful reply into a new Config2, stores it with its access time, pushes its trace and
 * upload-size values into SdkConfig and starts an upgrade check. The requesting flag and
 * accessTime stop a new request while one is pending or the last fetch is recent.
 */
package com.obdarex.core.config;

import android.os.Build;
import android.text.TextUtils;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.UserSession;
import com.obdarex.core.httprequest.HttpRequestCode;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.core.process.httpentity.ServerHttpResponseConfigCommonsEntity;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.core.upgrade.UpgradeManager;
import com.obdarex.core.upgrade.VersionUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.core.util.NetworkState;
import com.obdarex.sdk.SdkConfig;
import com.obdarex.sdk.http.HttpCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.withu.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求URL配置管理类，服务地址和端口从服务器获取并缓存。
 */
public class HttpConfigManager implements HttpCallback {

    private static HttpConfigManager instance;

    // 服务器基本配置信息
    // 正式环境0，测试环境1，开发环境2
    private static int environment = 0;
    private static String baseUrl;
    // The setting server_bootstrap_url (res/values/config.xml); when set, it replaces baseUrl.
    private static String bootstrapSetting;

    static {
        // Runs once at class load and needs CoreApplication already created, since it reads a
        // string resource. A non-empty setting wins over every environment address.
        if (environment == 0) {
            baseUrl = "https://cs.vendor.example";
        } else if (environment == 1) {
            baseUrl = "http://test-cs.vendor.example";
        } else if (environment == 2) {
            baseUrl = "https://dev-cs.vendor.example";
        }
        bootstrapSetting = CoreApplication.getInstance().getString(R.string.server_bootstrap_url);
        if (!TextUtils.isEmpty(bootstrapSetting)) {
            baseUrl = bootstrapSetting;
        }
    }

    /**
     * True from the moment a config request is sent until its reply or failure arrives;
     * shouldRefresh refuses a new request while it is set.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    // 服务地址配置和访问时间
    private Config2 config;
    /**
     * Milliseconds since the epoch at which the current config was stored, persisted next to it;
     * zero lets the next fetchConfig send at once.
     */
    private long accessTime;

    /**
     * Lazily creates the single instance under the class lock; the first call loads the cached
     * config from PreferenceStore.
     */
    public static HttpConfigManager getInstance() {
        synchronized (HttpConfigManager.class) {
            if (null == instance)
                instance = new HttpConfigManager();
        }
        return instance;
    }

    private HttpConfigManager() {
        accessTime = PreferenceStore.getInstance().getLong("key_httpconfig_accesstime", 0L);
        config = Config2.fromJson(PreferenceStore.getInstance().getString("key_httpconfig", ""));
        // A missing or unparsable stored config, or one without an H5 address, counts as no
        // config. saveConfig runs before the defaults are assigned, so it writes either an empty
        // string or the incomplete config with a zero time. The defaults then live in memory only
        // until a fetch succeeds.
        if (config == null || TextUtils.isEmpty(config.h5Url)) {
            accessTime = 0;
            saveConfig();
            config = createDefaultConfig();
        }
        // The trace flag reaches SdkConfig here and again on each update; uploadSize is pushed
        // only on update.
        SdkConfig.needHttpTrace = config.needHttpTrace;
    }

    /**
     * Built whenever no usable cached config exists. With the setting present, its one address
     * serves api, H5 and download, and uploads go to its /upload path. Otherwise the environment
     * picks fixed addresses, and environment 2 sets no ports list.
     */
    private static Config2 createDefaultConfig() {
        Config2 config = new Config2();
        if (!TextUtils.isEmpty(bootstrapSetting)) {
            // The setting's server also serves api, upload and download until its config is
            // fetched. No socket host or port is set, so no socket connects before that.
            config.requestUrl = config.downloadUrl = config.h5Url = baseUrl;
            config.uploadUrl = baseUrl + "/upload";
        } else if (environment == 0) {
            // final
            config.requestUrl = "https://api.vendor.example";
            config.uploadUrl = "https://upload.vendor.example/upload";
            config.downloadUrl = "https://download.vendor.example";
            config.h5Url = "https://www.vendor.example";
            config.socketId = "203.0.113.1";
            config.port = "8080";
            config.ports = "8001,8080";

        } else if (environment == 1) {
            // test
            config.requestUrl = "http://test-api.vendor.example";
            config.uploadUrl = "http://test-api.vendor.example/upload";
            config.downloadUrl = "http://test-api.vendor.example";
            config.h5Url = "http://test-api.vendor.example";
            config.socketId = "203.0.113.2";
            config.port = "8001";
            config.ports = "8001,14001";
        } else if (environment == 2) {
            // dev
            config.requestUrl = "http://dev-cs.vendor.example";
            config.uploadUrl = "http://192.168.100.104:8333/priest-upload/upload";
            config.downloadUrl = "http://192.168.100.104:8333/priest-upload";
            config.h5Url = "https://dev-api.vendor.example";

            config.socketId = "192.168.100.107";
            config.port = "8001";
        }
        return config;
    }

    /**
     * The null check always passes once the constructor has run, since it leaves config non-null.
     * The new config replaces the old one wholesale, so a field the reply left null stays null. A
     * non-positive uploadSize leaves the previous SdkConfig value in place. Saving last keeps the
     * stored copy and access time in step with memory.
     */
    private void updateConfig(Config2 config) {
        if (this.config != null) {
            accessTime = System.currentTimeMillis();
            this.config = config;
            SdkConfig.needHttpTrace = this.config.needHttpTrace;
            if (this.config.uploadSize > 0) {
                SdkConfig.uploadSize = this.config.uploadSize;
            }
            saveConfig();
        }
    }

    private void saveConfig() {
        PreferenceStore.getInstance().putValue("key_httpconfig_accesstime", accessTime);
        PreferenceStore.getInstance().putValue("key_httpconfig", config == null ? "" : config.toJson());
    }

    /**
     * With accessTime in milliseconds, 216000 means at least 216 seconds must pass: a config
     * stored at time T allows the next fetch from T+216000 on.
     */
    private boolean shouldRefresh() {
        return requesting.get() == false &&
               System.currentTimeMillis() - accessTime >= 216000L;
    }

    /**
     * Zeroing the time bypasses the age check, but a request already in flight still blocks a new
     * one.
     */
    public void refreshConfig() {
        accessTime = 0;
        fetchConfig();
    }

    public void fetchConfig() {
        // Does nothing when offline, while a request is pending, or while the config is younger
        // than the refresh interval. The flag is set before sending, so later calls are skipped
        // until onResponse or onFailure clears it.
        if (NetworkState.isAvailable() && shouldRefresh()) {
            requesting.set(true);

            // RequestConfig.buildUrl checks this code's ordinal to send the request to the base
            // address rather than the api address, and onResponse switches on it.
            ServerHttpRequestBaseEntity httpRequest = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_CONFIG_COMMONS.ordinal());

            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("os", "Android");
            requestParams.put("osVersion", Build.VERSION.RELEASE);
            requestParams.put("deviceId", UserSession.getInstance().getUid());
            requestParams.put("clientVersion", UserSession.getInstance().getName());
            requestParams.put("deviceType", UserSession.getInstance().getToken());

            requestParams.put("channelId", UserSession.getInstance().getAvatar());
            requestParams.put("version", UserSession.getInstance().getName());
            requestParams.put("gwVersion", UserSession.getInstance().getState());

            requestParams.put("versionCode", VersionUtils.getVersionCode(CoreApplication.getInstance()));
            requestParams.put("appCode", "withu");

            httpRequest.setRequestParams(requestParams);
            // A null pool is passed on to HttpManager unchanged; replies arrive in onResponse or
            // onFailure below.
            HttpRequestHelper.send(null, httpRequest, this);
        }
    }

    /**
     * Returns the setting server_bootstrap_url when one is set, else the environment's fixed
     * address; never a value from the fetched config.
     */
    public synchronized String getBaseUrl() {
        return HttpConfigManager.baseUrl;
    }

    /**
     * Returns the current config's api address, which RequestConfig.buildUrl puts in front of
     * every path except the config request's.
     */
    public synchronized String getApiUrl() {
        return config.requestUrl;
    }

    public synchronized String getUploadUrl() {
        return config.uploadUrl;
    }

    public synchronized String getDownloadUrl() {
        return config.downloadUrl;
    }

    public synchronized String getH5Url() {
        return config.h5Url;
    }

    public synchronized String getSocketId() {
        return config.socketId;
    }

    public synchronized String getPort() {
        return config.port;
    }

    /**
     * Returns the live Config2 itself, so changing its fields changes what the getters return,
     * though not the stored copy.
     */
    public synchronized Config2 getConfig() {
        return config;
    }

    /**
     * 收到回包信息
     *
     * @param response 服务器返回的数据
     */
    @Override
    public void onResponse(ServerHttpResponseBaseEntity response) {
        // Only the config request's code is handled; any other code reaching this callback is
        // ignored.
        switch (HttpRequestCode.fromOrdinal(response.getHttpRequestCode())) {
            case HTTPREQUESTCODE_CONFIG_COMMONS: {
                // A non-zero result code keeps the current config and only clears the flag, so
                // accessTime is unchanged and the next fetchConfig may retry at once.
                if (0 != response.getResultCode()) {
                    requesting.set(false);
                } else {
                    ServerHttpResponseConfigCommonsEntity httpRsp = (ServerHttpResponseConfigCommonsEntity) response;
                    // ports is not filled from the reply, so after a successful fetch it is null
                    // in memory and absent from the stored JSON.
                    Config2 c = new Config2();

                    c.downloadUrl = httpRsp.getDownloadServerUrl();
                    c.port = httpRsp.getChatServerPort();
                    c.requestUrl = httpRsp.getApiServerUrl();
                    c.h5Url = httpRsp.getH5ServerUrl();
                    c.socketId = httpRsp.getChatServerUrl();
                    c.uploadUrl = httpRsp.getUploadServerUrl();
                    c.needHttpTrace = httpRsp.isHttpTraceEnabled();
                    c.uploadSize = httpRsp.getUploadSize();
                    updateConfig(c);

                    Logger.e("devuser", "地址是" + c.socketId + "  " + c.port);

                    // 检查更新
                    UpgradeManager.getInstance().checkUpgrade(UpgradeManager.parseUpgradeInfo(httpRsp.getUpgradeInfo()));
                    requesting.set(false);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(ServerHttpRequestBaseEntity request, int resultcode, String resultstring, Exception e) {
        // Clearing the flag lets a later fetchConfig retry; the config and accessTime stay as they
        // were.
        requesting.set(false);
    }

    /**
     * Plain holder of the endpoints. Its JSON keys are shared by fromJson and toJson and must
     * match between the two.
     */
    public static class Config2 {
        public String uploadUrl;
        public String downloadUrl;
        public String requestUrl;
        public String h5Url;
        public String socketId;
        public String port;
        public String ports; // 多个端口，逗号分隔
        public boolean needHttpTrace;    // 是否开启httptrace
        public long uploadSize;  // 上传图片大小


        /**
         * Returns null for an empty string or for text that is not a JSON object. A missing key
         * yields an empty string, false or zero, so a partial object still parses and the
         * constructor's empty-H5 check catches it.
         */
        public static Config2 fromJson(String json) {
            Config2 config = null;
            if (!TextUtils.isEmpty(json)) {
                config = new Config2();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    config.uploadUrl = jsonObject.optString("upload_httpurl");
                    config.downloadUrl = jsonObject.optString("download_httpurl");
                    config.requestUrl = jsonObject.optString("request_httpurl");
                    config.h5Url = jsonObject.optString("h5_httpurl");
                    config.socketId = jsonObject.optString("socketid");
                    config.port = jsonObject.optString("port");
                    config.ports = jsonObject.optString("ports");
                    config.needHttpTrace = jsonObject.optBoolean("need_httptrace");
                    config.uploadSize = jsonObject.optLong("upload_size");
                } catch (JSONException e) {
                    config = null;
                }
            }
            return config;
        }

        /**
         * JSONObject.put drops a null field, so fromJson reads it back as an empty string rather
         * than null. Returns null only if a put throws.
         */
        public String toJson() {
            String json = null;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("upload_httpurl", uploadUrl);
                jsonObject.put("download_httpurl", downloadUrl);
                jsonObject.put("request_httpurl", requestUrl);
                jsonObject.put("h5_httpurl", h5Url);
                jsonObject.put("socketid", socketId);
                jsonObject.put("port", port);
                jsonObject.put("ports", ports);
                jsonObject.put("need_httptrace", needHttpTrace);
                jsonObject.put("upload_size", uploadSize);
                json = jsonObject.toString();
            } catch (JSONException e) {
            }
            return json;
        }
    }

}
