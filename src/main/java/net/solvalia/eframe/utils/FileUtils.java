package net.solvalia.eframe.utils;

import android.content.Context;

import java.io.File;

/**
 * Stands in for eframe's missing FileUtils (written from its caller AppUpgradeAgent).
 */
public class FileUtils {

    /** 文件缓存目录, 以分隔符结尾; 优先外部存储 */
    public static String getFileCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
