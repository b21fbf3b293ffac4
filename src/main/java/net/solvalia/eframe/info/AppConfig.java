/*
 * Static entry points for setting up global configuration from a context and clearing global data.
 */
package net.solvalia.eframe.info;

import android.content.Context;

/**
 * App config class
 * 
 */
public class AppConfig {

	public static void initGlobalConfig(Context context, boolean upMine,
			boolean cacheIsXml) {

	}

	public static void clearGlobalData() {

	}
}
