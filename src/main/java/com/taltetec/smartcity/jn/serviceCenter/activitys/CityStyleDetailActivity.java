/*
 * Shows the detail of one city-style item as a web page, with a menu for text size, collecting and
 * sharing. initViews reads the item id from the launching intent, hides the menu image and enables
 * JavaScript in the WebView. initData then calls queryData, which fetches the item by that id. A
 * successful reply stores the record in mCityData, hands it to the share dialog, reveals the menu
 * image and loads the page URL built from the record's id. The menu stays hidden until mCityData
 * is set, which keeps collecting (it reads the title) and sharing out of reach before the data
 * arrives.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.homepage.bean.Collection;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.news.dialog.ChangeSizeDialog;
import com.taltetec.smartcity.jn.news.dialog.MenuDialog;
import com.taltetec.smartcity.jn.serviceCenter.bean.CityStyle;
import com.taltetec.smartcity.jn.serviceCenter.dialog.ShareCityStyleDialog;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.ProgressWebView;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 城市风貌详情
 * 
 * 
 */


public class CityStyleDetailActivity extends CustomActivity{
	/**
	 * The launching screen must put the item id under this key as a String, because initViews
	 * reads it with getStringExtra.
	 */
	public static final String KEY_CITY_ID = "cityId";
	@ViewInject(R.id.new_content)
	private ProgressWebView mWebView;
	@ViewInject(R.id.title_layout)
	private RelativeLayout mTitleLayout;
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	@ViewInject(R.id.menu_image)
	private ImageView mMenuImage;
	/**
	 * Stays null until a detail request succeeds with a non-null payload, and loadWebPage and
	 * collectNews both read it.
	 */
	private CityStyle mCityData;
	private MenuDialog mMenuDialog;
	private ShareCityStyleDialog mShareDialog;
	private ChangeSizeDialog mSizeDialog;
	/**
	 * Kept so the text-size callbacks can change the font size of the page already loaded.
	 */
	private WebSettings mSettings;
	/** 城市风貌ID **/
	private String mCityId;
	@Override
	protected void destroyTasks() {
		
	}

	@Override
	protected void initData() {
		queryData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mMenuDialog = new MenuDialog(this, false);
		mSizeDialog = new ChangeSizeDialog(this);
		mShareDialog = new ShareCityStyleDialog(this);
		// This is null if the intent carried no such extra, and it is passed to the detail request
		// and later to the collection request as is.
		mCityId = getIntent().getStringExtra(KEY_CITY_ID);
		// Hidden until the data loads, because every menu action depends on mCityData.
		mMenuImage.setVisibility(View.GONE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// setAllowUniversalAccessFromFileURLs exists only from API 16, so this check keeps the
		// call off older devices where it would fail.
		if (Build.VERSION.SDK_INT >= 16) {
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}
		mSettings = mWebView.getSettings();
	}

	@Override
	protected void initViewsListener() {
		ClickListener mClickListener = new ClickListener();
		mBackImage.setOnClickListener(mClickListener);
		mMenuImage.setOnClickListener(mClickListener);
		
		mWebView.setWebViewClient(new CustomWebViewClient());

		mMenuDialog.setOnChangeSizeClickListener(new UserOnChangeSizeClickListener());
		mMenuDialog.setOnCollectionClickListener(new UserOnCollectionClickListener());
		mMenuDialog.setOnShareClickListener(new UserOnShareClickListener());

		mSizeDialog.setOnTextSizeChangeListener(new UserOnChangeListener());
	}

	@Override
	protected int loadLayout() {
		return R.layout.city_activity_new_detail;
	}

	@Override
	protected void onDestroy() {
		// Passing true also clears the cached files on disk, not just memory, and this runs before
		// super.onDestroy while the WebView still exists.
		mWebView.clearCache(true);
		super.onDestroy();
	}
	
	private void loadWebPage() {
		// The page address is built from the record's id, not from mCityId; for example, an id of
		// 42 becomes "42" through String.valueOf before it goes into the URL helper.
		mWebView.loadUrl(HttpConstants.getCityStyleShareUrl(String.valueOf(mCityData.id)));
	}
	/**

	 * 标题栏的点击事件
	 * **/
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				finish();
			} else if (v.getId() == R.id.menu_image) {
				openMenu();
			}
		}

	}

	/**
	 * 收藏点击事件
	 * ***/
	
	
	private class UserOnCollectionClickListener implements MenuDialog.OnCollectionClickListener {

		@Override
		public void Onclick() {
			// A user who is not logged in is sent to the login screen, and no collect request is
			// made.
			if (UserMannager.isLogined(CityStyleDetailActivity.this)) {
				collectNews();
			} else {
				startLoginActivity();
			}
		}
	}
	
	
	/**
	 * 未登录时跳转登录
	 * ****/

	private void startLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	private class RetryListener implements RequestStateView.OnRetryListener {

		@Override
		public void onClick() {
			// Runs the same query again, with the same network check and toasts as the first
			// attempt.
			queryData();
		}

	}
	
	
	/**
	 * 查询城市风貌数据
	 * **/
	private void queryData() {
		// Without a network only a toast is shown and no request starts, so the page stays blank
		// and the menu stays hidden.
		if (NetUitls.hasNetwork(getApplicationContext())) {
			HttpRequestUtil<CityStyle.CityStyDetailData> request = new HttpRequestUtil<CityStyle.CityStyDetailData>();
			request.HttpRequest(HttpCustomParam.ParamService.getCityStyleDetailParam(mCityId), new CustomRequestListener<CityStyle.CityStyDetailData>() {

				@Override
				public void onSuccess(ResponseInfo<CityStyle.CityStyDetailData> response, Object responseData) {
					CityStyle.CityStyDetailData bean = (CityStyle.CityStyDetailData) responseData;
					handleDetailEvent(bean);
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					// A transport failure is sent through the same handler as a null reply, so it
					// ends in the same "failed" toast as a reply whose success is false.
					handleDetailEvent(null);
				}
			});
		} else {
			ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.network_is_disconnected));
		}
	}

	/**
	 * 处理数据
	 * 
	 * @param data
	 */
	private void handleDetailEvent(CityStyle.CityStyDetailData data) {
		if (data != null && data.success) {
			// A successful reply with no payload gets its own toast, separate from the failure
			// toast below.
			if (data.data == null) {
				ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.request_info_null));
			} else {
				mCityData = data.data;
				// The share dialog gets the record before the menu becomes visible, so sharing
				// always has data to use.
				mShareDialog.setTopicData(mCityData);
				mMenuImage.setVisibility(View.VISIBLE);
				loadWebPage();
			}
		} else {
			ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.request_info_file));
		}
	}

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any page-load error gives the same toast as a failed data request, but the WebView
			// keeps whatever it shows.
			ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.request_info_file));
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow links itself instead of passing them to
			// another app.
			return false;
		}
	}

	/**
	 * 点击收藏
	 */
	private void collectNews() {
		HttpRequestUtil<BaseData> request = new HttpRequestUtil<BaseData>();
		// The collection request uses the intent's mCityId together with the loaded record's title
		// and the CityOverview collection type.
		request.HttpRequest(HttpCustomParam.ParamNews.getCollectionParam(UserMannager.getUserId(CityStyleDetailActivity.this), mCityId, mCityData.title, Collection.CollectionType.CityOverview), new CustomRequestListener<BaseData>() {

			@Override
			public void onSuccess(ResponseInfo<BaseData> response, Object responseData) {
				BaseData bean = (BaseData) responseData;
				handleCollectionEvent(bean);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				handleCollectionEvent(null);
			}
		});
	}

	/**
	 * 处理收藏
	 * 
	 * @param bean
	 */
	private void handleCollectionEvent(BaseData bean) {
		// A null bean means the request failed, and it shows the same fixed error as a reply
		// marked unsuccessful.
		if (bean == null || !bean.success) {
			ToastUtils.showCenterToast(this, R.string.kb_collection_error);
		} else {
			// On success the server's own message text is shown.
			ToastUtils.showCenterToast(this, bean.message);
		}
	}

	private class UserOnShareClickListener implements MenuDialog.OnShareClickListener {

		@Override
		public void Onclick() {
			// The dialog drops down under the title bar.
			mShareDialog.showAsDropDown(mTitleLayout);
		}
	}

	private class UserOnChangeSizeClickListener implements MenuDialog.OnChangeSizeClickListener {

		@Override
		public void Onclick() {
			// Like sharing, this dialog is anchored under the title bar.
			mSizeDialog.showAsDropDown(mTitleLayout);
		}

	}

	private class UserOnChangeListener implements ChangeSizeDialog.OnTextSizeChangeListener {

		@Override
		public void onChangeBig() {
			// Big, small and middle map to LARGER, SMALLER and NORMAL, and they apply to the page
			// that is already loaded.
			mSettings.setTextSize(WebSettings.TextSize.LARGER);
		}

		@Override
		public void onChangeSmill() {
			mSettings.setTextSize(WebSettings.TextSize.SMALLER);
		}

		@Override
		public void onChangeMiddle() {
			mSettings.setTextSize(WebSettings.TextSize.NORMAL);
		}

	}

	/**
	 * 打开菜单
	 */
	private void openMenu() {
		// Unlike the share and size dialogs, the menu drops down under the menu image itself.
		mMenuDialog.showAsDropDown(mMenuImage);
	}
}
