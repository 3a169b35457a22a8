/*
 * Finds the app's channel id. It prefers a value cached in PreferenceStore, and otherwise scans
 * the installed APK's zip entries for a META-INF/channel_ entry.
 */
package com.obdarex.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdarex.core.storage.PreferenceStore;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

	public static String getChannelId(Context context) {
		String channelId = PreferenceStore.getInstance().getString(
				"key_channel_id", null);
		if (TextUtils.isEmpty(channelId)) {
			String apkPath = context.getApplicationInfo().sourceDir;
			ZipFile zipfile = null;
			try {
				zipfile = new ZipFile(apkPath);
				Enumeration<?> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String entryName = entry.getName();
					// Uses contains instead of startsWith and stops at the first match. For
					// example, an entry named META-INF/channel_abc gives abc.
					if (entryName.contains("META-INF/channel_")) {
						channelId = entryName.replace("META-INF/channel_", "");
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (zipfile != null) {
					try {
						zipfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The fallback 0 is not stored, so the APK is scanned again on each later call until a
			// channel entry is found.
			if (TextUtils.isEmpty(channelId)) {
				channelId = "0"; // 如果程序中没有指定渠道号,默认赋值0
			} else {
				PreferenceStore.getInstance().putValue(
						"key_channel_id", channelId);
			}
		}
		return channelId;
	}

}
