/*
 * Compares dotted version strings numerically, one part at a time.
 */
package com.taltetec.smartcity.jn.utils;

/**
 * 版本号比较
 */
public class VersionManagementUtil {

	/**
	 * 逐段比较点分版本号（如 "1.2.10" 与 "1.2.9"），缺少的段按 0 计，非数字的段按 0 计。
	 * 
	 * @return 1：version1 较新；0：相同；-1：version2 较新
	 */
	public static int VersionComparison(String version1, String version2) {
		// A null version acts as all zeros, so comparing null with "0.0" returns 0.
		String[] parts1 = version1 == null ? new String[0] : version1.trim().split("\\.");
		String[] parts2 = version2 == null ? new String[0] : version2.trim().split("\\.");
		int length = Math.max(parts1.length, parts2.length);
		for (int i = 0; i < length; i++) {
			// Parts are compared as integers. "1.2.10" beats "1.2.9" at the third part because 10
			// > 9, and "1.2" equals "1.2.0".
			int v1 = i < parts1.length ? toInt(parts1[i]) : 0;
			int v2 = i < parts2.length ? toInt(parts2[i]) : 0;
			if (v1 != v2) {
				return v1 > v2 ? 1 : -1;
			}
		}
		return 0;
	}

	private static int toInt(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
