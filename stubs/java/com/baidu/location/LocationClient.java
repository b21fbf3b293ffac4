// Stand-in for the Baidu location SDK's client (a device service that is not rebuilt here).
// The position is a setting: the system properties baidu.location.latitude, baidu.location.longitude,
// baidu.location.city and baidu.location.cityCode (by default the centre of Jining). After start() it
// reports a fix on the main thread, then again every scan span (when the span is 1000 ms or more).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mOption.scanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public static BDLocation currentLocation() {
		return new BDLocation(
				Double.parseDouble(System.getProperty("baidu.location.latitude", "35.41459")),
				Double.parseDouble(System.getProperty("baidu.location.longitude", "116.58724")),
				System.getProperty("baidu.location.city", "济宁市"),
				System.getProperty("baidu.location.cityCode", "286"));
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mReport);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mReport);
	}

}
