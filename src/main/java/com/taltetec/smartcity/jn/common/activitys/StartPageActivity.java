/*
 * Displays a start screen for 1.5 seconds, then opens MainActivity, passing along any extras the
 * start screen was launched with, and closes itself. The delay is posted on a Handler in initData
 * and removed in destroyTasks, so a destroyed screen does not launch the main one.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;

import java.lang.ref.WeakReference;

public class StartPageActivity extends CustomActivity {

	private Handler mHandler;
	private Runnable mDelayRunnable;

	@Override
	protected int loadLayout() {
		return R.layout.activity_start_page;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initViewsListener() {

	}

	@Override
	protected void initData() {
		mHandler = new Handler();
		mDelayRunnable = new DelayRunnable(this);
		delay();
	}

	@Override
	protected void destroyTasks() {
		// The handler is null only if initData never ran, in which case there is nothing to
		// cancel.
		if (mHandler != null) {
			mHandler.removeCallbacks(mDelayRunnable);
		}
	}

	/**
	 * 启动界面与主界面切换的延时函数
	 */
	private void delay() {
		mHandler.postDelayed(mDelayRunnable, 1500);
	}

	private class DelayRunnable implements Runnable {
		private WeakReference<Activity> mReference;

		public DelayRunnable(Activity activity) {
			mReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void run() {
			Activity activity = mReference.get();
			// Skipping a finishing activity keeps a late callback from opening the main screen
			// after the user has left.
			if (activity != null && !activity.isFinishing()) {
				Intent intent = new Intent(StartPageActivity.this, MainActivity.class);
				if (getIntent().getExtras() != null) {
					intent.putExtras(getIntent().getExtras());
				}
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		exitToast();
	}

}
