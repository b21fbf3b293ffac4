/*
 * Handles package install and replace broadcasts. For the affected package it deletes the stored
 * download id from the "downloadingApps" preferences and removes that download through
 * DownloadUtils. It then rebroadcasts ACTION_INSTALLATION_COMPLETED carrying the package name
 * under KEY_PACKAGE_NAME, so listeners learn which app finished installing.
 */
package com.taltetec.smartcity.jn.common.updater.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltetec.smartcity.jn.utils.DownloadUtils;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;

public class PackageStatusReceiver extends BroadcastReceiver {

	public static final String ACTION_INSTALLATION_COMPLETED = "com.taltetec.smartcity.jn.INSTALLATION_COMPLETED";
	public static final String KEY_PACKAGE_NAME = "packageName";
	/**
	 * Length of the "package:" prefix, used to cut the package name out of the intent data string;
	 * "package:com.example" becomes "com.example".
	 */
	private final int mBeginIndex = "package:".length();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packageName = intent.getDataString().substring(mBeginIndex);
			boolean isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			// An app update sends PACKAGE_ADDED with EXTRA_REPLACING true and then
			// PACKAGE_REPLACED. Skipping the replacing ADDED here means an update is handled once,
			// in the REPLACED branch.
			if (!isReplace) {
				removeInstalledApp(context, packageName);
				notifyAppInstalled(context, packageName);
			}

		} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
			String packageName = intent.getDataString().substring(mBeginIndex);
			removeInstalledApp(context, packageName);
			notifyAppInstalled(context, packageName);
		}
	}

	private static void notifyAppInstalled(Context context, String packageName) {
		Intent intent = new Intent(ACTION_INSTALLATION_COMPLETED);
		intent.putExtra(KEY_PACKAGE_NAME, packageName);
		context.sendBroadcast(intent);
	}

	private static void removeInstalledApp(Context context, String packageName) {
		// -1 means no download id is stored for this package, so there is nothing to clean up.
		long downloadId = PreferenceUtils.getLong(context, "downloadingApps", packageName, -1);
		if (downloadId != -1) {
			PreferenceUtils.remove(context, "downloadingApps", packageName);
			DownloadUtils.removeDownload(context, downloadId);
		}
	}

}
