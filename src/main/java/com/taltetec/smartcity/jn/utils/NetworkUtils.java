/*
 * Reports whether the active network is connected, and whether it is Wi-Fi or mobile. Each check
 * goes through the ConnectivityManager's active NetworkInfo.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

	/**
	 * 是否有可用网络
	 */
	public static boolean isConnectivityActive(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Each query fetches the active network again, so two calls in a row can disagree if the
		// connection changes between them.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as no active network, so every check
		// then returns false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

}
