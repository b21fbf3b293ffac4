/*
 * Holds the app's process-wide settings in static fields and runs its one-time startup.
 * initialization stores the application context, measures the screen, creates the storage folders
 * under ROOT_DIR, starts the Baidu map SDK and TalkingData, and finally installs the crash
 * handler. The two-argument overload then sets the debug flag, which is copied into LOG and
 * TCAgent. Every caller shares these statics, so getAppContext returns null and SCREEN_WIDTH and
 * SCREEN_HEIGHT stay 0 until initialization has run.
 */
package com.taltetec.smartcity.jn;

import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.tendcloud.tenddata.TCAgent;
import com.taltetec.smartcity.jn.utils.AbnormalHandler;

import java.io.File;

import net.solvalia.eframe.utils.LOG;

/**
 * 系统配置信息类
 */
public class AppConfig {

	private final static String TAG = AppConfig.class.getName();
	/**
	 * Only the application context is stored, because a static field keeps it alive for the whole
	 * process.
	 */
	private static Context mAppContext;
	private static boolean isDebug = false;
	public static boolean isTestRunModle = false;

	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	/**
	 * Evaluated once when the class loads; every directory constant below is built by appending a
	 * subpath to it.
	 */
	public final static String ROOT_DIR = Environment.getExternalStorageDirectory() + "/SmartCity/";
	// 公共图片缓存文件夹目录
	public final static String IMAGE_CACHE_DIR = ROOT_DIR + "imageCache/";

	// 加载大图显示图片
	public final static String LOAD_IMAGE_DIR = ROOT_DIR + "loadImage/";

	// 快速浏览对应缓存实体
	public final static String FASTVIEW_IMAGE_DIR = ROOT_DIR + "fastView/";
	
	// 个人头像图片
	public final static String HEAD_DIR = ROOT_DIR + "head/";

	// apk更新文件夹
	public final static String UPDATE_DIR = ROOT_DIR + "update/";

	// 系统图片保存目录
	public final static String MEDIA_PHOTO_DIR = ROOT_DIR + "media/photos/";

	// 系统视频保存目录
	public final static String MEDIA_VIDEO_DIR = ROOT_DIR + "media/videos/";

	// 系统录音缓存目录
	public final static String MEDIA_AUDIO_DIR = ROOT_DIR + "media/audios";

	// 系统音乐缓存目录
	public final static String MEDIA_MUSIC_DIR = ROOT_DIR + "media/music";

	private AppConfig() {

	}

	/**
	 * The base initialization runs first, so when debug is on initDeatilLog logs screen sizes that
	 * have already been measured.
	 */
	public static void initialization(Context context,boolean isDebug) {
		initialization(context);
		initLogState(isDebug);
	}

	/**
	 * The screen and folders are set up before the SDKs start, and the crash handler is installed
	 * after TalkingData has been told to report uncaught exceptions.
	 */
	public static void initialization(Context context) {
		mAppContext = context.getApplicationContext();
		initScreenSize(context.getApplicationContext());
		initCacheDir(context.getApplicationContext());
		initBaiduMap(context.getApplicationContext());
		initTalkingData(context);
		initCrashHanlder(context);
	}

	/**
	 * 获取应用上下文
	 */
	public static Context getAppContext() {
		return mAppContext;
	}

	/**
	 * 设置程序运行模式：测试或者生产
	 */
	public static void setTestRunModle(boolean isTest) {
		isTestRunModle = isTest;
	}

	/**
	 * 当前是否是测试模式
	 */
	public static boolean isTestModle() {
		return isTestRunModle;
	}

	/**
	 * Always returns true; setDebugMode repeats the two flag assignments and also turns TCAgent
	 * logging on or off.
	 */
	public static boolean initLogState(boolean isDebug) {
		AppConfig.isDebug = isDebug;
		LOG.isDebug = isDebug;
		if (isDebug) {
			initDeatilLog();
		}
		setDebugMode(isDebug);
		return true;
	}

	/**
	 * The thread policy applies to the calling thread and only logs disk and network access, but
	 * the VM policy ends the process when a leaked SQLite object is detected, because of
	 * penaltyDeath.
	 */
	public static boolean initDeatilLog() {
		StrictMode
				.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectNetwork()
						.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		LOG.d(TAG, "SCREEN_WIDTH :" + SCREEN_WIDTH);
		LOG.d(TAG, "SCREEN_HEIGHT :" + SCREEN_HEIGHT);
		return true;
	}

	public static boolean isDebugMode() {
		return isDebug;
	}

	/**
	 * 设置当前状态是否在调试
	 */
	public static void setDebugMode(boolean debug) {
		isDebug = debug;
		LOG.isDebug = isDebug;
		TCAgent.LOG_ON = debug;
	}

	/**
	 * Read once from the default display, so the values reflect the orientation at startup and are
	 * not refreshed here.
	 */
	public static boolean initScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		return true;
	}

	/**
	 * mkdirs also creates missing parents such as ROOT_DIR itself; its result is not checked, so
	 * this returns true even when a folder could not be made.
	 */
	public static boolean initCacheDir(Context context) {
		if (!new File(IMAGE_CACHE_DIR).exists()) {
			new File(IMAGE_CACHE_DIR).mkdirs();
		}

		if (!new File(LOAD_IMAGE_DIR).exists()) {
			new File(LOAD_IMAGE_DIR).mkdirs();
		}

		if (!new File(FASTVIEW_IMAGE_DIR).exists()) {
			new File(FASTVIEW_IMAGE_DIR).mkdirs();
		}

		if (!new File(HEAD_DIR).exists()) {
			new File(HEAD_DIR).mkdirs();
		}

		if (!new File(UPDATE_DIR).exists()) {
			new File(UPDATE_DIR).mkdirs();
		}

		if (!new File(MEDIA_PHOTO_DIR).exists()) {
			new File(MEDIA_PHOTO_DIR).mkdirs();
		}

		if (!new File(MEDIA_VIDEO_DIR).exists()) {
			new File(MEDIA_VIDEO_DIR).mkdirs();
		}

		if (!new File(MEDIA_AUDIO_DIR).exists()) {
			new File(MEDIA_AUDIO_DIR).mkdirs();
		}

		if (!new File(MEDIA_MUSIC_DIR).exists()) {
			new File(MEDIA_MUSIC_DIR).mkdirs();
		}

		return true;
	}
	
	/**
	 * 初始化百度地图SDK
	 */
	private static void initBaiduMap(Context context) {
		SDKInitializer.initialize(context);
	}

	/**
	 * 初始化程序异常崩溃处理
	 */
	private static void initCrashHanlder(Context context) {
		// The crash handler is given the program_errer string resource as the toast message for
		// errors.
		AbnormalHandler mAbnormalHandler = new AbnormalHandler()
				.setToastErrorMsgId(R.string.program_errer);
		mAbnormalHandler.init(context);
	}

	private static void initTalkingData(Context context) {
		// Receives the context as passed in, not the application context used by the earlier
		// steps.
		TCAgent.init(context);
		TCAgent.setReportUncaughtExceptions(true);
	}

}
