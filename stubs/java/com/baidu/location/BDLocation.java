// Stand-in for the Baidu location SDK's fix: the values come from LocationClient's settings.
package com.baidu.location;

public class BDLocation {

	// Fix types of a successful fix; the stand-in's fix always counts as a network fix.
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final double mLatitude;
	private final double mLongitude;
	private final String mCity;
	private final String mCityCode;

	BDLocation(double latitude, double longitude, String city, String cityCode) {
		mLatitude = latitude;
		mLongitude = longitude;
		mCity = city;
		mCityCode = cityCode;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public int getLocType() {
		return TypeNetWorkLocation;
	}
}
