package com.taltetec.smartcity.jn.downloader.providers;

/**
 * Settings shared by the download classes.
 */
public class Constants {

    /** Turns on the most verbose download logging. */
    public static final boolean LOGVV = false;
}
