/*
 * Runs AppConfig startup once per process, with debug mode turned off.
 */
package com.taltetec.smartcity.jn;

import android.app.Application;

public class CustomApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.initialization(this, false);
	}

}
