/*
 * Reads the signed-in user's profile, saved coordinates and city code from the "user" preferences.
 * It also tests whether a location fix from the location SDK can be used. A user counts as logged
 * in whenever a non-empty userId is stored.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;

import com.baidu.location.BDLocation;

public class UserMannager {

	public static boolean isLogined(Context context) {
		String userId = PreferenceUtils.getString(context, "user", "userId", null);
		return !StringUtils.isNullOrEmpty(userId);
	}

	public static String getUserId(Context context) {
		String userId = PreferenceUtils.getString(context, "user", "userId", null);
		// A missing id reads as "0", but an empty stored id is returned as is, even though
		// isLogined treats it as logged out.
		return userId == null ? "0" : userId;
	
	}

	public static String getPhone(Context context) {
		String phone = PreferenceUtils.getString(context, "user", "phone", null);
		return phone;
	}

	public static String getPassword(Context context) {
		String password = PreferenceUtils.getString(context, "user", "password", null);
		return password;
	}

	public static String getNikeName(Context context) {
		String nikeName = PreferenceUtils.getString(context, "user", "nikeName", null);
		return nikeName;
	}

	public static String getLogoPath(Context context) {
		String logoPath = PreferenceUtils.getString(context, "user", "logoPath", null);
		return logoPath;
	}
	
	public static int getSex(Context context) {
		// Returns -1 when no sex has been stored.
		int sex = PreferenceUtils.getInt(context, "user", "userSex", -1);
		return sex;
	}
	
	public static String getEmail(Context context) {
		String email = PreferenceUtils.getString(context, "user", "userEmail", null);
		return email;
	}
	
	public static String getCityCode(Context context) {
		String code = PreferenceUtils.getString(context, "user", "cityCode", null);
		return code;
	}

	/**
	 * Both coordinates are stored as strings and come back null when none were saved, so callers
	 * must null-check and parse them.
	 */
	public static String getLongitude(Context context) {
		String lontitude = PreferenceUtils.getString(context, "user", "userLontitude", null);
		return lontitude;
	}

	public static String getLatitude(Context context) {
		String latitude = PreferenceUtils.getString(context, "user", "userLatitude", null);
		return latitude;
	}

	/**
	 * True for a fix the location SDK found; a failed one carries placeholder coordinates, which
	 * must not replace the stored ones.
	 */
	public static boolean isLocated(BDLocation location) {
		// Only these four location types count as a fix; any other type, or a null location, gives
		// false.
		return location != null
				&& (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation
						|| location.getLocType() == BDLocation.TypeOffLineLocation
						|| location.getLocType() == BDLocation.TypeCacheLocation);
	}
}
