/*
 * Holds web addresses, codes and the package of a companion video app, and launches that app's
 * main activity with a code extra. None of the URL constants is read inside this class.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ServiceIntentUtils {

	public static final String JYYC_SERVICE_URL = "http://wx.weather.com.cn/jsyb/?cityid=370800";
	public static final String WZCX_SERVICE_URL = "http://m.cheshouye.com/api/weizhang/?dc=30&t=39afff";
	public static final String SKYY_DOWNLOAD_URL = "http://downloads.example:13148/serviceProxy/downloadServlet";

	public static final String WHJN_DOWNLOAD_URL = "http://203.0.113.10:8090/apk/JNtravel.apk";
	public static final String ZSMZ_DOWNLOAD_URL = "http://203.0.113.20/app/healthCare.apk";

	public static final String ZFB_DOWNLOAD_URL = "http://t.alipayobjects.com/L1/71/100/and/alipay_wap_main.apk";
	public static final String TQYB_SERVICE_URL = "http://wx.weather.com.cn/mweather/101120701.shtml#1";
	public static final String LYGL_SERVICE_URL = "https://m.mafengwo.cn/jd/13113/gonglve.html?myfontsize=16";
	// 传给复合视频监控应用的code
	public static final int LKSB_CODE = 11;
	public static final int SPJG_CODE = 12;
	public static final int ZXZB_CODE = 15;

	// 复合视频监控应用
	public static final String COMPOSITE_VIDEO_URL = "http://app.qq.com/#id=detail&appid=1105475008";
	public static final String COMPOSITE_VIDEO_PACKAGE = "com.jinye.cameracity";

	public static final int SPXY_CODE = 13;
	public static final int SPYY_CODE = 14;
	
	/**
	 * Public and static, it holds the last code sent by startApp and is overwritten on each call.
	 */
	public static String IntentCode;

	/**
	 * 进入复合视屏监控
	 * 
	 * @param intentCode
	 */
	public static void startApp(Context context, int intentCode) {
		// A zero code is sent as the text "null", and any other value as its decimal string, so 12
		// becomes "12".
		if (intentCode == 0) {
			IntentCode = "null";
		} else {
			IntentCode = String.valueOf(intentCode);
		}
		// An explicit component starts the activity in the other package directly; if that app is
		// not installed, startActivity throws ActivityNotFoundException.
		ComponentName name = new ComponentName(COMPOSITE_VIDEO_PACKAGE,
				"com.jinye.cameracity.MainActivity");
		Intent intent = new Intent();
		// The extra is a String under the key "code", so the receiver must read it with
		// getStringExtra.
		intent.putExtra("code", IntentCode);
		intent.setComponent(name);
		context.startActivity(intent);
	}
}
