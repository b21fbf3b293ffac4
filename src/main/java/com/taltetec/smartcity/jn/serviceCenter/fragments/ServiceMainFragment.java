/*
 * Builds the service home screen: a grid of tiles that each open a city service (an in-app screen,
 * a web page, or an installed external app found by package name) and an image banner filled from
 * a network query. initData reads a stored position and city code, falling back to fixed defaults.
 * It then sets up a Baidu LocationClient, sizes the banner and requests banner data; onResume and
 * onPause start and stop that client. Each good fix overwrites the shared latitude, longitude and
 * city code fields and saves them to preferences. The bus-query tile builds its map search URL
 * from those fields, and banner images open a news detail screen.
 */
package com.taltetec.smartcity.jn.serviceCenter.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.ServicePeccancyWebViewActivity;
import com.taltetec.smartcity.jn.common.activitys.ServiceWebViewActivity;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.news.activitys.NewsDetailActivity;
import com.taltetec.smartcity.jn.news.bean.BannerData;
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.serviceCenter.activitys.AddFunctionActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CultureCityActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.GovernmentAffairsReportActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.HandOutpatientActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.InstantTrafficActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SearchExpressActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceMainActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SnapshotListActivity;
import com.taltetec.smartcity.jn.utils.DensityUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.ServiceIntentUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.CircleIndicator;
import com.taltetec.smartcity.jn.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.ApkUtils;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class ServiceMainFragment extends CustomFragment implements View.OnClickListener {

	@ViewInject(R.id.rl_service_gjcx)
	private RelativeLayout rl_service_gjcx;

	@ViewInject(R.id.rl_service_cgssp)
	private RelativeLayout rl_service_cgssp;

	@ViewInject(R.id.rl_service_wzcx)
	private RelativeLayout rl_service_wzcx;

	@ViewInject(R.id.rl_service_zsmz)
	private RelativeLayout rl_service_zsmz;

	@ViewInject(R.id.rl_service_kdcx)
	private RelativeLayout rl_service_kdcx;

	@ViewInject(R.id.rl_service_jtzd)
	private RelativeLayout rl_service_jtzd;

	@ViewInject(R.id.rl_service_whjn)
	private RelativeLayout rl_service_whjn;

	@ViewInject(R.id.rl_service_szxx)
	private RelativeLayout rl_service_szxx;

	@ViewInject(R.id.rl_service_sslk)
	private RelativeLayout rl_service_sslk;

	@ViewInject(R.id.rl_service_zhsp)
	private RelativeLayout rl_service_zhsp;

	@ViewInject(R.id.rl_more)
	private RelativeLayout rl_more;

	@ViewInject(R.id.banner)
	private CustomViewPager mCustomViewPager;

	/**
	 * Set from the latest successful banner response and replaced as a whole; a failed or empty
	 * response leaves the previous list and pages in place.
	 */
	private List<BannerData> mBannerList;
	/**
	 * Second injection target bound to the same root view; its mItem is the tile that opens the
	 * common-service editor.
	 */
	private ViewPagerHolder mViewHolder;

	/**
	 * Its value selects which banners the query asks for.
	 */
	protected News.NewsTag mSortType = News.NewsTag.SERVICE;

	@ViewInject(R.id.comm_view_pager)
	private CustomViewPager mCommViewPager;

	@ViewInject(R.id.id_comm_indicator)
	private CircleIndicator mCommIndicatorView;

	private final int SCHOOL_SCENERY_MAX_COUNT = 4;
	/**
	 * Request code used when starting AddFunctionActivity from the service_item tile; handleResult
	 * receives it.
	 */
	private final int REQUEST_COMMON_SERVICE = 0x01;
	
	@ViewInject(R.id.traffic_view_pager)
	private CustomViewPager mTrafficViewPager;

	@ViewInject(R.id.id_traffic_indicator)
	private CircleIndicator mTrafficIndicatorView;
	
	@ViewInject(R.id.live_view_pager)
	private CustomViewPager mLiveViewPager;

	@ViewInject(R.id.id_live_indicator)
	private CircleIndicator mLiveIndicatorView;
	
	@ViewInject(R.id.government_view_pager)
	private CustomViewPager mGovernmentViewPager;

	@ViewInject(R.id.id_government_indicator)
	private CircleIndicator mGovernmentIndicatorView;
	
	@ViewInject(R.id.medical_view_pager)
	private CustomViewPager mMedicalViewPager;

	@ViewInject(R.id.id_medical_indicator)
	private CircleIndicator mMedicalIndicatorView;
	
	@ViewInject(R.id.education_view_pager)
	private CustomViewPager mEducationViewPager;
	
	@ViewInject(R.id.tourism_view_pager)
	private CustomViewPager mTourismViewPager;
	
	/**
	 * Coordinate system requested from the location client, so the stored and URL-embedded
	 * latitude and longitude are in this system.
	 */
	private final String COOR_TYPE = "bd09";
	/**
	 * Scan span handed to LocationClientOption, so the client keeps reporting fixes while started
	 * rather than giving one fix.
	 */
	private final int SCAN_SPAN = 30000;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Kept as strings because they are only stored in preferences and pasted into the map search
	 * URL; written by initData and MyLocationListener, read by openBaiduApi.
	 */
	private String mLatitude;
	private String mLongitude;
	private String mCityCode;

	@Override
	protected int loadLayout() {
		return R.layout.service_fragment_main_2;
	}

	@Override
	protected void initViews(View v) {
		// The fragment's fields are injected first, then the holder's, both from the same view
		// tree v.
		ViewInjectUtils.inject(this, v);
		mViewHolder = new ViewPagerHolder();
		ViewInjectUtils.inject(mViewHolder, v);
	}

	@Override
	protected void initViewsListener() {
		rl_service_gjcx.setOnClickListener(this);
		rl_service_cgssp.setOnClickListener(this);
		rl_service_wzcx.setOnClickListener(this);
		rl_service_zsmz.setOnClickListener(this);
		rl_service_kdcx.setOnClickListener(this);
		rl_service_jtzd.setOnClickListener(this);
		rl_service_szxx.setOnClickListener(this);
		rl_service_sslk.setOnClickListener(this);
		rl_service_whjn.setOnClickListener(this);
		rl_service_zhsp.setOnClickListener(this);
		rl_more.setOnClickListener(this);
		// mItem comes from the holder injection in initViews, so this must run after that
		// injection.
		mViewHolder.mItem.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// The client is only assigned further down. On a later call the previous client is stopped
		// and released here before it is replaced; onResume starts the new one.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}

		// Each value is looked up once for the null test and again for the result; when nothing is
		// stored the fixed default is used (for example mCityCode becomes "286").
		mLatitude = UserMannager.getLatitude(getActivity()) == null ? "35.398735"
				: UserMannager.getLatitude(getActivity());
		mLongitude = UserMannager.getLongitude(getActivity()) == null ? "116.606931"
				: UserMannager.getLongitude(getActivity());
		mCityCode = UserMannager.getCityCode(getActivity()) == null ? "286"
				: UserMannager.getCityCode(getActivity());
		// A fresh client is created on every initData call; it does not start here, only when
		// onResume calls start().
		mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption lbsOption = new LocationClientOption();
		lbsOption.setCoorType(COOR_TYPE);
		lbsOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		lbsOption.setScanSpan(SCAN_SPAN);
		lbsOption.setAddrType("all");
		lbsOption.setIsNeedAddress(true);
		mLocationClient.setLocOption(lbsOption);
		// Sizing comes first so the pager already has its dimensions and an empty adapter before
		// the asynchronous banner response calls notifyDataSetChanged.
		initBannerSize();
		queryBanner();
	}

	private void queryBanner() {
		// The response may arrive after the fragment has left its activity; handleBannerData
		// checks getActivity() for that case.
		new HttpRequestUtil<BannerData.BannerListData>().HttpRequest(HttpCustomParam.ParamNews
				.getNewsBannerParam(mSortType.getValue()),
				new CustomRequestListener<BannerData.BannerListData>() {

					@Override
					public void onSuccess(ResponseInfo<BannerData.BannerListData> response, Object obj) {
						BannerData.BannerListData bean = (BannerData.BannerListData) obj;
						handleBannerData(bean);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Null is treated by handleBannerData as "no data", so a network failure
						// keeps whatever banner is already shown.
						handleBannerData(null);
					}
				});
	}

	@Override
	protected void destroyTasks() {
		// Detaching the listener stops later fixes from writing into this fragment's fields and
		// preferences.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The client is null until initData runs, hence the guard here and in onResume; stopping
		// on pause ends location updates while the screen is hidden.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}

	@Override
	protected void handleResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Scales the banner to full screen width while keeping the 360:214 shape of the two dimension
	 * resources. For example, at 3 px per dp those are 1080 and 642 px, so a 1080 px wide screen
	 * gives 1080 * 642 / 1080 = 642 px height. Integer division truncates.
	 */
	private void initBannerSize() {
		Resources resources = getActivity().getResources();
		int IMAGE_WIDTH_DP = resources.getDimensionPixelOffset(R.dimen.dimen_360dp);
		int IMAGE_HEIGHT_DP = resources.getDimensionPixelOffset(R.dimen.dimen_214dp);
		int screenWidth = DensityUtils.getScreenWidth(getActivity());
		int screenHeight = screenWidth * IMAGE_HEIGHT_DP / IMAGE_WIDTH_DP;
		// The cast requires the pager's parent to be a FrameLayout; another parent type would
		// throw ClassCastException.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCustomViewPager
				.getLayoutParams();
		params.width = screenWidth;
		params.height = screenHeight;
		mCustomViewPager.setLayoutParams(params);
		mCustomViewPager.setAdapter(new CustomViewPager.CustomViewPagerAdapter(new ArrayList<View>()));
	}

	/**
	 * The passed view must be an ImageView because it is cast directly; returns null when the
	 * fragment is detached so the caller can skip the item.
	 */
	private View initBannerView(View v, BannerData detail) {

		Activity activity = getActivity();
		if (activity == null) {
			return null;
		}
		View rootView = null;
		ImageView mImage = null;

		rootView = v;
		mImage = (ImageView) rootView;
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image loads through GlideUtils into the view, and each view gets its own listener
		// carrying its banner item.
		GlideUtils.displayDynamicIcodefault(getActivity(), detail.img, mImage);
		mImage.setOnClickListener(new ViewPageClickListener(detail));
		return rootView;
	}

	private void handleBannerData(BannerData.BannerListData bean) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Only a successful response with at least one item replaces the banner.
		if (bean == null || !bean.success || bean.data == null || bean.data.size() <= 0) {
			return;
		}
		mBannerList = bean.data;
		List<View> datas = new ArrayList<View>();
		List<String> titles = new ArrayList<String>();
		// One new ImageView per item; titles are collected for every item, while a view is added
		// only when initBannerView returns one.
		for (int i = 0; i < bean.data.size(); i++) {
			ImageView v = new ImageView(activity);
			View itemView = initBannerView(v, mBannerList.get(i));
			titles.add(mBannerList.get(i).title);
			if (itemView != null) {
				datas.add(itemView);
			}
		}
		// The pager receives the new page views and titles together, replacing the empty adapter
		// set up in initBannerSize.
		mCustomViewPager.notifyDataSetChanged(datas, titles);
	}

	private void showNewBannerDetail(BannerData mDetail) {

		Activity activity = getActivity();
		if (activity == null || StringUtils.isNullOrEmpty(String.valueOf(mDetail.id))) {
			return;
		}
		// The banner's fields are copied into a News object, with the image URL going into source,
		// and passed under the News class's simple name as the extra key.
		final Intent intent = new Intent(activity, NewsDetailActivity.class);
		News news = new News();
		news.publishDate = mDetail.releaseTime;
		news.source = mDetail.img;
		news.title = mDetail.title;
		news.newId = mDetail.newsID;
		news.id = mDetail.id;
		intent.putExtra(News.class.getSimpleName(), news);
		startActivity(intent);
	}

	private class ViewPagerHolder {

		@ViewInject(R.id.service_item)
		public LinearLayout mItem;

		@ViewInject(R.id.service_function_logo)
		public ImageView mImageLogo;

		@ViewInject(R.id.function_name)
		public TextView mFunctionName;
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// Dispatches on the clicked view's id; the tiles registered in initViewsListener and the
		// holder's service_item each have a case.
		switch (v.getId()) {

		case R.id.rl_service_gjcx:
			openBaiduApi("公交查询");
			break;
		case R.id.rl_service_cgssp:
			startActivity(new Intent(activity, SnapshotListActivity.class));
			break;
		case R.id.rl_service_wzcx:
			Intent intent = new Intent(activity, ServicePeccancyWebViewActivity.class);
			intent.putExtra("url", "http://m.cheshouye.com/api/weizhang/?dc=30&t=39afff");
			startActivity(intent);
			break;
		case R.id.rl_service_zsmz:
			// If the external app with this package is installed it is opened directly; otherwise
			// the in-app HandOutpatientActivity is shown instead.
			if ((ApkUtils.checkAPK(activity.getApplicationContext(),
					"org.zywx.wbpalmstar.widgetone.uex11497055"))) {

				ApkUtils.openApp(activity.getApplicationContext(),
						"org.zywx.wbpalmstar.widgetone.uex11497055");
			} else {
				startActivity(new Intent(activity, HandOutpatientActivity.class));
			}
			break;
		case R.id.rl_service_kdcx:
			startActivity(new Intent(activity, SearchExpressActivity.class));
			break;
		case R.id.rl_service_zhsp:
			// When that package is not installed, the store page URL is opened with ACTION_VIEW
			// for the user to get the app.
			boolean iscjjn = ApkUtils.checkAPK(activity, "com.jinye.cameracity");
			if (iscjjn) {
				ServiceIntentUtils.startApp(activity, 0);
			} else {
				Uri uri = Uri.parse("http://app.qq.com/#id=detail&appid=1105475008");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);

			}

			break;
		case R.id.rl_service_jtzd:
			openFamilyBill();
			break;
		case R.id.rl_service_szxx:
			// This screen needs a logged-in user; otherwise the login screen opens and the report
			// screen is not started.
			if (UserMannager.isLogined(activity)) {
				startActivity(new Intent(activity, GovernmentAffairsReportActivity.class)
						.putExtra("isPushHome", false));
			} else {
				Intent i = new Intent(activity, LoginActivity.class);
				startActivity(i);
			}

			break;
		case R.id.rl_service_sslk:
			Intent i = new Intent(activity, InstantTrafficActivity.class);
			startActivity(i);
			break;
		case R.id.rl_service_whjn:

			// Same pattern as the outpatient tile: the external app if installed, else
			// CultureCityActivity.
			if ((ApkUtils.checkAPK(activity.getApplicationContext(), "com.zte.travel.jn"))) {

				ApkUtils.openApp(activity.getApplicationContext(), "com.zte.travel.jn");
			} else {
				startActivity(new Intent(activity, CultureCityActivity.class));
			}

			break;
		case R.id.rl_more:
			startActivity(new Intent(activity, ServiceMainActivity.class));
			break;
		case R.id.service_item:
			// 编辑常用服务
			startActivityForResult(new Intent(activity, AddFunctionActivity.class), REQUEST_COMMON_SERVICE);
			break;
		default:
			break;
		}

	}

	/**
	 * startActivity throws when no installed app handles the custom URI scheme; the catch turns
	 * that into the not_fond_zfb toast instead of a crash.
	 */
	private void openFamilyBill() {
		Activity activity = getActivity();
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("alipays://platformapi/startapp?appId=20000193");
			intent.setData(content_url);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(activity, R.string.not_fond_zfb);
		}

	}

	/**
	 * Builds a Baidu map web search for the given category around the current position. With the
	 * defaults, the query carries c=286, nb_x=116.606931 (longitude) and nb_y=35.398735
	 * (latitude). The category is concatenated as given, and the URL opens in
	 * ServiceWebViewActivity.
	 */
	private void openBaiduApi(String category) {
		Intent intent = new Intent(getActivity(), ServiceWebViewActivity.class);
		String url = "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=" + category
				+ "&c=" + mCityCode + "&searchFlag=bigBox&version=5&exptype=dep"
				+ "&src_from=webapp_all_bigbox&sug_forward=&src=0&nb_x=" + mLongitude
				+ "&nb_y=" + mLatitude + "&center_rank=1/vt=";
		intent.putExtra("url", url);
		startActivity(intent);
	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null or failed fix is ignored, keeping the previous values.
			if (UserMannager.isLocated(location)) {// 获取经纬度
				mLatitude = Double.toString(location.getLatitude());
				mLongitude = Double.toString(location.getLongitude());
				// A fix without a city code updates only the position and keeps the previous city
				// code.
				if (location.getCityCode() != null) {
					mCityCode = location.getCityCode();
				}
			} else {
				return;
			}
			// The new values stay in the fields even when detached; they are written to the "user"
			// preferences only while an activity is attached.
			Activity activity = getActivity();
			if (activity != null) {
				PreferenceUtils.putString(activity, "user", "userLatitude", mLatitude);
				PreferenceUtils.putString(activity, "user", "userLontitude", mLongitude);
				PreferenceUtils.putString(activity, "user", "cityCode", mCityCode);
			}
		}
	}

	/**
	 * Binds one banner item to one image so a tap opens that item's detail.
	 */
	class ViewPageClickListener implements View.OnClickListener {

		private BannerData mDetail;

		public ViewPageClickListener(BannerData detail) {
			this.mDetail = detail;
		}

		@Override
		public void onClick(View v) {
			showNewBannerDetail(mDetail);
		}
	}
}
