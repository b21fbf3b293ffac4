/*
 * Provides string helpers: null and empty checks, and regex checks for phone, number and email
 * formats. It also joins and splits lists with commas, detects emoji, finds the initial letter of
 * Latin and GB2312 Chinese characters, and scales image heights to the screen width.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	// 列表与字符串互转的分隔符
	private static final String SEPARATOR = ",";

	// GB2312 一级汉字中各拼音首字母的起始编码，依次对应 a..z（i、u、v 无汉字）
	private static final int[] GB_BOUNDARY = { 45217, 45253, 45761, 46318, 46826, 47010, 47297,
			47614, 48119, 48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446,
			52218, 52698, 52698, 52698, 52980, 53689, 54481, 55290 };

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNumber(String str) {
		// Requires 1, then a digit from 3 to 9, then nine more digits. "13812345678" passes;
		// "12812345678" does not.
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	public static boolean isNumeric(String str) {
		return str != null && Pattern.matches("^\\d+$", str);
	}

	public static boolean isEmail(String str) {
		return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	/**
	 * null 返回空字符串
	 */
	public static String getLegalString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 以逗号连接列表：["a","b"] 得 "a,b"
	 */
	public static String formatStringList(List<String> list) {
		StringBuilder builder = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					builder.append(SEPARATOR);
				}
				builder.append(list.get(i));
			}
		}
		return builder.toString();
	}

	/**
	 * 按逗号拆分字符串，空串得到空列表
	 */
	public static List<String> formatListString(String str) {
		// Items are trimmed and blank ones dropped, so " a, ,b " gives ["a", "b"], which
		// formatStringList joins back as "a,b".
		List<String> list = new ArrayList<String>();
		if (!isNullOrEmpty(str)) {
			for (String item : str.split(SEPARATOR)) {
				if (item.trim().length() > 0) {
					list.add(item.trim());
				}
			}
		}
		return list;
	}

	/**
	 * 是否含有系统表情（emoji）；应用自带的表情代码 [$ee_N$] 是普通文字，不算在内
	 */
	public static boolean isIncludeExpression(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Any surrogate char counts, which covers every character outside the Basic
			// Multilingual Plane. The range 0x2600 to 0x27BF and the variation selector 0xFE0F
			// catch symbols inside it.
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 首字母（大写）：英文取首字母，汉字取拼音首字母，其余返回空串
	 */
	public static String getFristHeader(String str) {
		if (isNullOrEmpty(str)) {
			return "";
		}
		char c = str.charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		try {
			// A character that does not encode to exactly two GB2312 bytes falls through to "".
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				// Combines the two bytes into one code and finds i with GB_BOUNDARY[i] <= code <
				// GB_BOUNDARY[i+1], returning 'A'+i. A code of 45300 lies in [45253, 45761) at i =
				// 1 and gives 'B'. Equal neighbouring entries make empty ranges, so those letters
				// are never returned. Codes below the first entry, or at or above the last, give
				// "".
				int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
				for (int i = 0; i < GB_BOUNDARY.length - 1; i++) {
					if (code >= GB_BOUNDARY[i] && code < GB_BOUNDARY[i + 1]) {
						return String.valueOf((char) ('A' + i));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 图片按屏幕宽度显示时的高度
	 */
	public static int imageSize(Context context, int width, int height) {
		if (width <= 0) {
			return 0;
		}
		// Scales the height by screenWidth/width in long arithmetic so the product cannot overflow
		// an int. A 1080-pixel screen and a 600x400 image give 1080*400/600 = 720.
		return (int) ((long) DensityUtils.getScreenWidth(context) * height / width);
	}

}
