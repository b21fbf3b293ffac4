/*
 * Name constants for the app's custom download permissions, each prefixed with the package name so
 * they are unique to this app.
 */
package com.taltetec.smartcity.jn;

public final class Manifest {
    /**
     * Nested like Android's own Manifest.permission, so callers write Manifest.permission.NAME.
     */
    public static final class permission {
        public static final java.lang.String ACCESS_ALL_DOWNLOADS = "com.taltetec.smartcity.jn.permission.ACCESS_ALL_DOWNLOADS";
        public static final java.lang.String ACCESS_DOWNLOAD_MANAGER = "com.taltetec.smartcity.jn.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final java.lang.String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "com.taltetec.smartcity.jn.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final java.lang.String DOWNLOAD_WITHOUT_NOTIFICATION = "com.taltetec.smartcity.jn.permission.DOWNLOAD_WITHOUT_NOTIFICATION";
        public static final java.lang.String SEND_DOWNLOAD_COMPLETED_INTENTS = "com.taltetec.smartcity.jn.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }

}
