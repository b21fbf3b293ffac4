/*
 * Drives one button that both shows and controls the state of a single external app: launch it,
 * download it, show download progress, pause or resume the download, or install the finished file.
 * The button's label is the only record of the current state, so each click is dispatched by
 * comparing that label with string resources. The download id is saved in preferences under the
 * group "downloadingApps", keyed by the package name. This lets a download started in an earlier
 * session be picked up again. Between onStart and onStop, a content observer on the download query
 * cursor and a receiver for an install-completed broadcast keep the label current.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.AppConfig;
import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import android.net.Uri;
import java.io.File;
import net.solvalia.eframe.utils.AppUtils;
import com.taltetec.smartcity.jn.utils.DownloadUtils;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;

import net.solvalia.eframe.utils.ApkUtils;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class EnglishTalkActivity extends CustomActivity {

	/**
	 * The package name is used to check whether the app is installed, to launch it, and as the
	 * preference key for the stored download id.
	 */
	public static final String PACKAGE_NAME = "com.chindle.talk915";

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	@ViewInject(R.id.dowload_btn)
	private Button mDowloadBtn;

	/**
	 * This cursor is held only so the content observer can be attached to it; it is opened in
	 * onStart and closed in onStop.
	 */
	private Cursor mCursor;
	private DownloadContentObserver mContentObserver;
	private AppInstalledReceiver mReceiver;
	/**
	 * A value of -1 means no download is tracked; any other value is the id returned by
	 * DownloadUtils.downloadApp.
	 */
	private long mDownloadId = -1;

	@Override
	protected int loadLayout() {
		return R.layout.service_activity_three_party_software;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mContentObserver = new DownloadContentObserver(new Handler());
		mReceiver = new AppInstalledReceiver();
		// Restores the id saved by dowloadApplication, falling back to -1 when nothing was stored.
		mDownloadId = PreferenceUtils.getLong(this,
				"downloadingApps", PACKAGE_NAME, -1);
	}

	@Override
	protected void initViewsListener() {
		ClickListener listener = new ClickListener();
		mBackImage.setOnClickListener(listener);
		mDowloadBtn.setOnClickListener(listener);
	}

	@Override
	protected void destroyTasks() {

	}

	@Override
	protected void initData() {

	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back_image) {

				finish();

			} else if (id == R.id.dowload_btn) {

				handleDownloadButtonEvent();

			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		registerObserver();
		registerReceiver();
		// The label is set once here because the observer fires only on later changes.
		updateDownloadProgress();
	}

	@Override
	protected void onStop() {
		unregisterObserver();
		// Context.unregisterReceiver throws if the receiver is not registered, so this must stay
		// paired with the registration in onStart.
		unregisterReceiver();
		super.onStop();
	}

	private void registerObserver() {
		// After onStop closes the cursor, a fresh one is queried on the next start.
		if (mCursor == null || mCursor.isClosed()) {
			mCursor = DownloadUtils.queryDownload(this);
		}
		mCursor.registerContentObserver(mContentObserver);
	}

	private void unregisterObserver() {
		// Skips cursors that are null or already closed, so repeated stops do nothing.
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.unregisterContentObserver(mContentObserver);
			mCursor.close();
		}
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Only this app-defined action is listened for; the system package-added broadcast is not.
		intentFilter.addAction("com.taltetec.smartcity.jn.INSTALLATION_COMPLETED");

		registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(mReceiver);
	}

	private void dowloadApplication() {
		mDownloadId = DownloadUtils.downloadApp(this,
				"http://www.talk915.com:13148/serviceProxy/downloadServlet");
		// The id is stored right away so a recreated activity can find the running download.
		PreferenceUtils.putLong(this,
				"downloadingApps", PACKAGE_NAME, mDownloadId);
		mDowloadBtn.setText(getString(R.string.app_download_progress_arg, 0));
	}

	private void handleDownloadButtonEvent() {
		// Any text that matches none of the four known labels, such as a progress label like
		// "40%", falls through to the last branch and pauses the download.
		String btnString = mDowloadBtn.getText().toString();
		if (btnString.equals(getString(R.string.start_app))) {
			ApkUtils.openApp(getApplicationContext(), PACKAGE_NAME);
		} else if (btnString.equals(getString(R.string.free_dowload))) {
			dowloadApplication();
		} else if (btnString.equals(getString(R.string.download_paused))) {
			DownloadUtils.resumeDownload(this, mDownloadId);
		} else if (btnString.equals(getString(R.string.install_app))) {
			installApplication();
		} else {
			DownloadUtils.pausedDownload(this, mDownloadId);
		}
	}

	private void installApplication() {
		// Nothing happens unless a download is tracked and its status is successful.
		if (mDownloadId != -1) {
			Cursor cur = DownloadUtils.queryDownload(this, mDownloadId);
			if (cur.moveToFirst()) {
				int status = cur.getInt(cur
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					// COLUMN_LOCAL_URI holds a URI string; Uri.parse(...).getPath() turns it into
					// a file path for the File.
					String apkPath = cur
							.getString(cur
									.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
					AppUtils.installApp(new File(Uri.parse(apkPath).getPath()), AppConfig.getAppContext());
				}
			}
			cur.close();
		}
	}

	private void updateDownloadProgress() {
		// Installation is checked first, so an installed app shows the start label even if a
		// finished download id is still stored.
		if (ApkUtils.checkAPK(getApplicationContext(), PACKAGE_NAME)) {
			mDowloadBtn.setText(R.string.start_app);
			return;
		}

		if (mDownloadId != -1) {
			Cursor cur = DownloadUtils.queryDownload(this, mDownloadId);
			if (cur.moveToFirst()) {
				int status = cur
						.getInt(cur
								.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					mDowloadBtn.setText(R.string.install_app);
				} else if (status == DownloadManager.STATUS_FAILED) {
					mDowloadBtn.setText(R.string.free_dowload);
					// A failed download is cleared from preferences and from the download manager,
					// and the id is reset, so the button offers a fresh download.
					PreferenceUtils.remove(this,
							"downloadingApps", PACKAGE_NAME);
					DownloadUtils.removeDownload(this, mDownloadId);
					mDownloadId = -1;
					ToastUtils.showToast(EnglishTalkActivity.this,
							R.string.tip_download_failed);
				} else if (status == DownloadManager.STATUS_RUNNING) {
					long total = cur.getLong(cur
							.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					long current = cur
							.getLong(cur
									.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					// For example, 3000000 of 12000000 bytes gives 25. DownloadManager reports the
					// total as -1 while it is unknown, which makes the percent negative once bytes
					// arrive; the label without a number is shown then.
					long percent = current * 100 / total;
					mDowloadBtn
							.setText((percent < 0) ? getString(R.string.app_download_progress)
									: getString(R.string.app_download_progress_arg, percent));
				} else if (status == DownloadManager.STATUS_PAUSED) {
					// Any other status, such as pending, leaves the label unchanged.
					mDowloadBtn.setText(R.string.download_paused);
				}
			}
			cur.close();
		} else {
			mDowloadBtn.setEnabled(true);
			mDowloadBtn.setText(R.string.free_dowload);
		}
	}

	private class DownloadContentObserver extends ContentObserver {

		public DownloadContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Each change to the download rows reruns the full state check, delivered through the
			// Handler given in initViews.
			updateDownloadProgress();
		}
	}

	private class AppInstalledReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.taltetec.smartcity.jn.INSTALLATION_COMPLETED")) {
				// Switches straight to the start label without checking installation again.
				mDowloadBtn.setText(R.string.start_app);
			}
		}

	}
}
