/*
 * Lets the user pick a place near their current position and returns it to the caller. A
 * LocationClient reports the device position periodically. Each report rebuilds mLocationInfoList
 * with an entry for the city at that point and starts a reverse geocode through GeoCoder, whose
 * callback appends nearby points of interest and pushes the list to the adapter. RequestStateView
 * switches between loading, failure and content. Tapping a row finishes with RESULT_OK and the
 * row's address, name, latitude and longitude as string extras, and destroyTasks stops the client
 * and releases the geocoder.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.adapter.LocationAdapter;
import com.taltetec.smartcity.jn.common.bean.LocationInfo;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * <p>
 * 使用百度地图,展示当前位置,并能获取当前的经纬度
 * </p>
 * 
 */
public class LocationActivity extends CustomActivity {
	/**
	 * Result extra keys; latitude and longitude are stored as strings, not doubles.
	 */
	public final static String KEY_LATITUDE = "latitude";
	public final static String KEY_LONGITUDE = "longitude";
	public final static String KEY_LOCATION_ADDRESS = "locationAddr";
	public final static String KEY_LOCATION_NAME = "locationName";
	private final String COOR_TYPE_GCJ02 = "bd09ll";
	/**
	 * Interval between location requests in milliseconds, so a new fix and a list rebuild arrive
	 * about once a minute.
	 */
	private final int SCAN_SPAN = 60000;
	@ViewInject(R.id.location_listview)
	private XListView mLocationListView;
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;
	@ViewInject(R.id.back_image)
	private ImageView mBack;
	private LocationClient mLocationClient = null;
	private LocationListener mListener = new LocationListener();
	private GeoCoder mCoder;
	private LocationAdapter mAdapter;
	/**
	 * Shared by both callbacks: the location listener clears it and adds the city entry, the
	 * reverse geocode callback appends points of interest, and the adapter receives this same
	 * list.
	 */
	private List<LocationInfo> mLocationInfoList = new ArrayList<LocationInfo>();

	@Override
	protected int loadLayout() {
		return R.layout.tb_activity_mylocation;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mRequestStateView.setContentViewId(R.id.location_listview);
	}

	@Override
	protected void initViewsListener() {
		mRequestStateView.setOnRetryListener(new RequestStateView.OnRetryListener() {
			@Override
			public void onClick() {
				// Restarts locating only if initMap has already created the client.
				if (mLocationClient != null) {
					mLocationClient.start();
				}
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLocationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count the XListView header views, so the header count is
				// subtracted to get the adapter index; with one header, row 1 maps to item 0.
				LocationInfo info = mAdapter.getItem(position - mLocationListView.getHeaderViewsCount());
				Intent intent = new Intent();
				intent.putExtra(KEY_LOCATION_ADDRESS, info.locationAddress);
				intent.putExtra(KEY_LOCATION_NAME, info.locationName);
				intent.putExtra(KEY_LATITUDE, info.latitude);
				intent.putExtra(KEY_LONGITUDE, info.longitude);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		mAdapter = new LocationAdapter(this);
		mLocationListView.setAdapter(mAdapter);
		mLocationListView.setPullLoadEnable(false);
		mLocationListView.setPullRefreshEnable(false);
		initMap();
	}

	@Override
	protected void destroyTasks() {
		// The client is stopped before its listener is unregistered, so no further fix reaches a
		// destroyed screen.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(mListener);
		}
		if (mCoder != null) {
			mCoder.destroy();
		}
	}

	/** 获取百度地图当前信息 */
	private void initMap() {
		// Requests high-accuracy fixes with address data, repeating every SCAN_SPAN milliseconds
		// once start is called.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(mListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType(COOR_TYPE_GCJ02);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setScanSpan(SCAN_SPAN);
		option.setAddrType("all");
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mCoder = GeoCoder.newInstance();
		mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// Forward geocode results are received but not used.
				if (result != null) {
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {

					}

				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Any outcome, including a null or failed result, still publishes the list and the
				// success state, so the city entry alone is shown when no points of interest come
				// back.
				if (result != null) {
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						if (result.getPoiList() != null) {
							for (PoiInfo info : result.getPoiList()) {
								LocationInfo locationInfo = new LocationInfo();
								locationInfo.latitude = String.valueOf(info.location.latitude);
								locationInfo.longitude = String.valueOf(info.location.longitude);
								locationInfo.locationName = info.name;
								locationInfo.locationAddress = info.address;
								mLocationInfoList.add(locationInfo);
							}
						}
					}
				}
				mAdapter.setData(mLocationInfoList);
				mRequestStateView.showSuccessfulStatus();
			}
		});
		mLocationClient.start();
		mRequestStateView.showRequestStatus();
	}

	private class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix shows the failure view, and its retry button restarts the client.
			if (location == null) {
				mRequestStateView.showFailedStatus();
			} else {
				// Clearing first stops each periodic fix from adding onto the previous list.
				mLocationInfoList.clear();
				LocationInfo locationInfo = new LocationInfo();
				locationInfo.latitude = String.valueOf(location.getLatitude());
				locationInfo.longitude = String.valueOf(location.getLongitude());
				// The first row is named after the city and has no address set.
				locationInfo.locationName = location.getCity();
				mLocationInfoList.add(locationInfo);
				// Reverse geocodes the same coordinates to fetch the nearby points of interest.
				mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
			}
		}
	}
}
