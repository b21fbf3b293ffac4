/*
 * Installs a downloaded app as soon as a broadcast with the app-download-complete action arrives.
 * It takes the download id from the intent, looks up its row through DownloadUtils, and if
 * DownloadManager reports success, passes the local file path to AppUtils.installApp.
 */
package com.taltetec.smartcity.jn.common.updater.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import android.net.Uri;
import java.io.File;
import net.solvalia.eframe.utils.AppUtils;
import com.taltetec.smartcity.jn.utils.DownloadUtils;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.hnzteict.action.APP_DOWNLOAD_COMPLETE")) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// -1 is the default when the intent carries no download id, so such broadcasts are
			// ignored.
			if (downloadId != -1) {
				Cursor cursor = DownloadUtils.queryDownload(context, downloadId);
				if (cursor.moveToFirst()) {
					// Other statuses, such as failed or paused, fall through without installing.
					int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
						// 下载成功后就立即安装应用
						String uriString = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
						// COLUMN_LOCAL_URI holds a URI string, and getPath drops the scheme to
						// leave a file path.
						AppUtils.installApp(new File(Uri.parse(uriString).getPath()), context);
					}
				}
				// The cursor is closed whether or not a row was found or the download succeeded.
				cursor.close();
			}
		}

	}

}
