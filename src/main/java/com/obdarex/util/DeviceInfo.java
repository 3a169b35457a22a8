/*
 * Collects app and device properties through static methods that share state set by init. init
 * must run first: it stores the context and fills the display metrics, version fields, application
 * meta-data and feature flags. Before that, getDeviceIdentifier, getCarrierName and buildInfoJson
 * throw NullPointerException on the null context or metrics, while the meta-data getters catch the
 * failure and return their defaults. getDeviceIdentifier tries phone, SIM, Wi-Fi and generated
 * identifiers in a fixed order and returns the first usable one. buildInfoJson combines carrier,
 * build, screen and locale data into one JSON object.
 */
package com.obdarex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	private static Context context = null;
	private static String versionName;
	private static Integer versionCode;
	private static DisplayMetrics displayMetrics;
	private static Boolean hasNfcFeature;
	private static Boolean hasTelephonyFeature;

	private static ApplicationInfo appInfo =null;

	/********* GET APPLICATION PROPERTY ***************/
	public static String getAppId() {
		String stringValue = "YOUR_APP_ID";
		try {
			Object value = appInfo.metaData.get("MA_APP_ID");
			if(value != null && !"".equals(value)) {
				stringValue = String.valueOf(value);
			}
		} catch (Exception e) {
			Log.w("ExampleMASDKAPI", "Failed to get App Id!");
		}
		return stringValue;
	}

	public static String getAppToken() {
		String stringValue = "YOUR_APP_TOKEN";
		try {
			Object value = appInfo.metaData.get("MA_APP_TOKEN");
			if(value != null && !"".equals(value)) {
				stringValue = String.valueOf(value);
			}
		} catch (Exception e) {
			Log.w("ExampleMASDKAPI", "Failed to get App TOKEN!");
		}
		return stringValue;
	}

	/**
	 * Same lookup as the id and token getters, but it falls back to "Default".
	 */
	public static String getAppChannel() {
		String stringValue = "Default";
		try {
			Object value = appInfo.metaData.get("QINJIAN_APP_CHANNEL");
			if(value != null && !"".equals(value)) {
				stringValue = String.valueOf(value);
			}
		} catch (Exception e) {
			Log.w("ExampleMASDKAPI", "Failed to get appChannel name!");
		}
		return stringValue;
	}
	/********* GET VERSION PROPERTY ***************/
	public static String getAppVersionName()
	{
		return versionName;
	}

	public static DisplayMetrics getDisplayMetrics()
	{
		return displayMetrics;
	}

	/********* GET DEVICE ID PROPERTY ***************/
	public static String getDeviceIdentifier()
	{
		String devID = null;

		TelephonyManager telMgr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

		String base = "IMEI";
		// String concatenation turns a null id into "IMEInull", so the check below tests
		// getDeviceId for null directly instead of relying on length.
		devID = base + telMgr.getDeviceId();
		String imeiID = devID;

		// The id must have more than five characters after the prefix; for "12345", "IMEI12345"
		// has length 9, which is not above 9, so it is skipped.
		if (telMgr.getDeviceId() == null || devID.length() <= base.length() +5)
		{
			//IMEI missing or too short
		} else {
			long deviceIdNumber = 0;
			try {
				// Long.valueOf throws on non-digits, which leaves 0 and moves the search on to the
				// ICCID.
				deviceIdNumber = Long.valueOf(telMgr.getDeviceId());
			} catch (Exception e)
			{
				deviceIdNumber = 0;
			}
			if (deviceIdNumber == 0) {
				//IMEI not numeric or zero
			} else {
				//reject five repeated digits
				String regexp = "([\\d])\\1{4}";
				// Only the first five characters after the prefix are checked; for "00000..." the
				// pattern matches and null is returned at once, without trying the other sources.
				String simSerialCode = devID.substring(base.length(), base.length() + 5);
				Pattern p = Pattern.compile(regexp);
				Matcher m = p.matcher(simSerialCode);
				if (m.find()) {
					return null;
				} else {
					return devID;
				}
			}
		}

		base = "ICCID";
		devID = base + telMgr.getSimSerialNumber();
		// Only a null or empty serial is rejected; the length rule used for the IMEI does not
		// apply here.
		if (telMgr.getSimSerialNumber() == null || devID.length() <= base.length()) {
			//ICCID missing
		} else {
			return devID;
		}

		base = "IMSI";
		devID = base + telMgr.getSubscriberId();
		if (telMgr.getSubscriberId() == null || devID.length() <= base.length()) {
			//IMSI missing
		} else {
			return devID;
		}

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();

		base = "MAC";
		devID = wInfo.getMacAddress();

		if (devID != null && devID.length() > 0) {
			return	base + devID;
		} else {
			base = "MSISDN";
			//System ID
			String androidID = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			//MSISDN
			String lineNumber = telMgr.getLine1Number();
			if (lineNumber != null && lineNumber.length() > 0) {
				//UUID built from System ID, IMEI and MSISDN
				UUID deviceUuid = new UUID(androidID.hashCode(), ((long) imeiID.hashCode()) << 32 | lineNumber.hashCode());
				devID = deviceUuid.toString();
				return base + devID;
			}
		}

		//no phone number, use a random UUID
		UUID devUUID = UUID.randomUUID();
		String BASE = "UUID";
		devID = devUUID.toString();
		if (devID.length() > 0) {
			return  BASE + devID;
		}

		return null;
	}

	public static String getCarrierName()
	{
		// Returns null only when the telephony service itself is unavailable.
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE));
		return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
	}

	/**
	 * Needs init to have run, because the screen fields read displayMetrics.
	 */
	public static JSONObject buildInfoJson() throws JSONException {
		JSONObject deviceInfomation = new JSONObject();

		deviceInfomation.put("platform", 1);
		deviceInfomation.put("version", Build.VERSION.RELEASE == null ? "Unknown" : Build.VERSION.RELEASE);

		String carrier = getCarrierName();
		deviceInfomation.put("carrier", carrier == null ? "Unknown" : carrier);
		deviceInfomation.put("vendor", Build.BRAND == null ? "Unknown" : Build.BRAND.toUpperCase());
		deviceInfomation.put("model", Build.MODEL == null ? "Unknown" : Build.MODEL);

		DisplayMetrics displayMetrics = getDisplayMetrics();
		deviceInfomation.put("screen_h", displayMetrics.heightPixels);
		deviceInfomation.put("screen_w", displayMetrics.widthPixels);
		// Pixels divided by dots per inch gives inches per side, and the diagonal follows from
		// Pythagoras: 1080 px at 400 xdpi is 2.7 and 1920 px at 400 ydpi is 4.8, so sqrt(7.29 +
		// 23.04) is about 5.51.
		deviceInfomation.put("screen", Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2)));

		deviceInfomation.put("locale", Locale.getDefault().toString());

		return deviceInfomation;
	}
	/********* INIT STATE ***************/
	public static void init(Context ctx)
	{
		context = ctx;

		PackageManager pckageManger = context.getPackageManager();
		
		WindowManager wmManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		Display display = wmManager.getDefaultDisplay();
		displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		
		// Get versionName version
		String versionName = null;
		Integer versionCode = null;

		try {
			// If the package is not found, the version locals stay null and appInfo keeps its
			// earlier value.
			PackageInfo pckInfo = pckageManger.getPackageInfo(context.getPackageName(), 0);
			versionName = pckInfo.versionName;
			versionCode = pckInfo.versionCode;

			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

		} catch (PackageManager.NameNotFoundException e) {
			Log.w("ExampleMASDKAPI", "SysInfo context doesn't exist!");
		}

		// The locals have the same names as the static fields, so the class name is needed to
		// reach the fields.
		DeviceInfo.versionName = versionName;
		DeviceInfo.versionCode = versionCode;

		Class<?> pckClass = pckageManger.getClass();
		Method procedureMethod = null;
		Boolean nfcCheck = null;
		Boolean telephonyCheck = null;

		try {
			// The feature check is looked up by reflection; if the lookup or either call fails,
			// both flags can remain null, so the Boolean fields hold three states.
			procedureMethod = pckClass.getMethod("hasSystemFeature", new Class[]{String.class});
			if (procedureMethod != null) {
				try {
					nfcCheck = (Boolean) procedureMethod.invoke(pckageManger, new Object[]{PackageManager.FEATURE_NFC});
					telephonyCheck = (Boolean) procedureMethod.invoke(pckageManger, new Object[]{PackageManager.FEATURE_TELEPHONY});
				} catch (InvocationTargetException e) {
					Log.w("ExampleMASDKAPI", "Failed to invoke hasSystemFeature, may not be supported.");
				} catch (IllegalAccessException e) {
					Log.w("ExampleMASDKAPI", "Failed to invoke hasSystemFeature, may not be supported.");
				}
			}
		} catch (NoSuchMethodException e) {
		}
		hasNfcFeature = nfcCheck;
		hasTelephonyFeature = telephonyCheck;
	}
}
