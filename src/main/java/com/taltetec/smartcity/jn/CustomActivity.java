/*
 * Base activity that adds shared UI behaviour. Pressing back twice within 2 seconds either closes
 * the activity or goes to the home screen. At most one loading dialog is kept, guarded by the
 * activity's monitor. A touch outside the focused text field hides the soft keyboard. firstTime is
 * shared by both double-press methods, so a press on one counts toward the other.
 */
package com.taltetec.smartcity.jn;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.taltetec.smartcity.jn.common.dialog.LoadingDialog;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;

import net.solvalia.eframe.app.BaseActivity;

public abstract class CustomActivity extends BaseActivity {
	private static final String TAG = CustomActivity.class.getName();

	protected LoadingDialog mProgressDialog;
	protected long firstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void exitToast() {
		long secondTime = System.currentTimeMillis();
		// firstTime starts at 0, so the first press always exceeds 2000 ms and only shows the
		// toast; a second press 1500 ms later finishes, and resetting to 0 makes the next press
		// start over.
		if (secondTime - firstTime > 2000) {
			showToast("再按一次退出程序!");
			firstTime = secondTime;
		} else {
			firstTime = 0;
			finish();
		}
	}

	/**
	 * 返回主页
	 */
	protected void exitToHome() {
		long secondTime = System.currentTimeMillis();
		if (secondTime - firstTime > 2000) {
			showToast("再按一次回到主界面!");
			firstTime = secondTime;
		} else {
			firstTime = 0;
			// Goes to the launcher, which puts the app in the background without finishing this
			// activity.
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(mHomeIntent);
		}
	}

	protected void showInProgress(String text, boolean bCancelable) {
		synchronized (this) {
			// If a dialog is already showing, the call does nothing, so the new text and
			// cancelable flag are ignored.
			if (mProgressDialog == null) {
				mProgressDialog = new LoadingDialog(this);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// The cancel listener clears the field, so a user cancel lets the
								// next call create a fresh dialog.
								mProgressDialog = null;
							}
						});
				mProgressDialog.setMessage(text);
				mProgressDialog.setCancelable(bCancelable);
				mProgressDialog.show();
			}
		}
	}

	public void startActivity(Class<?> activity) {
		// The intent is built with the application context but started through this activity, so
		// it opens in the current task.
		Intent intent = new Intent(AppConfig.getAppContext(), activity);
		startActivity(intent);
	}

	protected void startActivityForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent(AppConfig.getAppContext(), cls);
		startActivityForResult(intent, requestCode);
	}

	protected void cancelInProgress() {
		synchronized (this) {
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
				mProgressDialog = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open dialog so it does not outlive the activity.
		cancelInProgress();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN, so the keyboard is hidden at most once per gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				SoftKeyboardUtils.hideSystemKeyBoard(AppConfig.getAppContext(), v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds; the comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	private boolean isShouldHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right
					&& ev.getY() > top && ev.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

}
