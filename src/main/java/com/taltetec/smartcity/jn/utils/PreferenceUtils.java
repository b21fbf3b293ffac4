/*
 * Stores and reads single typed values in private SharedPreferences files, where every method
 * opens a file by name and reads or writes one key. The NAME_ constants are file names and the
 * KEY_ constants are keys. Nothing ties a key to a file, so callers must pair them the same way on
 * write and on read. Every method locks on the class, and each write uses commit.
 */
package com.taltetec.smartcity.jn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 参数存储
 * 
 * 
 */

public class PreferenceUtils
{
  //用户数据
    public static final String NAME_USER = "user";

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_NIKENAME = "nikeName";
    public static final String KEY_SEX = "userSex";
    public static final String KEY_EMAIL = "userEmail";
    public static final String KEY_SERVICE = "service";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_LONTITUDE = "userLontitude";
    public static final String KEY_LATITUDE = "userLatitude";
    public static final String KEY_CITY_CODE = "cityCode";
    public static final String KEY_LOGO_PATH = "logoPath";

    // 记录正在下载的app
    public static final String NAME_DOWNLOADING_APP = "downloadingApps";
    public static final String NAME_COMMON_SERVICE = "commonService";

    //存储系统配置信息数据
    public static final String NAME_APP_PARAMS = "appParams";
    public static final String KEY_VERSION_NAME = "versionName";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_PASSWORD = "password";

    //存储系统时间
    public static final String KEY_SYSTEM_TIME = "systemTime";


    public synchronized static long getLong(Context context, String name, String key, long defaultValue) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file. A missing key returns
        // defaultValue, while a key holding a value of another type makes SharedPreferences throw
        // ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        return sp.getLong(key, defaultValue);
    }

    public synchronized static void putLong(Context context, String name, String key, long value)
    {
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        // commit writes synchronously and returns only after the file is saved, so the value is on
        // disk when putLong returns.
        sp.edit().putLong(key, value).commit();
    }

    public synchronized static String getString(Context context, String name, String key, String defaultValue)
    {
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        // As with getLong, defaultValue comes back only when the key is absent; a stored null
        // string is returned as null.
        return sp.getString(key, defaultValue);
    }

    public synchronized static void putString(Context context, String name, String key, String value)
    {
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        sp.edit().putString(key, value).commit();
    }

    public synchronized static boolean getBoolean(Context context, String name, String key, boolean defaultValue)
    {
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        return sp.getBoolean(key, defaultValue);
    }

    public synchronized static void putBoolean(Context context, String name, String key, boolean value)
    {
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        sp.edit().putBoolean(key, value).commit();
    }

    public synchronized static int getInt(Context context, String name, String key, int defaultValue)
    {
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        return sp.getInt(key, defaultValue);
    }

    public synchronized static void putInt(Context context, String name, String key, int value)
    {
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        sp.edit().putInt(key, value).commit();
    }

    /**
     * Removes one key from the named file and leaves the other keys and files untouched; removing
     * a key that is not there has no effect.
     */
    public synchronized static void remove(Context context, String name, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        sp.edit().remove(key).commit();
    }

    /**
     * clear empties every key in the named file only; for example, clearing NAME_USER leaves the
     * values stored under NAME_APP_PARAMS as they were.
     */
    public synchronized static void removeAll(Context context, String name)
    {
        SharedPreferences sp = context.getSharedPreferences(name, 0);
        sp.edit().clear().commit();
    }

}
