/*
 * Hides the soft keyboard for a window, given either its token or any view attached to it; the
 * view overload passes on the view's window token.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class SoftKeyboardUtils {

	/**
	 * 隐藏软键盘
	 */
	public static void hideSystemKeyBoard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null token, as from a view not yet attached to a window, or a missing input manager
		// makes the call do nothing.
		if (imm != null && windowToken != null) {
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	public static void hideSystemKeyBoard(Context context, View view) {
		if (view != null) {
			hideSystemKeyBoard(context, view.getWindowToken());
		}
	}

}
