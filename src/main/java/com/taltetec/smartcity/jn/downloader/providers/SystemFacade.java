package com.taltetec.smartcity.jn.downloader.providers;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The system services the download code reaches through; RealSystemFacade hooks it up to the
 * real ones.
 */
interface SystemFacade {

    long currentTimeMillis();

    /**
     * @return the type of the active network, or null when there is none
     */
    Integer getActiveNetworkType();

    boolean isNetworkRoaming();

    /**
     * @return the largest download allowed over a mobile network, or null for no limit
     */
    Long getMaxBytesOverMobile();

    /**
     * @return the download size above which a mobile network should not be used, or null for no
     *         limit
     */
    Long getRecommendedMaxBytesOverMobile();

    void sendBroadcast(Intent intent);

    boolean userOwnsPackage(int uid, String pckg) throws PackageManager.NameNotFoundException;

    void postNotification(long id, Notification notification);

    void cancelNotification(long id);

    void startThread(Thread thread);
}
