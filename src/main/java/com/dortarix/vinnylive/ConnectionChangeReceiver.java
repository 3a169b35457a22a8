/*
 * Classifies the current connection into one of four codes and, on every broadcast this receiver
 * gets, shows a toast naming the network. Both methods use the same order of checks: no available
 * active network is an error, a connected mobile network comes before wifi, and a device without
 * mobile network info is treated as unknown.
 */
package com.dortarix.vinnylive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ConnectionChangeReceiver extends BroadcastReceiver{

	/**
	 * Codes returned by ConnectionDetect.
	 */
	public static final int NET_ERROR = 0;
	public static final int NET_UNKNOWN = 1;
	public static final int NET_2G3G = 2;
	public static final int NET_WIFI = 3;
	
	/**
	 * The missing-mobile case returns NET_UNKNOWN before wifi is checked, so a wifi-only device
	 * with a connection still gets NET_UNKNOWN.
	 */
	public static int  ConnectionDetect(Context context) {
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		  // 检测2G/3G network
			NetworkInfo netInfo_2G3G = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// 检测wifi network
			NetworkInfo netInfo_Wifi = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				/* 网络连接状态 */
							if (netInfo_2G3G == null) {
								return NET_UNKNOWN;
							}
		
					/* 2G/3G */
					if (netInfo_2G3G.isConnected()) {
						return NET_2G3G;
		
								/* wifi */
					} else if (netInfo_Wifi != null && netInfo_Wifi.isConnected()) {
						return NET_WIFI;
					} else {
						return NET_UNKNOWN;
					}
				} else {
			return NET_ERROR;
				}
		
			
	}
	
	/**
	 * Same decision as ConnectionDetect, but it shows a mobile, wifi or no-network message. When
	 * the active network is available but no mobile info exists, it shows nothing.
	 */
	public static void  ConnectionAutoDetect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		  // 检测2G/3G network
			NetworkInfo netInfo_2G3G = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// 检测wifi network
			NetworkInfo netInfo_Wifi = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				/* 网络连接状态 */
						if (netInfo_2G3G != null) {
		
							/* 2G/3G */
							if (netInfo_2G3G.isConnected()) {
								Toast.makeText(context, "您正处在2G/3G/4G网络",
										Toast.LENGTH_SHORT).show();
		
								/* wifi */
							} else if (netInfo_Wifi != null && netInfo_Wifi.isConnected()) {
								Toast.makeText(context, "您正处在Wifi网络",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "您现在没有网络",
										Toast.LENGTH_SHORT).show();
							}
				}
			} else {
						Toast.makeText(context, "您现在没有网络",
						Toast.LENGTH_SHORT).show();
			}
		
			
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		    // The intent is not inspected; every broadcast triggers a fresh check.
		    ConnectionAutoDetect(context);
	
	}

}
