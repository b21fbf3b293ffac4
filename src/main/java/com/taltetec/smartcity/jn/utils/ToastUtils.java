/*
 * Shows short toasts from a string or a string resource, either at the default position or centred
 * on screen. The resource overloads resolve the text through the context and delegate to the
 * string versions.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.taltetec.smartcity.jn.R;

/**
 * Toast 工具类
 */
public class ToastUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/**
	 * 屏幕中间显示
	 */
	public static void showCenterToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showCenterToast(Context context, int resId) {
		showCenterToast(context, context.getString(resId));
	}

	/**
	 * 功能暂未开放
	 */
	public static void showCommToast(Context context) {
		// Uses the shared function_not_open string resource as the message.
		showToast(context, R.string.function_not_open);
	}

}
