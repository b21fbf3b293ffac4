/*
 * Shows a Baidu map centred on one fixed point with a named marker. initMap gets the map, builds a
 * high-accuracy GPS location client using bd09ll coordinates, and calls showMap, which draws the
 * marker and animates the camera to the point at zoom 14. The map view and location client follow
 * the activity lifecycle: onResume and onPause forward to the MapView and start or stop the
 * client, and onDestroy destroys the map view. initMap is called from both onCreate and initData;
 * each call builds a new location client, and addMark clears the map first, so repeat calls leave
 * one marker.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/*
 * 城市概貌地图
 */
public class CityMapActivity extends CustomActivity {
    /** 顶部标题栏返回按钮 */
    @ViewInject(R.id.back_image)
    private ImageView mBackImageView;

    /** 地图View */
    @ViewInject(R.id.map_view)
    private MapView mMapView;

    /** 地图管理对象 */
    private BaiduMap mBaiduMap;

    /**
     * Zoom level for the camera move to the fixed point; larger values zoom in closer.
     */
    private final float DEFAULT_ZOOM_LEVEL = 14f;

    /**
     * Coordinate type passed to the location client; bd09ll is Baidu's longitude/latitude system.
     */
    private final String COORTYPE = "bd09ll";

    /**
     * 城市概貌经纬度
     */
    private double mLatitude = 35.402122;
    /**
     * With mLatitude this is the fixed point passed to showMap; nothing in this class changes
     * either value.
     */
    private double mLongitude = 116.600798;

    /** 定位请求对象 */
    private LocationClient mLocationClient = null;
    /** 标题控件 */
    @ViewInject(R.id.title)
    private TextView mTitle;
    /**
     * Reset-location and traffic-switch controls of the shared layout; initViews hides both.
     */
    @ViewInject(R.id.reset_loaction)
    private ImageView mResetLoactionImage;
    @ViewInject(R.id.trafic_switch)
    private ImageView mTraficSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and initMap run right after super.onCreate, so the views are bound and the map
        // set up before onResume forwards to mMapView.
        initViews();
        initMap();
    }

    @Override
    protected int loadLayout() {
        // The layout is shared with the traffic screen, which is why initViews hides its extra
        // controls and sets its own title.
        return R.layout.activity_instant_traffic;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mResetLoactionImage.setVisibility(View.GONE);
        mTraficSwitch.setVisibility(View.GONE);
        mTitle.setText(R.string.city_style_map);

    }

    @Override
    protected void initViewsListener() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        initMap();
    }

    @Override
    protected void destroyTasks() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView has to be told of resume, pause and destroy along with the activity.
        mMapView.onResume();
        // mLocationClient stays null until initMap has run.
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 初始化地图数据
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // 给请求定义参数
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(COORTYPE);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);// 打开gps

        mLocationClient = new LocationClient(getApplicationContext());
        // The client is only configured here; it is started in onResume and stopped in onPause.
        mLocationClient.setLocOption(option);

        // For example, 35.402122, 116.600798 and zoom 14 give one marker at that point and a
        // camera move to it.
        showMap(mLatitude, mLongitude, DEFAULT_ZOOM_LEVEL);

    }

    /**
     * 显示地图
     * 
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @param zoomLevel
     *            缩放大小
     */
    private void showMap(double latitude, double longitude, float zoomLevel) {

        addMark(latitude, longitude, getString(R.string.location_postion_name));
        animateMapStatus(latitude, longitude, zoomLevel);
    }

    /**
     * 初始化地图上图标，并将地址名称显示在上面
     * 
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @param positionName
     *            地址名称
     */
    private void addMark(double latitude, double longitude, String positionName) {

        // Clearing first drops every overlay, so each call leaves exactly one marker on the map.
        mBaiduMap.clear();
        // 定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        // 渲染覆盖物
        View view = LayoutInflater.from(this).inflate(R.layout.yx_view_mark, null);
        TextView nameView = (TextView) view.findViewById(R.id.position_name);
        // 把地址名称显示在覆盖物上
        nameView.setText(positionName);
        // The inflated view is never shown itself; fromView renders it, name text included, into
        // the marker bitmap, so the text must be set before this call.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);

    }

    /**
     * Baidu地图，移动对应的经度纬度
     * 
     * @param latitude
     * 
     * @param longitude
     * @param zoomLevel
     */
    private void animateMapStatus(double latitude, double longitude, float zoomLevel) {

        LatLng point = new LatLng(latitude, longitude);
        // Centre and zoom change in one update, and animateMapStatus moves there with an animation
        // rather than jumping.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point, zoomLevel);
        mBaiduMap.animateMapStatus(msu);
    }

}
