/*
 * Builds a device identifier from telephony, SIM, Wi-Fi and settings data, trying the sources in a
 * fixed order and prefixing the result with the name of its source. reportDeviceInfo stores it in
 * the shared UserSession together with the app version and channel id. getInstance creates its
 * single instance on the first call.
 */
package com.obdarex.withu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obdarex.core.util.Logger;
import com.obdarex.core.UserSession;
import com.obdarex.core.util.ChannelUtils;
import com.obdarex.withu.QinJianApplication;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    
    private static DeviceInfo instance = null;
    
    private DeviceInfo() {
    }
    
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        
        return instance;
    }
    
    @SuppressLint("NewApi")
    public static String getUniqueId(Context context) {
        String uniqueId = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        // IMEI
        String devImei = "IMEI" + tm.getDeviceId();
        // The id needs more than five characters after the IMEI prefix, and then a numeric value
        // other than zero.
        if (tm.getDeviceId() != null && devImei.length() > "IMEI".length() + 5) {
            long imei = 0;
            try {
                // A non-numeric id throws here and leaves imei at 0, so the SIM serial and the
                // later sources are tried instead.
                imei = Long.valueOf(tm.getDeviceId());
            } catch (Exception e) {
                Logger.e("WithU", "", e);
            }
            
            if (0 != imei) {
                uniqueId = devImei;
                // 前5个字符为同一数字时视为非法
                Pattern IL_PATTERN = Pattern.compile("([\\d])\\1{4}");
                // Checks the first five digits, so an id starting 00000 or 11111 is rejected. Once
                // a nonzero numeric IMEI is found, the method returns here without trying the
                // other sources, and returns null when the id was rejected.
                Matcher m = IL_PATTERN.matcher(devImei.substring("IMEI".length(), "IMEI".length() + 5));
                if (m.find()) {
                    uniqueId = null;
                }
                return uniqueId;
            }
        }
        
        // ICCID：SIM卡序列号
        uniqueId = "ICCID" + tm.getSimSerialNumber();
        // The fallbacks run in order: SIM serial (ICCID), subscriber id (IMSI), Wi-Fi MAC, a UUID
        // built from hashes, then a random UUID.
        if (tm.getSimSerialNumber() == null || uniqueId.length() <= "ICCID".length()) {
            // IMSI
            uniqueId = "IMSI" + tm.getSubscriberId();
            if (tm.getSubscriberId() == null || uniqueId.length() <= "IMSI".length()) {
                // WiFi的MAC地址
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm.getConnectionInfo();
                String mac = info.getMacAddress();
                if (mac != null && mac.length() > 0) {
                    uniqueId = "MAC" + mac;
                } else {
                    // 安卓id
                    String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    
                    // 本机手机号码
                    String phoneNumber = tm.getLine1Number();
                    
                    if (phoneNumber != null && phoneNumber.length() > 0) {
                        // The high 64 bits of the UUID are the Android id's hash. The low 64 bits
                        // combine the IMEI string's hash, shifted into the upper 32 bits, with the
                        // phone number's hash.
                        uniqueId = "MSISDN" + new UUID(androidId.hashCode(),
                                (long) devImei.hashCode() << 32 | phoneNumber.hashCode()).toString();
                    } else {
                        // 随机UUID
                        String uuid = UUID.randomUUID().toString();
                        if (uuid.length() > 0) {
                            uniqueId = "UUID" + uuid;
                        } else {
                            uniqueId = null;
                        }
                    }
                }
            }
        }
        
        return uniqueId;
    }
    
    private static String getAppVersion() {
        String version = "";
        try {
            PackageInfo pi = QinJianApplication.getInstance().getPackageManager()
                    .getPackageInfo(QinJianApplication.getInstance().getPackageName(), 0);
            // Any lookup failure is swallowed and leaves the empty string.
            version = pi.versionName;
        } catch (Exception e) {
            
        }
        
        return version;
    }
    
    private static String getChannelId() {
        return ChannelUtils.getChannelId(QinJianApplication.getInstance());
    }
    
    public void reportDeviceInfo() {
        // The session fields hold device data here: uid gets the device id, name the app version
        // and avatar the channel id. token and state are fixed at "1" and 4.
        UserSession.getInstance().setUid(getUniqueId(QinJianApplication.getInstance()));
        UserSession.getInstance().setName(getAppVersion());
        UserSession.getInstance().setAvatar(getChannelId());
        UserSession.getInstance().setToken("1");
        UserSession.getInstance().setState(4);
    }
    
}
