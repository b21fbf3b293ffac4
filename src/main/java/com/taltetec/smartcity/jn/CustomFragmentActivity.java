/*
 * Base for fragment activities that adds a double-press exit, one loading dialog at a time,
 * hide-and-show fragment switching and hiding the soft keyboard when a touch lands outside a
 * focused EditText. showInProgress and cancelInProgress share mProgressDialog under the activity's
 * monitor, and onDestroy cancels it so no dialog outlives the activity.
 */
package com.taltetec.smartcity.jn;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.taltetec.smartcity.jn.common.dialog.LoadingDialog;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;

import net.solvalia.eframe.app.BaseFragmentActivity;

/**
 * Fragment-activity counterpart of CustomActivity: the same helpers, plus switching the fragment
 * shown in a container and reporting a result.
 */
public abstract class CustomFragmentActivity extends BaseFragmentActivity {

	protected LoadingDialog mProgressDialog;
	/**
	 * Time in ms of the last back press that showed the toast; 0 means none, so the next press
	 * only shows the toast.
	 */
	protected long firstTime;

	protected void exitToast() {
		long secondTime = System.currentTimeMillis();
		// Example: presses at 10000 and 11500 are 1500 apart, so the second finishes; at 10000 and
		// 12500 the second only shows the toast again and restarts the window.
		if (secondTime - firstTime > 2000) {
			showToast("再按一次退出程序!");
			firstTime = secondTime;
		} else {
			firstTime = 0;
			finish();
		}
	}

	/**
	 * Hides from (when given and not the same), then shows to: added to the container under tag on
	 * first use, shown again later. Returns to, the fragment now shown.
	 */
	protected Fragment switchFragment(int containerId, Fragment from, Fragment to, String tag) {
		// Switching to the fragment already shown commits nothing.
		if (from == to) {
			return to;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (from != null) {
			transaction.hide(from);
		}
		if (!to.isAdded()) {
			transaction.add(containerId, to, tag);
		} else {
			transaction.show(to);
		}
		// Lets a switch after onSaveInstanceState go through instead of throwing, though the
		// change may be lost when state is restored.
		transaction.commitAllowingStateLoss();
		return to;
	}

	/**
	 * 设置返回结果
	 */
	protected void callbackForResult(int resultCode) {
		setResult(resultCode);
	}

	protected void showInProgress(String text, boolean bCancelable) {
		synchronized (this) {
			// While a dialog is open, later calls keep its message and cancelability.
			if (mProgressDialog == null) {
				mProgressDialog = new LoadingDialog(this);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Clearing the field on a user cancel lets the next showInProgress create
						// a new dialog.
						mProgressDialog = null;
					}
				});
				mProgressDialog.setMessage(text);
				mProgressDialog.setCancelable(bCancelable);
				mProgressDialog.show();
			}
		}
	}

	protected void cancelInProgress() {
		synchronized (this) {
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
				mProgressDialog = null;
			}
		}
	}

	public void startActivity(Class<?> activity) {
		Intent intent = new Intent(AppConfig.getAppContext(), activity);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelInProgress();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				SoftKeyboardUtils.hideSystemKeyBoard(AppConfig.getAppContext(), v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isShouldHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// The field's window position is compared with the touch point, and a touch on an edge
			// counts as outside, so it hides the keyboard.
			return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
		}
		return false;
	}

}
