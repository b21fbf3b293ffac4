/*
 * Shows a Baidu map with the real-time traffic layer and a marker at the device position. initMap
 * sets up a LocationClient with high accuracy, bd09ll coordinates, a 30-second scan span and GPS.
 * The client starts in onResume and stops in onPause, and the MapView lifecycle calls are
 * forwarded. Each accepted fix redraws the marker and recentres the map at zoom 14. It also keeps
 * the coordinates in mLatitude and mLongitude for the reset button and saves them as strings in
 * preferences. The traffic button's selected state and the map's traffic layer are toggled
 * together.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 实时交通
 */
public class InstantTrafficActivity extends CustomActivity {

	@ViewInject(R.id.back_image)
	private ImageView mBackImageView;

	@ViewInject(R.id.trafic_switch)
	private ImageView mTraficSwitch;

	@ViewInject(R.id.reset_loaction)
	private ImageView mResetLoactionImage;

	@ViewInject(R.id.map_view)
	private MapView mMapView;

	private BaiduMap mBaiduMap;

	private LocationListener mLocationListener;
	
	/**
	 * Zoom level used for both automatic recentring and the reset button.
	 */
	private final float DEFAULT_ZOOM_LEVEL = 14.0f;
	private final String COORTYPE = "bd09ll";
	/**
	 * Interval between location requests in milliseconds: 30000 is 30 seconds.
	 */
	private final int SCAN_SPAN = 30000;
	private LocationClient mLocationClient = null;
	/**
	 * Both are 0.0 until the first accepted fix, so a reset before that places the marker at 0,0.
	 */
	private  double mLatitude,mLongitude;
	@Override
	protected int loadLayout() {
		return R.layout.activity_instant_traffic;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		// Starts selected to match the traffic layer that initMap turns on.
		mTraficSwitch.setSelected(true);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener mUserOnclickListener = new UserOnclickListener();
		mBackImageView.setOnClickListener(mUserOnclickListener);
		mTraficSwitch.setOnClickListener(mUserOnclickListener);
		mResetLoactionImage.setOnClickListener(mUserOnclickListener);
	}

	@Override
	protected void initData() {
		initMap();
	}

	@Override
	protected void destroyTasks() {
	}
	/**
	 * 重新定位
	 */
	private void resetLocation() {
		showMap(mLatitude, mLongitude, DEFAULT_ZOOM_LEVEL);
	}
	/**
	 * 交通开关切换
	 */
	private void traficSwitch() {
		// The selected state is the source of truth. Each tap flips it and sets the traffic layer
		// to the new value.
		if (mTraficSwitch.isSelected()) {
			mTraficSwitch.setSelected(false);
			mBaiduMap.setTrafficEnabled(false);
		} else {
			mTraficSwitch.setSelected(true);
			mBaiduMap.setTrafficEnabled(true);
		}
	}
	private class UserOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				finish();
			}else if (v.getId() == R.id.trafic_switch) {
				traficSwitch();
			}else if (v.getId() == R.id.reset_loaction) {
				resetLocation();
			}
		}
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        //activity 恢复
	        mMapView.onResume();
	        // Requests locations only while the screen is in the foreground; onPause stops the
	        // client again.
	        if (mLocationClient != null) {
	        	mLocationClient.start();
	        }
	    }
	    
	    @Override
	    public void onPause() {
	        super.onPause();
	        // activity 暂停
	        mMapView.onPause();
	        if (mLocationClient != null) {
	        	mLocationClient.stop();
	        }
	    }

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        mMapView.onDestroy();
	        mLocationClient.unRegisterLocationListener(mLocationListener);
	    }
	
	 /**
     * 初始化Map
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // Traffic starts on, in step with the switch selected in initViews.
        mBaiduMap.setTrafficEnabled(true);
        mLocationListener = new LocationListener();
        LocationClientOption option = new LocationClientOption();
        // 可选，设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(COORTYPE); // 可选，设置返回经纬度坐标类型，默认gcj02
        // gcj02：国测局坐标；
        // bd09ll：百度经纬度坐标；
        // bd09：百度墨卡托坐标；
        // 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        // scanSpan 设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(SCAN_SPAN);
        option.setOpenGps(true); // 可选，设置是否使用gps，默认false
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        // The listener is registered here, before the client is started in onResume.
        mLocationClient.registerLocationListener(mLocationListener); // 注册监听函数
        mLocationClient.setLocOption(option);
    }

	/**
	 *显示地图
	 * @param latitude
	 * @param longitude
	 * @param zoomLevel
	 */
	private void showMap(double latitude, double longitude, float zoomLevel) {
		addMark(latitude, longitude);
		animateMapStatus(latitude, longitude, zoomLevel);
	}

	/**
	 * 添加标签
	 * @param latitude
	 * @param longitude
	 */
	private void addMark(double latitude, double longitude) {
		// clear removes all overlays, so only the newest marker remains.
		mBaiduMap.clear();
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_mark);
		LatLng point = new LatLng(latitude, longitude);
		OverlayOptions mark = new MarkerOptions().position(point).icon(bitmap);
		mBaiduMap.addOverlay(mark);
	}

	/**
	 * 设置地图中心点和缩放
	 * @param latitude
	 * @param longitude
	 * @param zoomLevel
	 */
	private void animateMapStatus(double latitude, double longitude, float zoomLevel) {
		LatLng point = new LatLng(latitude, longitude);
		// Moves the centre and sets the zoom in one animated update.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point, zoomLevel);
		mBaiduMap.animateMapStatus(msu);
	}
	

	private class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes rejected by UserMannager.isLocated are ignored, and the previous marker and
			// stored coordinates stay.
			if (UserMannager.isLocated(location)) {
				showMap(location.getLatitude(), location.getLongitude(), DEFAULT_ZOOM_LEVEL);
				mLatitude=location.getLatitude();
				mLongitude=location.getLongitude();
				String latitude = Double.toString(location.getLatitude());
				String longitude = Double.toString(location.getLongitude());
				// Saved in preference file "user" as Double.toString text, for example 36.65
				// becomes "36.65".
				PreferenceUtils.putString(InstantTrafficActivity.this, "user", "userLatitude",
						latitude);
				PreferenceUtils.putString(InstantTrafficActivity.this, "user",
						"userLontitude", longitude);
			}
		}
	}
}
