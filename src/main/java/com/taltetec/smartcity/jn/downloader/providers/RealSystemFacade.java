/*
 * Implements SystemFacade by delegating to Android system services for the clock, connectivity and
 * roaming state, broadcasts, package-ownership checks, notifications and thread start. The
 * NotificationManager is looked up once in the constructor, while ConnectivityManager and
 * TelephonyManager are fetched on every call. The mobile download limits are fixed constants, not
 * system settings.
 */
package com.taltetec.smartcity.jn.downloader.providers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import net.solvalia.eframe.utils.LOG;

/**
 * Real implementation of SystemFacade that actually
 * hooks up to all the system services.
 */
class RealSystemFacade implements SystemFacade {
    
    private Context mContext;
    private NotificationManager mNotificationManager;

    public RealSystemFacade(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public Integer getActiveNetworkType() {
    	ConnectivityManager connectivity = 
                (ConnectivityManager) mContext.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // A null return means the type could not be determined, either because the service is
        // unavailable or because no network is active.
        if (connectivity == null) {
        	LOG.w("DownloadManager", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        if (activeInfo == null) {
            if (Constants.LOGVV) {
            	LOG.v("DownloadManager", "network is not available");
            }
            return null;
        }
        // Returns a ConnectivityManager network type constant, such as TYPE_MOBILE.
        return activeInfo.getType();
    }

    @Override
    public boolean isNetworkRoaming() {
    	ConnectivityManager connectivity = 
                (ConnectivityManager) mContext.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
        	LOG.w("DownloadManager", "couldn't get connectivity manager");
            return false;
        }

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Roaming counts only on a mobile connection. Wi-Fi or no network gives false.
        boolean isMobile = (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        // Short-circuiting means TelephonyManager is only consulted when the active network is
        // mobile.
        boolean isRoaming = isMobile && tm.isNetworkRoaming();
        if (Constants.LOGVV && isRoaming) {
        	LOG.v("DownloadManager", "network is roaming");
        }
        return isRoaming;
    }

    /**
     * The 2L makes the arithmetic long. 2 * 1024^3 = 2147483648 exceeds Integer.MAX_VALUE and
     * would overflow as an int.
     */
    private static final long DOWNLOAD_MAX_BYTES_OVER_MOBILE = 2L * 1024 * 1024 * 1024;
    
    /**
     * 1024^3 = 1073741824 fits in an int, so it is widened to long without overflow.
     */
    private static final long DOWNLOAD_RECOMMENDED_MAX_BYTES_OVER_MOBILE = 1024 * 1024 * 1024;

    @Override
    public Long getMaxBytesOverMobile() {
        return DOWNLOAD_MAX_BYTES_OVER_MOBILE;
    }

	@Override
	public Long getRecommendedMaxBytesOverMobile() {
		return DOWNLOAD_RECOMMENDED_MAX_BYTES_OVER_MOBILE;
	}

    @Override
    public void sendBroadcast(Intent intent) {
        mContext.sendBroadcast(intent);
    }

    @Override
    public boolean userOwnsPackage(int uid, String packageName) 
                    throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the package is not installed. The 0 requests no extra
        // flags.
        return mContext.getPackageManager().getApplicationInfo(packageName, 0).uid 
                == uid;
    }

    @Override
    public void postNotification(long id, Notification notification) {
        // The cast keeps only the low 32 bits of the id. For example, 4294967297L becomes 1.
        mNotificationManager.notify((int) id, notification);
    }

    @Override
    public void cancelNotification(long id) {
        // Uses the same cast as postNotification, so a cancel matches the notification posted with
        // that id.
        mNotificationManager.cancel((int) id);
    }

	@Override
	public void startThread(Thread thread) {
		thread.start();
	}

}
