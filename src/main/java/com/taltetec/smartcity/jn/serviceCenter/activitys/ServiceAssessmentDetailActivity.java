/*
 * Shows the detail of one assessment result by requesting its record with the id passed in the
 * launching intent, then loading a web view of that record and enabling a menu for text size,
 * saving it to favourites and sharing. initViews reads the id and builds the dialogs, and
 * initViewsListener wires them. initData starts the request, and handleDetailEvent stores the
 * returned record in mData. The menu button stays hidden until that happens, so the favourite and
 * share actions, which read mData, can only be reached once a record has loaded.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.annotation.SuppressLint;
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
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.news.dialog.ChangeSizeDialog;
import com.taltetec.smartcity.jn.news.dialog.MenuDialog;
import com.taltetec.smartcity.jn.serviceCenter.bean.GuideData;
import com.taltetec.smartcity.jn.serviceCenter.bean.GuideDetail;
import com.taltetec.smartcity.jn.serviceCenter.dialog.ShareGuideDialog;
import com.taltetec.smartcity.jn.utils.NetworkUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.ProgressWebView;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/** 
* @ClassName: ServiceAssessmentDetailActivity 
* @Description: 评定结果 详情
* 
*/
public class ServiceAssessmentDetailActivity extends CustomActivity {

	/**
	 * id
	 */
	public static final String KEY_ID = "Id";

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.menu_image)
	private ImageView mMenuImage;

	@ViewInject(R.id.new_content)
	private ProgressWebView mWebView;

	@ViewInject(R.id.title_layout)
	private RelativeLayout mTitleLayout;

	/**
	 * Same settings object the text-size listener changes; it is captured in initViews, so the
	 * size dialog must not fire before that runs.
	 */
	private WebSettings mSettings;

	/**
	 * Popup menu opened from the menu button; its three item callbacks are attached in
	 * initViewsListener, which relies on initViews having created it first.
	 */
	private MenuDialog mDialog;

	private ChangeSizeDialog mSizeDialog;

	private ShareGuideDialog mShareDialog;

	/**
	 * Record returned by the detail request; it stays null until a successful response with data
	 * arrives, and loadWebPage and collectNews dereference it.
	 */
	private GuideData mData;

	/**
	 * Record id from the launching intent; it is sent as-is in the detail request, and a missing
	 * extra leaves it null.
	 */
	private String mDataId;

	@Override
	protected int loadLayout() {
		return R.layout.city_activity_new_detail;
	}

	@Override
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mDialog = new MenuDialog(this, false);
		mSizeDialog = new ChangeSizeDialog(this);
		mShareDialog = new ShareGuideDialog(this);
		mDataId = getIntent().getStringExtra(KEY_ID);
		// Hidden until handleDetailEvent has stored a record, so the menu cannot trigger actions
		// that need mData.
		mMenuImage.setVisibility(View.GONE);

		// JavaScript is enabled for the loaded page, while file-URL cross access is switched off
		// on API 16 and above, where these setters exist.
		mWebView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		}
		mSettings = mWebView.getSettings();

	}

	@Override
	protected void initViewsListener() {
		ClickListener mListener = new ClickListener();
		mBackImage.setOnClickListener(mListener);
		mMenuImage.setOnClickListener(mListener);
		mWebView.setWebViewClient(new CustomWebViewClient());
		mDialog.setOnChangeSizeClickListener(new UserOnChangeSizeClickListener());
		mDialog.setOnCollectionClickListener(new UserOnCollectionClickListener());
		mDialog.setOnShareClickListener(new UserOnShareClickListener());
		mSizeDialog.setOnTextSizeChangeListener(new UserOnChangeListener());
	}

	@Override
	protected void initData() {
		queryData();
	}

	@Override
	protected void destroyTasks() {
		// Drops the web view's cache, including files on disk, when the activity's tasks are torn
		// down.
		mWebView.clearCache(true);
	}

	/**
	 * 获取数据
	 */
	private void queryData() {
		// When offline, only a toast is shown and no request is made; the screen has no retry, so
		// the user must reopen it.
		if (NetworkUtils.isConnectivityActive(this)) {
			HttpRequestUtil<GuideDetail.GuideDetailData> httpRequestUtil = new HttpRequestUtil<GuideDetail.GuideDetailData>();
			httpRequestUtil.HttpRequest(HttpCustomParam.ParamService.getServiceAssessmentDetailParam(mDataId),
					new CustomRequestListener<GuideDetail.GuideDetailData>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A transport failure is reported through the same path as an
							// unsuccessful response, because null makes handleDetailEvent show the
							// failure toast.
							handleDetailEvent(null);
						}

						@Override
						public void onSuccess(ResponseInfo<GuideDetail.GuideDetailData> arg0, Object result) {
							GuideDetail.GuideDetailData mData = (GuideDetail.GuideDetailData) result;
							handleDetailEvent(mData);
						}
					});

		} else {
			ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.network_is_disconnected));
		}
	}

	/**
	 * 显示网页
	 */
	private void loadWebPage() {
		// The page is keyed by the id of the stored record, not by mDataId, so it shows whatever
		// record the server returned.
		mWebView.loadUrl("http://203.0.113.10:8088/Civic_JN/share/guideView?guideId=" + mData.id);
	}

	/**
	 * 收藏信息
	 */
	private void collectNews() {
		HttpRequestUtil<BaseData> mHttpRequestUtil = new HttpRequestUtil<BaseData>();
		// Saves the record as a guide-type favourite for the current user, sending the record's id
		// as text and its name. The caller checks login before calling.
		mHttpRequestUtil.HttpRequest(
				HttpCustomParam.ParamNews.getCollectionParam(UserMannager.getUserId(this), String.valueOf(mData.id),
						mData.name, Collection.CollectionType.Guide),
				new CustomRequestListener<BaseData>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handleCollectionEvent(null);
					}

					@Override
					public void onSuccess(ResponseInfo<BaseData> arg0, Object result) {
						BaseData mData = (BaseData) result;
						handleCollectionEvent(mData);
					}
				});
	}

	/**
	 * 处理收藏信息
	 * 
	 * @param mData
	 */
	private void handleCollectionEvent(BaseData mData) {
		// On success the server's own message is shown; a null result, which is how a failure
		// arrives, or a false success flag shows the fixed collection-error text.
		if (mData != null && mData.success) {
			showToast(mData.message);
		} else {
			showToast(getString(R.string.kb_collection_error));
		}
	}

	/**
	 * 处理详情信息
	 * 
	 * @param mDetailData
	 */
	private void handleDetailEvent(GuideDetail.GuideDetailData mDetailData) {
		// A missing response and success == false share one toast, while a successful response
		// with no data gets a separate "empty" toast. Only the third case stores the record,
		// passes it to the share dialog and loads the page.
		if (mDetailData == null || !mDetailData.success) {
			showToast(getString(R.string.request_info_file));
		} else {
			if (mDetailData.data == null) {
				showToast(getString(R.string.request_info_null));
			} else {
				mMenuImage.setVisibility(View.VISIBLE);
				mData = mDetailData.data;
				mShareDialog.setTopicData(mData);
				loadWebPage();
			}
		}
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				finish();
			} else if (v.getId() == R.id.menu_image) {
				OpenMenu();
			}
		}
	}

	private class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the web view follow links itself instead of handing them to
			// another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			// Any main-frame load error is shown as the same request-failed toast used for a
			// failed detail request.
			ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.request_info_file));
		}

	}

	private class UserOnChangeListener implements ChangeSizeDialog.OnTextSizeChangeListener {

		@Override
		public void onChangeBig() {
			// The three size choices map onto the web view's LARGER, SMALLER and NORMAL text
			// sizes. They apply to the current page without reloading it.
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

	private class UserOnChangeSizeClickListener implements MenuDialog.OnChangeSizeClickListener {

		@Override
		public void Onclick() {
			mSizeDialog.showAsDropDown(mTitleLayout);
		}
	}

	private class UserOnCollectionClickListener implements MenuDialog.OnCollectionClickListener {

		@Override
		public void Onclick() {
			// A logged-out user is sent to the login screen, and the favourite is not saved
			// afterwards; they must tap the menu item again.
			if (UserMannager.isLogined(ServiceAssessmentDetailActivity.this)) {
				collectNews();
			} else {
				Intent mLoginIntent = new Intent(ServiceAssessmentDetailActivity.this, LoginActivity.class);
				startActivity(mLoginIntent);
			}
		}
	}

	private class UserOnShareClickListener implements MenuDialog.OnShareClickListener {

		@Override
		public void Onclick() {
			mShareDialog.showAsDropDown(mTitleLayout);
		}
	}

	/**
	 * 打开菜单
	 */
	private void OpenMenu() {
		// The menu drops down anchored under the menu button, while the size and share dialogs
		// drop under the title bar.
		mDialog.showAsDropDown(mMenuImage);
	}
}
