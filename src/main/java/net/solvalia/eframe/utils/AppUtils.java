/*
 * Reads this app's own version, label, icon and launch intent from the PackageManager using its
 * own package name, and hands an APK file to the system installer. The lookups by package name
 * declare NameNotFoundException, so callers must handle it even though the queried package is the
 * running app.
 */
package net.solvalia.eframe.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Stands in for eframe's missing AppUtils (written from its callers): this app's package facts
 * and installing an APK.
 */
public class AppUtils {

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getAppName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
    }

    public static int getAppIconResId(Context context) throws PackageManager.NameNotFoundException {
        // Returns the icon resource id from the manifest, or 0 when none is set.
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).icon;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static Intent getAppLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** 打开系统安装界面 */
    public static void installApp(File apkFile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file Uri paired with the APK MIME type is what selects the package installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
