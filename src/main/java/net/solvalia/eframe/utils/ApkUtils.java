/*
 * Asks the PackageManager about another app by package name: checkAPK treats a lookup that throws
 * NameNotFoundException as not installed, and openApp starts that app's launcher entry.
 */
package net.solvalia.eframe.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stands in for eframe's missing ApkUtils (written from its callers): other installed apps.
 */
public class ApkUtils {

    /** 应用是否已安装 */
    public static boolean checkAPK(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 启动已安装的应用 */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-Activity context start it; a package with no launch intent is
            // skipped without error.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
