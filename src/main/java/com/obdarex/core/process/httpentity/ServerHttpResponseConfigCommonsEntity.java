/*
 * Parses the common configuration response: server URLs and ports, an upload size limit, a trace
 * switch and upgrade details. parseHttpEntity reads the whole body and logs it. It then sets the
 * result code from "c" and the message from "m", and fills the fields only when the code is 0 and
 * a "d" object is present. On a new instance, the getters return null, 0 or false when the parse
 * failed or the reply carried no data.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.upgrade.model.UpgradeInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseConfigCommonsEntity extends ServerHttpResponseBaseEntity {

    private String upgradeDetails;
    private String apiServerUrl;
    private int upgradeType;
    private String chatServerPort;
    private String chatServerPorts;
    private String downloadServerUrl;
    private String h5ServerUrl;
    private boolean popup;
    private String uploadServerUrl;
    private String currentVersion;
    private String chatServerUrl;
    private boolean httpTraceEnabled;
    private long uploadSize;

    /**
     * Created only on a successful parse that has data, so on a new instance getUpgradeInfo
     * returns null otherwise.
     */
    private UpgradeInfo upgradeInfo;

    public ServerHttpResponseConfigCommonsEntity(int type) {
        super(type);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // string() reads the whole body and closes it, so the body can be consumed only once.
            // A read failure lands in the IOException branch.
            String produce = responseBody.string();
            Logger.log(TAG, produce);
            JSONObject rootJsonObject = new JSONObject(produce);

            // A missing "c" gives 0, which counts as success here.
            mResultCode = rootJsonObject.optInt("c");
            mResultMsg = JsonUtils.getString(rootJsonObject, "m");

            if (mResultCode == 0) {
                JSONObject d = rootJsonObject.optJSONObject("d");
                if (d != null) {
                    upgradeDetails = JsonUtils.getString(d, "upgradeDetails");
                    apiServerUrl = JsonUtils.getString(d, "apiServerUrl");
                    upgradeType = d.optInt("upgradeType");
                    chatServerPort = JsonUtils.getString(d, "chatServerPort");
                    chatServerPorts = JsonUtils.getString(d, "chatServerPorts");
                    downloadServerUrl = JsonUtils.getString(d, "downloadServerUrl");
                    h5ServerUrl = JsonUtils.getString(d, "h5ServerUrl");
                    popup = d.optBoolean("popup");
                    uploadServerUrl = JsonUtils.getString(d, "uploadServerUrl");
                    chatServerUrl = JsonUtils.getString(d, "chatServerUrl");
                    currentVersion = JsonUtils.getString(d, "currentVersion");
                    // httpTraceEnabled lives in the nested dynamicConfigMap; without that object
                    // the flag stays false.
                    JSONObject config = d.optJSONObject("dynamicConfigMap");
                    if (config != null) {
                        httpTraceEnabled = config.optBoolean("httpTraceEnabled");
                    }

                    // uploadSize is 0 when upload_size is absent.
                    uploadSize = d.optLong("upload_size");

                    // All upgrade values come from the same flat d object as the server URLs, not
                    // from a nested object. A fresh UpgradeInfo replaces any earlier one on each
                    // successful parse.
                    upgradeInfo = new UpgradeInfo();
                    upgradeInfo.setUpgradeFlag(d.optInt("upgradeFlag"));
                    upgradeInfo.setUpgradePolicy(d.optInt("upgradePolicy"));
                    upgradeInfo.setUpgradeInfo(JsonUtils.getString(d, "upgradeInfo"));
                    upgradeInfo.setAppVersion(JsonUtils.getString(d, "appVersion"));
                    upgradeInfo.setVersionCode(d.optInt("versionCode"));
                    upgradeInfo.setDeltaMd5(JsonUtils.getString(d, "deltaMd5"));
                    upgradeInfo.setDeltaPackageUrl(JsonUtils.getString(d, "deltaPackageUrl"));
                    upgradeInfo.setFullMd5(JsonUtils.getString(d, "fullMd5"));
                    upgradeInfo.setFullPackageUrl(JsonUtils.getString(d, "fullPackageUrl"));
                    upgradeInfo.setFullPackageSize(d.optLong("fullPackageSize"));
                    upgradeInfo.setMarketingChannelId(JsonUtils.getString(d, "marketingChannelId"));
                }
            }
        } catch (JSONException e) {
            // Any read or parse failure sets the code to 1000. For a body that is not JSON, this
            // happens before "c" and "m" are read, so the message and the fields keep whatever the
            // object held already.
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public String getApiServerUrl() {
        return apiServerUrl;
    }

    public String getChatServerPort() {
        return chatServerPort;
    }

    public String getDownloadServerUrl() {
        return downloadServerUrl;
    }

    public String getUploadServerUrl() {
        return uploadServerUrl;
    }

    public String getChatServerUrl() {
        return chatServerUrl;
    }

    public boolean isHttpTraceEnabled() {
        return httpTraceEnabled;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public String getH5ServerUrl() {
        return h5ServerUrl;
    }
}
