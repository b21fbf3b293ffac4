/*
 * Builds the local paths for cached, temporary, downloaded and saved images from AppConfig
 * directory constants; no method reads its context argument.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;

import com.taltetec.smartcity.jn.AppConfig;

/**
 * 文件路径管理：各路径都在 AppConfig 的目录下
 */
public class FilePathManager {

	/**
	 * 网络图片在本地缓存中的文件路径，每个地址对应一个文件
	 */
	public static String getLocalPathOfImg(Context context, String url) {
		// The name is the hex hash plus the URL length. A URL of length 20 whose hashCode is 255
		// gives "ff_20", and two URLs share a file only if both hash and length match. A null url
		// throws.
		return AppConfig.IMAGE_CACHE_DIR + Integer.toHexString(url.hashCode()) + "_" + url.length();
	}

	/**
	 * 拍照、裁剪、压缩等临时图片的目录
	 */
	public static String getTempPathOfImg(Context context) {
		return AppConfig.IMAGE_CACHE_DIR;
	}

	/**
	 * 下载的应用安装包目录
	 */
	public static String getApplicationDirectory(Context context) {
		return AppConfig.UPDATE_DIR;
	}

	/**
	 * 保存到相册的图片目录
	 */
	public static String getPhotoPath(Context context) {
		return AppConfig.MEDIA_PHOTO_DIR;
	}

}
