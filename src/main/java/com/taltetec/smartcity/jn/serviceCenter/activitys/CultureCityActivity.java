/*
 * Offers a separate travel app for download and shows its state on a single button: download,
 * progress percentage, paused, install or open. The system DownloadManager does the download, and
 * its id is kept in preferences so that a recreated screen finds the same task. While the screen
 * is started, a content observer on the download query calls updateDownloadProgress, and a
 * receiver for the install-completed broadcast switches the button to open the app; both are
 * removed in onStop. Taps on the button are dispatched by its current text, so the text doubles as
 * the state.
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

/**
 * 文化济宁。
 */
public class CultureCityActivity extends CustomActivity {
	// 待下载应用的包名
	public static final String PACKAGE_NAME = "com.zte.travel.jn";

	private final static String TAG = CultureCityActivity.class.getName();
	
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	
	@ViewInject(R.id.dowload_btn)
	private Button mDowloadBtn;
	
	// 下载应用的id
	private long mDownloadId = -1;
	// 下载状态感知器
	private DownloadContentObserver mContentObserver;
	/**
	 * Cursor from the download query that the observer is registered on; onStart reopens it when
	 * it is missing or closed, and onStop closes it.
	 */
	private Cursor mCursor;
	// 安装应用广播
	private AppInstalledReceiver mReceiver;
	
	@Override
	protected int loadLayout() {
		return R.layout.service_activity_search_whjn_detail;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		// The Handler passed here decides which thread onChange runs on.
		mContentObserver = new DownloadContentObserver(new Handler());
		mReceiver = new AppInstalledReceiver();
		// 执行其他方法之前获取下载应用的id
		mDownloadId = PreferenceUtils.getLong(CultureCityActivity.this, "downloadingApps", PACKAGE_NAME, -1L);
	}

	@Override
	protected void initViewsListener() {
		ClickListener clickListener = new ClickListener();
		mBackImage.setOnClickListener(clickListener);
		mDowloadBtn.setOnClickListener(clickListener);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void destroyTasks() {
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registering in onStart and removing in onStop pairs each registration with one removal,
		// so the observer and receiver are active only while the screen is started.
		registerObserver();
		registerReceiver();
		// Refreshes the button at once, because the download may have progressed or finished while
		// the screen was stopped.
		updateDownloadProgress();
	}
	
	@Override
	protected void onStop() {
		unregisterObserver();
		unregisterReceiver();
		super.onStop();
	}

	private void registerObserver() {
		// A closed cursor cannot take an observer, so a fresh query replaces the cursor closed by
		// the previous onStop.
		if (mCursor == null || mCursor.isClosed()) {
			mCursor = DownloadUtils.queryDownload(CultureCityActivity.this);
		}
		
		mCursor.registerContentObserver(mContentObserver);
	}
	
	private void unregisterObserver() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.unregisterContentObserver(mContentObserver);
			mCursor.close();
		}
	}
	
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only this custom action is listened for.
		filter.addAction("com.taltetec.smartcity.jn.INSTALLATION_COMPLETED");
		registerReceiver(mReceiver, filter);
	}
	
	private void unregisterReceiver() {
		unregisterReceiver(mReceiver);
	}
	
    private void dowloadApplication() {
    	// The returned id replaces any earlier one and is saved right away so the task is found
    	// again if the activity is recreated.
    	mDownloadId = DownloadUtils.downloadApp(CultureCityActivity.this, "http://203.0.113.11:8090/apk/JNtravel.apk");
    	// 保存正在下载的应用id
    	PreferenceUtils.putLong(CultureCityActivity.this, "downloadingApps", PACKAGE_NAME, mDownloadId);
        // Shows 0% at once instead of waiting for the first observer callback.
        mDowloadBtn.setText(getString(R.string.app_download_progress_arg, 0));
    }
    
	/**
	 * 处理下载按钮事件。
	 */
	private void handleDownloadButtonEvent() {
		// The state is read back from the button text, so each branch compares against the same
		// string resources that updateDownloadProgress writes. Any other text, such as a progress
		// percentage, means a download is running, and the tap pauses it.
		String btnText = mDowloadBtn.getText().toString();
		
		// 启动app
		if (btnText.equals(getString(R.string.start_app))) {
			ApkUtils.openApp(getApplicationContext(), PACKAGE_NAME);
		// 开始下载
		} else if (btnText.equals(getString(R.string.free_dowload))) {
			dowloadApplication();
		// 继续下载
		} else if (btnText.equals(getString(R.string.download_paused))) {
			DownloadUtils.resumeDownload(CultureCityActivity.this, mDownloadId);
		// 安装应用
		} else if (btnText.equals(getString(R.string.install_app))) {
			installApplication();
		// 暂停下载
		} else {
			DownloadUtils.pausedDownload(CultureCityActivity.this, mDownloadId);
		}
	}

	private void installApplication() {
		// With no known task nothing happens. Otherwise the install runs only if the task's status
		// is successful, and the cursor is closed in every case.
		if (mDownloadId != -1) {
			Cursor cursor = DownloadUtils.queryDownload(CultureCityActivity.this, mDownloadId);
				
			// An empty cursor, for a task that no longer exists, skips the install.
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = cursor.getInt(columnIndex);

				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					// COLUMN_LOCAL_URI holds a file URI, so its path gives the downloaded APK
					// file.
					AppUtils.installApp(new File(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))).getPath()), AppConfig.getAppContext());
				}
			}
			cursor.close();
		}	
	}
	
	/**
	 * 更新下载进度的显示。
	 */
    private void updateDownloadProgress() {
    	// 判断当前应用是否已经存在于系统中
    	if (ApkUtils.checkAPK(getApplicationContext(), PACKAGE_NAME)) {
    		mDowloadBtn.setText(R.string.start_app);
    	} else {
    		// 有下载任务
    		if (mDownloadId != -1) {
	    		Cursor cursor = DownloadUtils.queryDownload(this, mDownloadId);
	    		
	    		if (cursor.moveToFirst()) {
	    			int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
	    			int status = cursor.getInt(columnIndex);
	    			
	    			// 下载失败
	    			if (status == DownloadManager.STATUS_FAILED) {
	    				mDowloadBtn.setText(R.string.free_dowload);
	    				PreferenceUtils.remove(CultureCityActivity.this, "downloadingApps", PACKAGE_NAME);
	    				DownloadUtils.removeDownload(CultureCityActivity.this, mDownloadId);
	    				mDownloadId = -1;
	    				ToastUtils.showToast(CultureCityActivity.this, R.string.tip_download_failed);
	    			// 下载成功
	    			} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
	    				mDowloadBtn.setText(R.string.install_app);
	    			// 暂停下载
	    			} else if (status == DownloadManager.STATUS_PAUSED) {
	    				mDowloadBtn.setText(R.string.download_paused);
	    			// 正在下载
	    			} else if (status == DownloadManager.STATUS_RUNNING) {
	    				long totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
	    				long downloadedBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
	    				// Integer percentage; for example, 512 of 2048 bytes gives 25.
	    				// DownloadManager reports the total size as -1 while it is unknown, which
	    				// makes the result negative and shows the text without a number.
	    				long progress = downloadedBytes * 100 / totalBytes;
	    				mDowloadBtn.setText(progress < 0 ? getString(R.string.app_download_progress) : getString(R.string.app_download_progress_arg, progress));
	    			}
	    		}
	    		cursor.close();
    		} else {
    			// No task is known, so the button offers a fresh download.
    			mDowloadBtn.setEnabled(true);
    			mDowloadBtn.setText(R.string.free_dowload);
    		}
    	}
    }

	/**
	 * Called whenever the observed download data changes, and rebuilds the button text from the
	 * current status.
	 */
	private class DownloadContentObserver extends ContentObserver {

		public DownloadContentObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			updateDownloadProgress();
		}	
	}
	
	private class ClickListener implements View.OnClickListener {		
		@Override
		public void onClick(View view) {
			int id = view.getId();
			
			if (id == R.id.back_image) {
				finish();
			} else if (id == R.id.dowload_btn) {
				handleDownloadButtonEvent();
			}
		}
	}
	
	/**
	 * Switches the button to open the app when the install-completed action arrives, without
	 * checking the installed packages.
	 */
	private class AppInstalledReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.taltetec.smartcity.jn.INSTALLATION_COMPLETED")) {
				mDowloadBtn.setText(R.string.start_app);
			}
		}
	}
}
