/*
 * Offers to download, install and launch a separate app identified by PACKAGE_NAME, all through
 * one button whose text encodes the current state. The download id is persisted in preferences so
 * it survives recreation of the activity. initData restores the id; onStart registers a content
 * observer on a downloads cursor and a receiver for an install-complete broadcast, and onStop
 * removes both. updateDownloadProgress turns the installed check and the DownloadManager status
 * into button text, and handleDownloadButtonEvent reads that text back to choose an action.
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

public class HandOutpatientActivity extends CustomActivity {

	/**
	 * Package that is checked for installation and opened. It also serves as the preference key
	 * for the download id.
	 */
	public static final String PACKAGE_NAME = "org.zywx.wbpalmstar.widgetone.uex11497055";

	@ViewInject(R.id.dowload_btn)
	private Button mDowloadBtn;

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	private DownloadContentObserver mContentObserver;

	private AppInstalledReceiver mReceiver;

	private Cursor mCursor;

	/**
	 * -1 means no download is known.
	 */
	private long mDownloadId = -1;

	@Override
	protected int loadLayout() {
		return R.layout.service_activity_hand_outpatient;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
	}

	@Override
	protected void initViewsListener() {
		ClickListener mClickListener = new ClickListener();
		mBackImage.setOnClickListener(mClickListener);
		mDowloadBtn.setOnClickListener(mClickListener);
	}

	@Override
	protected void initData() {
		mContentObserver = new DownloadContentObserver(new Handler());
		mReceiver = new AppInstalledReceiver();
		// Reads preference file "downloadingApps", key PACKAGE_NAME, falling back to -1 when
		// nothing is stored.
		mDownloadId = PreferenceUtils.getLong(this, "downloadingApps", PACKAGE_NAME, -1);
	}

	@Override
	protected void destroyTasks() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration is paired with onStop. The progress is refreshed straight away because the
		// download may have changed while the screen was stopped.
		registerObserver();
		registerReceiver();
		updateDownloadProgress();
	}

	@Override
	protected void onStop() {
		unregisterObserver();
		unregisterReceiver();
		super.onStop();
	}
	
	private class DownloadContentObserver extends ContentObserver {

		/**
		 * Creates a content observer.
		 * 
		 * @param handler
		 *            the handler for running the onChange method callbacks, or
		 *            null if none
		 */
		public DownloadContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Any change seen on the downloads cursor recomputes the button text.
			updateDownloadProgress();
		}

	}

	private class AppInstalledReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this custom action switches the button to the launch state.
			if (action.equals("com.taltetec.smartcity.jn.INSTALLATION_COMPLETED")) {
				mDowloadBtn.setText(R.string.start_app);
			}
		}

	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_image:
				finish();
				break;
			case R.id.dowload_btn:
				handleDownloadButtonEvent();
				break;
			default:
				break;
			}
		}
	}

	private void registerObserver() {
		// Reuses an open cursor. After onStop has closed it, a new query is made.
		if (mCursor == null || mCursor.isClosed()) {
			mCursor = DownloadUtils.queryDownload(this);
		}
		mCursor.registerContentObserver(mContentObserver);
	}

	private void unregisterObserver() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.unregisterContentObserver(mContentObserver);
			// Closing here is why the next onStart must query again.
			mCursor.close();
		}
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.taltetec.smartcity.jn.INSTALLATION_COMPLETED");
		registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(mReceiver);
	}

	private void dowloadApplication() {
		mDownloadId = DownloadUtils.downloadApp(this, "http://203.0.113.23/app/healthCare.apk");
		// Persisting the id lets a later visit keep tracking the same download.
		PreferenceUtils.putLong(this, "downloadingApps", PACKAGE_NAME, mDownloadId);
		// Shows 0% at once, before the first observer callback arrives.
		mDowloadBtn.setText(getString(R.string.app_download_progress_arg, 0));
	}

	private void handleDownloadButtonEvent() {
		// Text to action: start_app opens the app, free_dowload starts a download, download_paused
		// resumes, install_app installs. Any other text, such as a progress label, pauses.
		String text = mDowloadBtn.getText().toString();
		if (text.equals(getString(R.string.start_app))) {
			ApkUtils.openApp(getApplicationContext(), PACKAGE_NAME);
		} else if (text.equals(getString(R.string.free_dowload))) {
			dowloadApplication();
		} else if (text.equals(getString(R.string.download_paused))) {
			DownloadUtils.resumeDownload(this, mDownloadId);
		} else if (text.equals(getString(R.string.install_app))) {
			installApplication();
		} else {
			DownloadUtils.pausedDownload(this, mDownloadId);
		}
	}

	private void installApplication() {
		// Does nothing when no download id is known.
		if (mDownloadId != -1) {
			Cursor cursor = DownloadUtils.queryDownload(this, mDownloadId);
			if (cursor.moveToFirst()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// Installs only a finished download, turning its local URI into a file path.
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					String uriString = cursor
							.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
					AppUtils.installApp(new File(Uri.parse(uriString).getPath()), AppConfig.getAppContext());
				}
			}
			cursor.close();
		}
	}

	private void updateDownloadProgress() {
		// An installed app takes priority over any download state.
		boolean isExist = ApkUtils.checkAPK(getApplicationContext(), PACKAGE_NAME);
		if (isExist) {
			mDowloadBtn.setText(R.string.start_app);
		} else {
			if (mDownloadId != -1) {
				Cursor cursor = DownloadUtils.queryDownload(this, mDownloadId);
				if (cursor.moveToFirst()) {
					int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
					if (status == DownloadManager.STATUS_SUCCESSFUL) {
						mDowloadBtn.setText(R.string.install_app);
					} else if (status == DownloadManager.STATUS_FAILED) {
						// 下载失败，删除下载
						mDowloadBtn.setText(R.string.free_dowload);
						// Clears the stored id and removes the download, so the next tap starts a
						// fresh one.
						PreferenceUtils.remove(this, "downloadingApps", PACKAGE_NAME);
						DownloadUtils.removeDownload(this, mDownloadId);
						mDownloadId = -1;
						ToastUtils.showToast(this, R.string.tip_download_failed);
					} else if (status == DownloadManager.STATUS_RUNNING) {
						long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						long currentSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						// Integer percentage: 5,242,880 of 10,485,760 bytes gives 50.
						// DownloadManager reports -1 for an unknown total, which makes the result
						// negative (2000 bytes gives -200), so the label without a number is
						// shown.
						long progress = currentSize * 100 / totalSize;
						mDowloadBtn.setText(progress < 0 ? getString(R.string.app_download_progress)
								: getString(R.string.app_download_progress_arg, progress));	
					} else if (status == DownloadManager.STATUS_PAUSED) {
						// A status not listed here, such as pending, leaves the text unchanged.
						mDowloadBtn.setText(R.string.download_paused);
					}
				}
				cursor.close();
			} else {
				// With no download tracked, the button is enabled and offers a fresh download.
				mDowloadBtn.setEnabled(true);
				mDowloadBtn.setText(R.string.free_dowload);
			}
		}
	}
}
