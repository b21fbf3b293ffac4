/*
 * Resolves a content or file Uri to a filesystem path string for callers that need a real path.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 公共工具类
 */
public class CommonUtils {

	/**
	 * 媒体库地址对应的文件路径（DATA 列）；file 地址直接取其路径；查不到返回 null
	 */
	public static String query(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Only the DATA column is requested, so column 0 of the first row is that path; a Uri the
		// resolver cannot handle yields a null cursor.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		// The cursor is closed in finally even when getString throws.
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

}
