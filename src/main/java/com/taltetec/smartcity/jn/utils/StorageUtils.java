/*
 * Resolves cache and persistent-file directories for the app. It prefers external storage when the
 * external storage is mounted and write permission is granted, and falls back to internal storage
 * otherwise. The public getters append a subdirectory and create it if it is missing.
 */
package com.taltetec.smartcity.jn.utils;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.taltetec.smartcity.jn.AppConfig;

import java.io.File;

import net.solvalia.eframe.utils.LOG;

/**
 * Android 存储相关资源
 */
public class StorageUtils {

	/**
	 * 返回 cache dir
	 * 
	 * @param subdir
	 *            可选子目录
	 */
	public static File getCacheDir(String subdir) {
		// Always prefers external storage; the subdirectory is created on first use.
		return ensureDirExists(new File(getDir(true, true), subdir));
	}

	/**
	 * 返回 文件持久化 存储 dir
	 * 
	 * @param subdir
	 *            可选子目录
	 */
	public static File getFileDir(String subdir) {
		return ensureDirExists(new File(getDir(false, true), subdir));
	}

	/**
	 * 内部在没有可用的外部内存时，返回 内部内存 cacheDir 或 fileDir
	 * 
	 * @param isCacheDir
	 *            cacheDir 还是 fileDir
	 * @param preferExternal
	 *            是否优先使用外部内存
	 */
	public static File getDir(boolean isCacheDir, boolean preferExternal) {
		File ret = null;
		Context con = AppConfig.getAppContext();
		if (preferExternal && hasExternalStorage()) {
			if (isCacheDir) {
				ret = con.getExternalCacheDir();
			} else {
				ret = con.getExternalFilesDir(null);
			}
		}
		// ret is still null when external storage was skipped or the context returned no external
		// dir, so either case falls through to internal storage.
		if (ret != null) return ret;
		if (isCacheDir) {
			ret = con.getCacheDir();
		} else {
			ret = con.getFilesDir();
		}
		return ret;
	}

	/**
	 * 判断外部内存是否可用
	 */
	public static boolean hasExternalStorage() {
		String state = "";
		try {
			// An exception leaves state empty, which makes this method return false.
			state = Environment.getExternalStorageState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int p = AppConfig.getAppContext().checkCallingOrSelfPermission(permission.WRITE_EXTERNAL_STORAGE);
		boolean granted = (p == PackageManager.PERMISSION_GRANTED);
		return Environment.MEDIA_MOUNTED.equals(state) && granted;
	}

	private static File ensureDirExists(File dir) {
		if (!dir.exists()) {
			// A failed mkdirs is only logged and the directory is returned anyway, so callers may
			// receive a path that does not exist.
			if (!dir.mkdirs()) {
				LOG.e("StorageUtils", String.format("创建目录失败: %s", dir));
			}
		}
		return dir;
	}
}
