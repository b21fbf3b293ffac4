/*
 * Downloads an update package from a URL passed in the start intent, shows its progress in a
 * status-bar notification and then opens the package installer on it. onStartCommand reads the
 * extras and, when the URL is valid and no download is marked as running, calls initNotification
 * and then download; that order matters because the download callbacks reuse notificationManager.
 * download checks free space, then streams the file to target, and its callbacks rebuild the
 * notification under id 0. On success, updateProBar reports the download to the server, posts a
 * tap-to-install notification, launches the installer and stops the service. Failure or too little
 * space also stops the service.
 */
package com.taltetec.smartcity.jn.common.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;

import java.io.File;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.LOG;

public class VersionUpgradeService extends Service {
	private String download_url = "";
	private String id = "";
	private String versonName;
	/**
	 * Free-space threshold in megabytes; isDataEnoughMem compares it against 1024 * 1024 *
	 * mCurrentSize bytes, which is 10485760 bytes for the value 10.
	 */
	private double mCurrentSize = 10; // 下载文件需要的内存
	private boolean isEnough = true;
	private NotificationManager notificationManager;
	private Notification notification = null;
	private Intent myIntent = null;
	private PendingIntent contentintent = null;
	private String name = "";
	private boolean isLoading = false;
	/**
	 * Number of download threads; no shown code reads this field.
	 */
	int threadNum = 5;
	/**
	 * Fixed save path for every download, so a new download overwrites the previous file.
	 */
	String target = Constants.UPDATE_DIR + "smartcity.apk";
	private String TAG = VersionUpgradeService.class.getName();

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		name = getResources().getString(R.string.app_name);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The extra is a relative path that gets appended to a fixed server base address.
		if (intent != null && intent.hasExtra("url")) {
			download_url = "http://203.0.113.10:8088/Civic_JN/" + intent.getStringExtra("url");
			System.out.println(download_url + "download_url");
		}
		// When the intent has no id, the id from an earlier start is kept and later sent by
		// upDateDownloadTime.
		if (intent != null && intent.hasExtra("id")) {
			id = intent.getStringExtra("id");
		}
		// Reset to empty when absent so notification titles don't show a version name from an
		// earlier start.
		if (intent != null && intent.hasExtra("versonName")) {
			versonName = intent.getStringExtra("versonName");
		} else {
			versonName = "";
		}
		// isLoading only turns true after the first progress callback, so this guard skips a new
		// start only once bytes are arriving.
		if (!isLoading && download_url != null
				&& !TextUtils.isEmpty(download_url)
				&& URLUtil.isValidUrl(download_url)) {
			LOG.i(TAG, download_url + "地址正确");
			initNotification();
			download();
		}

		// After a sticky restart the intent is null, so no extras are read and the guard depends
		// only on the current field values.
		return START_STICKY;
	}

	private void initNotification() {
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		myIntent = new Intent(this, MainActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Tapping the initial notification opens MainActivity in a new task.
		contentintent = PendingIntent.getActivity(this, 0, myIntent, 0);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = name + versonName + "开始下载";
		// The placeholder Notification only carries the icon and ticker into the Builder; the
		// built object replaces it.
		notification = new Notification.Builder(this).setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setContentTitle(name + versonName).setContentText("0%").setContentIntent(contentintent).build();
		// Every notification here uses id 0, so each progress, failure or completion post replaces
		// the previous one.
		notificationManager.notify(0, notification);
	}

	private void download() {
		// isDataEnoughMem sets isEnough as a side effect, so it has to run before the check below.
		String tips = isDataEnoughMem();
		if (!isEnough) {
			Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT)
					.show();
			stopSelf();
		} else {
			File file = new File(target);
			// Deleting any existing file at target keeps an old package from being mixed with the
			// new download.
			if (file != null && file.exists()) {
				file.delete();
			}
			HttpRequestUtil<File> httpRequestUtil = new HttpRequestUtil<File>();
			httpRequestUtil.HttpRequestDownload(download_url, target, false,
					false, new CustomRequestListener<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo,
								Object extra) {
							isLoading = false;
							// The path of the saved file is what the installer intent is built
							// from.
							String path = responseInfo.result.getPath();
							updateProBar(path);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							isLoading = false;
							// 当下载失败时显示通知
							notification = new Notification.Builder(
									getApplicationContext())
									.setTicker("下载失败")
									.setAutoCancel(true)
									.setContentTitle(name)
									.setContentText(name + "下载失败")
									.setWhen(System.currentTimeMillis())
									.setSmallIcon(R.drawable.ic_launcher)
									.setLargeIcon(
											BitmapFactory.decodeResource(
													getResources(),
													R.drawable.ic_launcher))
									.setDefaults(Notification.DEFAULT_ALL)
									.build();
							notification.flags = Notification.FLAG_AUTO_CANCEL;
							notificationManager.notify(0, notification);
							stopSelf();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							isLoading = true;
							notification.flags = Notification.FLAG_ONGOING_EVENT
									| Notification.FLAG_AUTO_CANCEL
									| Notification.FLAG_NO_CLEAR;
							Intent intent = new Intent();
							contentintent = PendingIntent.getActivity(
									VersionUpgradeService.this, 0, intent, 0);
							// The division is done on longs before the result is stored as a
							// double. For example, current 512 and total 1024 give 51200 / 1024 =
							// 50, which is shown as "50.0%". The zero check avoids dividing by
							// zero when the total size is unknown.
							double loadingRate = 0.0;
							if (total != 0) {
								loadingRate = (100 * current) / total;
							}
							notification = new Notification.Builder(
									getApplicationContext())
									.setTicker(name + "正在下载")
									.setContentTitle(name + "正在下载")
									.setContentText(
											"正在下载" + " " + loadingRate + "%")
									.setWhen(System.currentTimeMillis())
									.setSmallIcon(R.drawable.ic_launcher)
									.setLargeIcon(
											BitmapFactory.decodeResource(
													getResources(),
													R.drawable.ic_launcher))
									.build();
							// Ongoing and no-clear keep the user from swiping the progress
							// notification away while downloading.
							notification.flags = Notification.FLAG_ONGOING_EVENT
									| Notification.FLAG_NO_CLEAR;
							notificationManager.notify(0, notification);
						}

					});

		}

	}

	/**
	 * 功能简述:是否有足够的内存空间
	 * 
	 * @return 空间不足或不可写时的提示文字，否则为空串
	 */
	public String isDataEnoughMem() {

		String memToast = "";
		File path = new File(Constants.UPDATE_DIR);
		// An unwritable update directory counts as not enough space, so download stops the
		// service.
		if (path.canWrite()) {
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Example: 2000 available blocks of 4096 bytes give 8192000 bytes, which is below
			// 10485760, so isEnough becomes false and the "not enough memory" tip is returned.
			long memSize = availableBlocks * blockSize;
			LOG.i(TAG, blockSize + "--blockSize  " + availableBlocks
					+ "--availableBlocks   " + memSize + "--memSize  ");
			if (memSize < 1024 * 1024 * mCurrentSize) {
				isEnough = false;
				memToast = "内存不足";
			}

		} else {
			isEnough = false;
			memToast = "SD不可用";
		}
		return memToast;
	}

	/**
	 * 下载完成后更新通知并启动安装
	 * 
	 * @param path
	 *            下载后保存的地址
	 */
	private void updateProBar(String path) {
		// 下载成功后修改下载次数
		upDateDownloadTime();
		notification.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONGOING_EVENT;
		Uri data = Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(data, "application/vnd.android.package-archive");

		// Tapping the completion notification opens the downloaded package with the
		// package-installer MIME type.
		contentintent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setContentTitle(name + versonName)
				.setContentText("下载完成,点击安装。").setContentIntent(contentintent).setDefaults(notification.defaults)
				.setAutoCancel(true).setOngoing(true).build();
		notificationManager.notify(0, notification);

		File apkfile = new File(path);
		// The installer is launched right away as well as from the notification. The service stops
		// itself here only when the file exists.
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			startActivity(i);
			stopSelf();
		}
	}

	/**
	 * 功能简述: 修改下载次数
	 */
	private void upDateDownloadTime() {
		HttpRequestUtil<BaseData> httpRequestUtil = new HttpRequestUtil<BaseData>();
		// The request's result is ignored: both callbacks are empty, so a failed count update has
		// no effect on installation.
		httpRequestUtil.HttpRequest(HttpCustomParam.ParamCommon
				.getDownloadTimeParam(id), new CustomRequestListener<BaseData>() {

			@Override
			public void onSuccess(ResponseInfo<BaseData> responseInfo,
					Object extra) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
}
