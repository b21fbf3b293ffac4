/*
 * Shows a service menu of six icon grids (government, traffic, living, education, medical,
 * tourism) and routes each tap, by grid and position, to an in-app screen, a web view, another
 * installed app or a download page. initViews injects the views and fills each grid from a pair of
 * parallel icon and label arrays through getData, and initViewsListener makes this activity the
 * item-click handler for all six grids. initData loads stored coordinates and city code (or
 * defaults) and starts a repeating Baidu location client. MyLocationListener overwrites those
 * fields and persists them, and openBaiduApi reads the current values whenever it builds a
 * map-search URL. onPause stops location updates, onResume restarts them, and destroyTasks
 * unregisters the listener.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.ServicePeccancyWebViewActivity;
import com.taltetec.smartcity.jn.common.activitys.ServiceWebViewActivity;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.ServiceIntentUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.solvalia.eframe.utils.ApkUtils;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 服务界面
 */
public class ServiceMainActivity extends CustomActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Log tag used when openBaiduApi prints the search URL it built.
	 */
	private String TAG = ServiceMainActivity.class.getName();

	@ViewInject(R.id.back_image)
	private ImageView back_image;

	@ViewInject(R.id.gv_government)
	private GridView gv_government;

	@ViewInject(R.id.gv_traffic)
	private GridView gv_traffic;

	@ViewInject(R.id.gv_live)
	private GridView gv_live;

	@ViewInject(R.id.gv_education)
	private GridView gv_education;

	@ViewInject(R.id.gv_medical)
	private GridView gv_medical;

	@ViewInject(R.id.gv_tourism)
	private GridView gv_tourism;

	/**
	 * Shared by all six init methods, and each one overwrites it, so after initViews it refers
	 * only to the tourism adapter. Every grid still keeps its own adapter through setAdapter.
	 */
	private SimpleAdapter sim_adapter;

	@Override
	protected int loadLayout() {
		return R.layout.service_activity_main;
	}

	@Override
	protected void initViews() {
		// Must run before the init methods below and before initViewsListener, because the
		// annotated view fields stay null until injection fills them.
		ViewInjectUtils.inject(this);

		initGovernmentViewPager();
		initTrafficViewPager();
		initLiveViewPager();
		initEducationViewPager();
		initMedicalViewPager();
		initTourismViewPager();
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener onClickListener = new UserOnclickListener();
		back_image.setOnClickListener(onClickListener);
		// All six grids share this activity as their listener, and onItemClick tells them apart by
		// the parent view's id.
		gv_government.setOnItemClickListener(this);

		gv_traffic.setOnItemClickListener(this);
		gv_live.setOnItemClickListener(this);

		gv_education.setOnItemClickListener(this);
		gv_medical.setOnItemClickListener(this);
		gv_tourism.setOnItemClickListener(this);
	}

	/**
	 * 获取百度地图API定位相关
	 */
	private final String COOR_TYPE = "bd09";
	/**
	 * Interval between location requests in milliseconds, so a fix is requested every 30 seconds
	 * while the client runs.
	 */
	private final int SCAN_SPAN = 30000;
	/**
	 * Both hold decimal strings, either from stored preferences or from Double.toString in the
	 * listener. openBaiduApi sends them as the nb_y and nb_x query values.
	 */
	private String mLatitude, mLongitude;
	/**
	 * Sent as the c parameter of the map search. The listener may replace it with each new fix.
	 */
	private String mCityCode; // 获取城市码

	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Created in initData; stays null until then, which is why every lifecycle method checks it
	 * first.
	 */
	public LocationClient mLocationClient = null;

	@Override
	protected void initData() {
		// Fallbacks for when nothing is stored: mLatitude gets 35.398735, sent as nb_y, and
		// mLongitude gets 116.606931, sent as nb_x.
		mLatitude = UserMannager.getLatitude(this) == null ? "35.398735"
				: UserMannager.getLatitude(this);
		mLongitude = UserMannager.getLongitude(this) == null ? "116.606931"
				: UserMannager.getLongitude(this);
		// When no city code is stored, falls back to "286".
		mCityCode = UserMannager.getCityCode(this) == null ? "286"
				: UserMannager.getCityCode(this);

		mLocationClient = new LocationClient(this); // 声明LocationClient类
		// The listener and the options are set up before start() below, so the first fix already
		// uses bd09 coordinates and includes address data.
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType(COOR_TYPE);// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		// With a nonzero span the client keeps reporting until stop() is called in onPause.
		option.setScanSpan(SCAN_SPAN);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

		mLocationClient.setLocOption(option);

		if (mLocationClient != null)
			mLocationClient.start();
	}

	@Override
	protected void destroyTasks() {
		// Only the listener is removed here; stopping the client is left to onPause.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops the periodic requests so no updates arrive while the screen is hidden.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restarts updates after onPause. If initData has not created the client yet, the null
		// check skips the call.
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}

	/**
	 * 启动政务模块图片文字显示
	 * 
	 */
	private int[] icon_government = { R.drawable.service_ic_main_fragment_bszn,
			R.drawable.service_ic_main_fragment_bsjg,
			R.drawable.service_ic_main_fragment_zcfg,
			R.drawable.service_ic_main_fragment_csfc,
			R.drawable.service_ic_main_fragment_zwws,
			R.drawable.service_ic_main_fragment_ssp,
			R.drawable.service_ic_main_fragment_spjg};

	/**
	 * Parallel to icon_government: the label at index i belongs to the icon at index i, and that
	 * index is the position onItemClick receives for the government grid.
	 */
	private int[] iconName_government = { R.string.service_assessment,
			R.string.bsjg_text, R.string.regulator_ypolicy,
			R.string.city_style_text, R.string.government_affairs,
			R.string.ssp, R.string.spjg_icon_name};

	private void initGovernmentViewPager() {

		// The "itemImage" and "itemName" keys in the from-array must match the keys getData
		// writes, and each one feeds the view id at the same index in the to-array.
		sim_adapter = new SimpleAdapter(this, getData(
				icon_government, iconName_government),
				R.layout.item_service, new String[] { "itemImage", "itemName" },
				new int[] { R.id.itemImage, R.id.itemName });
		gv_government.setAdapter(sim_adapter);
	}

	/**
	 * 启动交通模块图片文字显示
	 * 
	 */
	private int[] icon_traffic = { R.drawable.service_ic_main_fragment_wzcx,
			R.drawable.service_ic_main_fragment_gjcx,
			R.drawable.service_ic_main_fragment_qcwx,
			R.drawable.service_ic_main_fragment_tcc,
			R.drawable.service_ic_main_fragment_hcz,
			R.drawable.service_ic_main_fragment_jyz,
			R.drawable.service_ic_main_fragment_sslk,
			R.drawable.service_ic_main_fragment_lksb};

	/**
	 * Same length and order as icon_traffic (8 entries). Reordering either array means reordering
	 * the traffic branches in onItemClick to match.
	 */
	private int[] iconName_traffic = { R.string.service_wzcx,
			R.string.service_gjcx, R.string.service_qcwx, R.string.service_tcc,
			R.string.service_hcz, R.string.service_jyz,R.string.service_sslk,
			R.string.lksb_icon_name };

	private void initTrafficViewPager() {
		sim_adapter = new SimpleAdapter(this, getData(
				icon_traffic, iconName_traffic),
				R.layout.item_service, new String[] { "itemImage", "itemName" },
				new int[] { R.id.itemImage, R.id.itemName });
		gv_traffic.setAdapter(sim_adapter);
	}

	/**
	 * 启动生活模块图片文字显示
	 * 
	 */
	private int[] icon_live = { R.drawable.service_ic_main_fragment_cyms,
			R.drawable.service_ic_main_fragment_kdzn,
			R.drawable.service_ic_main_fragment_atm,
			R.drawable.service_ic_main_fragment_bank,
			R.drawable.service_ic_main_fragment_yd,
			R.drawable.service_ic_main_fragment_cs,
			R.drawable.service_ic_main_fragment_cesu,
			R.drawable.service_ic_main_fragment_express,
			R.drawable.service_ic_main_fragment_jd,
			R.drawable.service_ic_main_fragment_jtzd,
			R.drawable.service_ic_main_fragment_port,
			R.drawable.service_ic_main_fragment_xxyl,R.drawable.service_ic_main_activity_tqyb };

	/**
	 * 13 labels, matching the 13 icons in icon_live. Index 12 is the weather entry, which
	 * onItemClick opens in a web view.
	 */
	private int[] iconName_live = { R.string.service_cyms,
			R.string.service_kdzn, R.string.service_atm,
			R.string.service_bank, R.string.service_yd,
			R.string.service_sc, R.string.service_cs,
			R.string.service_express, R.string.service_jd,
			R.string.service_jtzd, R.string.service_port,
			R.string.service_xxyl, R.string.service_tqyb };

	private void initLiveViewPager() {
		
		sim_adapter = new SimpleAdapter(this, getData(
				icon_live, iconName_live), R.layout.item_service,
				new String[] { "itemImage", "itemName" }, new int[] {
						R.id.itemImage, R.id.itemName });
		gv_live.setAdapter(sim_adapter);
	}

	/**
	 * 启动教育模块图片文字显示
	 * 
	 */
	private int[] icon_education = {
			R.drawable.service_ic_main_fragment_skyy,
			R.drawable.service_ic_main_fragment_xqxw,
			R.drawable.service_ic_main_fragment_cjcx,
			R.drawable.service_ic_main_fragment_ksbm,
			R.drawable.service_ic_main_fragment_spxy, };

	/**
	 * Five labels for five icons. Positions 1 to 3 only show the not-open toast in onItemClick.
	 */
	private int[] iconName_education = { R.string.service_skyy,
			R.string.service_xqxw, R.string.service_cjcx,
			R.string.service_ksbm, R.string.spxy_icon_name};

	private void initEducationViewPager() {
		sim_adapter = new SimpleAdapter(this, getData(
				icon_education, iconName_education), R.layout.item_service,
				new String[] { "itemImage", "itemName" }, new int[] {
						R.id.itemImage, R.id.itemName });
		gv_education.setAdapter(sim_adapter);
	}

	/**
	 * 启动医疗模块图片文字显示
	 * 
	 */
	private int[] icon_medical = { R.drawable.ic_service_zsyl_smile,
			R.drawable.service_ic_main_fragment_jkdn,
			R.drawable.service_ic_main_fragment_spyy, };

	private int[] iconName_medical = { R.string.three_part_zsmz,
			R.string.service_jkda, R.string.spyy_icon_name};

	private void initMedicalViewPager() {
		sim_adapter = new SimpleAdapter(this, getData(
				icon_medical, iconName_medical), R.layout.item_service,
				new String[] { "itemImage", "itemName" }, new int[] {
						R.id.itemImage, R.id.itemName });
		gv_medical.setAdapter(sim_adapter);
	}

	/**
	 * 启动旅游模块图片文字显示
	 * 
	 */
	private int[] icon_tourism = { R.drawable.ic_service_whjn_logo,
			R.drawable.service_ic_main_fragment_lygy,
			R.drawable.service_ic_main_fragment_zxzb, };

	private int[] iconName_tourism = { R.string.service_whjn,
			R.string.service_lygy, R.string.zxzb_icon_name};

	private void initTourismViewPager() {
		sim_adapter = new SimpleAdapter(this, getData(
				icon_tourism, iconName_tourism), R.layout.item_service,
				new String[] { "itemImage", "itemName" }, new int[] {
						R.id.itemImage, R.id.itemName });
		gv_tourism.setAdapter(sim_adapter);
	}

	/**
	 * Builds one map per grid cell, in array order, so list index equals the grid position that
	 * onItemClick receives. Labels are read from iconName by the same index, so iconName must be
	 * at least as long as icon, or getString is never reached and an
	 * ArrayIndexOutOfBoundsException is thrown. An empty icon array gives an empty list and an
	 * empty grid.
	 */
	public List<Map<String, Object>> getData(int[] icon, int[] iconName) {
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;

		for (int i = 0; i < icon.length; i++) {
			map = new HashMap<String, Object>();
			map.put("itemImage", icon[i]);
			// Resolves the string resource at this point, so the adapter holds plain text while
			// the icon stays a resource id.
			map.put("itemName", getString(iconName[i]));
			data_list.add(map);
		}
		return data_list;
	}

	/**
	 * arg0 is the grid that was tapped and arg2 the zero-based cell position. Positions with no
	 * branch do nothing except the log line that every grid case writes after its if-chain.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent;
		switch (arg0.getId()) {
		// 政务
		case R.id.gv_government:
			if (arg2 == 0) {
				startActivity(new Intent(ServiceMainActivity.this,
						ServiceAssessmentActivity.class));
			} else if (arg2 == 1) {
				startActivity(new Intent(ServiceMainActivity.this,
						AdministrativeInstitutionActivity.class));
			} else if (arg2 == 2) {
				startActivity(new Intent(ServiceMainActivity.this,
						RegulatoryPolicyActivity.class));
			} else if (arg2 == 3) {
				startActivity(new Intent(ServiceMainActivity.this,
						CityStyleActivity.class));
			} else if (arg2 == 4) {
				
				// Only a logged-in user reaches the report screen, opened with isPushHome set to
				// false. Anyone else is sent to LoginActivity, and the report screen is not opened
				// automatically afterwards.
				if(UserMannager.isLogined(this)){
					startActivity(new Intent(ServiceMainActivity.this,
							GovernmentAffairsReportActivity.class).putExtra("isPushHome", false));
				}else {
					Intent intent2 = new Intent(this, LoginActivity.class);
					startActivity(intent2);
				}
				
			} else if (arg2 == 5) {
				
				startActivity(new Intent(ServiceMainActivity.this,
						SnapshotListActivity.class));
				
				
			} else if (arg2 == 6) {
				
				// Last government cell: if the named package is not installed, a download page is
				// opened through ACTION_VIEW. Otherwise ServiceIntentUtils.startApp is called with
				// code 12. The traffic, education, medical and tourism grids repeat this pattern
				// with codes 11, 13, 14 and 15.
				if (!ApkUtils.checkAPK(this,
						"com.jinye.cameracity")) {
					Uri uri = Uri
							.parse("http://app.qq.com/#id=detail&appid=1105475008");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} else {
					ServiceIntentUtils
							.startApp(ServiceMainActivity.this, 12);

				}
			}
			LOG.e("zb", "政务 arg2 = " + arg2);
			break;

		// 交通
		case R.id.gv_traffic:
				if (arg2 == 0) {
					// The violation query opens in a separate web-view activity that receives its
					// page through the "url" extra.
					intent = new Intent(this, ServicePeccancyWebViewActivity.class);
					intent.putExtra("url", "http://m.cheshouye.com/api/weizhang/?dc=30&t=39afff");
					startActivity(intent);
				} else if (arg2 == 1) {
					//公交查询
					openBaiduApi("公交查询");
				} else if (arg2 == 2) {
					//汽车维修
					openBaiduApi("汽车维修");
				} else if (arg2 == 3) {
					//停车场
					openBaiduApi("停车场");
				} else if (arg2 == 4) {
					//火车站
					openBaiduApi("火车站");
				} else if (arg2 == 5) {
					//加油站
					openBaiduApi("加油站");
				} else if (arg2 == 6) {//实时路况
					
					intent = new Intent(ServiceMainActivity.this,
							InstantTrafficActivity.class);
					startActivity(intent);
					
				} else if (arg2 == 7) {//路况上报

					if (!ApkUtils.checkAPK(this,
							"com.jinye.cameracity")) {
						Uri uri = Uri
								.parse("http://app.qq.com/#id=detail&appid=1105475008");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} else {
						ServiceIntentUtils
								.startApp(ServiceMainActivity.this, 11);

					}
					
				}
				// Logged for every tap on the traffic grid, including positions with no branch.
				LOG.e("zb", "交通 arg2 = " + arg2);

			break;

		// 生活
		case R.id.gv_live:
				if (arg2 == 0) {//餐饮美食
					openBaiduApi("美食");
				} else if (arg2 == 1) {//快递
					// Position 1 opens the in-app express search instead of a map search.
					startActivity(new Intent(this, SearchExpressActivity.class));
				} else if (arg2 == 2) {
					//ATM
					openBaiduApi("ATM");
				} else if (arg2 == 3) {
					//银行
					openBaiduApi("银行");
				} else if (arg2 == 4) {
					//药店
					openBaiduApi("药店");
				} else if (arg2 == 5) {
					//超市
					openBaiduApi("超市");
				} else if (arg2 == 6) {
					//厕所
					openBaiduApi("厕所");
				} else if (arg2 == 7) {
					//快递网点
					openBaiduApi("快递网点");
				} else if (arg2 == 8) {
					//酒店
					openBaiduApi("酒店");
				} else if (arg2 == 9) {//家庭账单
					
					// Position 9 hands off to another app instead of a map search; see
					// openFamilyBill for what happens when that fails.
					openFamilyBill();
					
				} else if (arg2 == 10) {
					//运动场馆
					openBaiduApi("运动场馆");
				}else if (arg2 == 11) {
					//休闲娱乐
					openBaiduApi("休闲娱乐");
				}else if (arg2 == 12){//天气查询
					// The weather page uses the same "url" extra as the other web-view entries.
					intent = new Intent(this, ServiceWebViewActivity.class);
					intent.putExtra("url", "http://wx.weather.com.cn/mweather/101120701.shtml#1");
					startActivity(intent);
				}
				LOG.e("zb", "生活 arg2 = " + arg2);
			break;

		// 教育
		case R.id.gv_education:
				if (arg2 == 0) {
					// Checked against the application context. When the named app is installed it
					// is launched; otherwise EnglishTalkActivity is shown instead.
					if (ApkUtils.checkAPK(getApplicationContext(),
							"com.chindle.talk915")) {
						ApkUtils.openApp(getApplicationContext(),
								"com.chindle.talk915");
					} else {
						startActivity(new Intent(this,
								EnglishTalkActivity.class));
					}
				} else if (arg2 == 1) {	//校区校务
					
					// Positions 1, 2 and 3 of the education grid only show the not-open message.
					showToast(getString(R.string.service_not_open));
					
				} else if (arg2 == 2) {		//成绩查询
					
					showToast(getString(R.string.service_not_open));
					
				} else if (arg2 == 3) {		//考试报名
					
					showToast(getString(R.string.service_not_open));
					
				} else if (arg2 == 4) {
					
					if (!ApkUtils.checkAPK(this,
							"com.jinye.cameracity")) {
						Uri uri = Uri
								.parse("http://app.qq.com/#id=detail&appid=1105475008");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} else {
						ServiceIntentUtils
								.startApp(ServiceMainActivity.this, 13);

					}

				}
				LOG.e("zb", "教育 arg2 = " + arg2);
			break;

		// 医疗
		case R.id.gv_medical:

				if (arg2 == 0) {
					// Same pattern as education position 0: the named app is launched if
					// installed, otherwise the in-app HandOutpatientActivity opens.
					if (ApkUtils.checkAPK(this, "org.zywx.wbpalmstar.widgetone.uex11497055") ) {
						
						ApkUtils.openApp(getApplicationContext(), "org.zywx.wbpalmstar.widgetone.uex11497055");
						
					} else {						
						
						startActivity(new Intent(this, HandOutpatientActivity.class));
					
					}
					
				} else if (arg2 == 1) {
					
					showToast(getString(R.string.service_not_open));
					
				} else if (arg2 == 2) {
					
					if (!ApkUtils.checkAPK(this,
							"com.jinye.cameracity")) {
						Uri uri = Uri
								.parse("http://app.qq.com/#id=detail&appid=1105475008");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} else {
						ServiceIntentUtils
								.startApp(ServiceMainActivity.this, 14);

					}
					
				}
				LOG.e("zb", "医疗 arg2 = " + arg2);

			break;

		// 旅游
		case R.id.gv_tourism:

				if (arg2 == 0) {
					
					// If the named package is installed it is opened; otherwise
					// CultureCityActivity is shown.
					if (ApkUtils.checkAPK(this, "com.zte.travel.jn")) {
						
						ApkUtils.openApp(getApplicationContext(), "com.zte.travel.jn");
						
					} else {						
						
						startActivity(new Intent(this, CultureCityActivity.class));
						
					}
				} else if (arg2 == 1) {	//旅游攻略
					
					// The travel guide is a fixed page shown in the in-app web view.
					intent = new Intent(this, ServiceWebViewActivity.class);
					intent.putExtra("url", "https://m.mafengwo.cn/jd/13113/gonglve.html?myfontsize=16");
					startActivity(intent);
					
				} else if (arg2 == 2) {
					
					if (!ApkUtils.checkAPK(this,
							"com.jinye.cameracity")) {
						Uri uri = Uri
								.parse("http://app.qq.com/#id=detail&appid=1105475008");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} else {
						ServiceIntentUtils
								.startApp(ServiceMainActivity.this, 15);

					}
					
				}
				LOG.e("zb", "旅游 arg2 = " + arg2);
			break;

		default:
			break;

		}
	}

	/**
	 * 添加打开支付宝的功能
	 */
	private void openFamilyBill(){

		// If no installed app can handle the VIEW intent, startActivity throws. The catch prints
		// the trace and shows the not_fond_zfb toast instead of letting the activity crash.
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("alipays://platformapi/startapp?appId=20000193");
			intent.setData(content_url);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(this, R.string.not_fond_zfb);
		}
		
	}
	
	/**
	 * 打开百度api对应的请求  例如 美食
	 * 
	 */
	private void openBaiduApi(String keyword){
		
		// The keyword, city code and coordinates are inserted into the URL as they are at this
		// moment, so a search made after a location fix uses the fresh values. With the defaults,
		// "ATM" gives wd=ATM&c=286, then nb_x=116.606931 and nb_y=35.398735.
		Intent intent = new Intent(this, ServiceWebViewActivity.class);
		String url = "http://map.baidu.com/mobile/webapp/search/search/" +
				"qt=s&" +
				"wd=" + keyword + 
				"&c="+mCityCode+
				"&searchFlag=bigBox&version=5&exptype=dep&src_from=webapp_all_bigbox&sug_forward=&src=0&" +
				"nb_x=" + mLongitude +
				"&nb_y=" + mLatitude +
				"&center_rank=1/vt=";
		// Logs the full URL at info level under this class's tag.
		LOG.i(TAG, url);
		intent.putExtra("url", url);
		startActivity(intent);
		
	}
	
	/**
	 * Only the back image uses this listener; any other view id falls into the default case and is
	 * ignored.
	 */
	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回
			case R.id.back_image:
				finish();
				break;

			default:
				break;
			}
		}
	}
	
	/*
	 * 获取定位
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null location or a failed fix leaves the previous coordinates and city code in place.
			if (UserMannager.isLocated(location)) {
				// mLatitude 存纬度、mLongitude 存经度，对应请求中的 nb_y、nb_x
				mLatitude = Double.toString(location.getLatitude());
				// Longitude and latitude are stored as strings, because openBaiduApi concatenates
				// them straight into the query.
				mLongitude = Double.toString(location.getLongitude());
				// The city code taken from the fix replaces the stored or default value for later
				// searches.
				mCityCode = location.getCityCode();
				Activity activity = ServiceMainActivity.this;
				if (activity != null) {
					// The "userLatitude" key receives the latitude string and the "userLontitude"
					// key the longitude string, as InstantTrafficActivity stores them.
					// The key spellings must stay as they are for anything reading them back.
					PreferenceUtils.putString(activity,
							"user",
							"userLatitude", mLatitude);
					// Written to the same "user" preference group as the latitude, so a later
					// initData can read both values back as the starting position.
					PreferenceUtils.putString(activity,
							"user",
							"userLontitude", mLongitude);
					// Saving the city code means the next visit starts with the last known city
					// instead of the default.
					PreferenceUtils.putString(activity,
							"user",
							"cityCode",
							mCityCode);
				}

			}
		}
	}

}
