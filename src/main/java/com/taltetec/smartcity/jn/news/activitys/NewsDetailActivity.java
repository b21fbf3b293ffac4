/*
 * Shows one news item as a web page and offers a drop-down menu to change text size, collect the
 * item or share it. initData reads the News passed in the intent, gives it to the share dialog,
 * and loads the item's share URL only when a network is available. The menu icon stays hidden
 * until the page finishes loading. Collecting needs a logged-in user, or else the login screen
 * opens, and the server's BaseData reply chooses the toast. A timer and a weakly bound handler
 * carry a one-minute timeout from the timer thread back to the activity.
 */
package com.taltetec.smartcity.jn.news.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.news.dialog.ChangeSizeDialog;
import com.taltetec.smartcity.jn.news.dialog.MenuDialog;
import com.taltetec.smartcity.jn.news.dialog.ShareNewsDialog;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.ProgressWebView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class NewsDetailActivity extends CustomActivity {

	/** 新闻的key */
	public static final String KEY_NEWS = "News";
	public static final String KEY_ID = "id";

	@ViewInject(R.id.title_layout)
	private RelativeLayout mTitleLayout;

	@ViewInject(R.id.new_content)
	private ProgressWebView mWebView;

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.menu_image)
	private ImageView mMenuImage;

	private MenuDialog mMenuDialog;

	/** 改变字体大小的dialog */
	private ChangeSizeDialog mSizeDialog;

	private ShareNewsDialog mShareDialog;

	/**
	 * Set in initData from the launching intent; loadWebPage reads its id and collectNews its id
	 * and title, so the intent must carry a News under KEY_NEWS.
	 */
	private News mNewsData;

	private WebSettings mSettings;

	// 超时时间，一分钟
	private final long TIME_OUT = 1000 * 60 * 1;

	/**
	 * Created by startTimer; purgeTimer cancels it but leaves the reference in place.
	 */
	private Timer mTimer;

	/**
	 * Created in loadWebPage; the task in startTimer posts to it, so the timer can start only
	 * after a page load has begun.
	 */
	private CustomHandler mHandler;

	/**
	 * Message code that CustomHandler routes to handleTimeoutEvent.
	 */
	private final int EVENT_TIME_OUT = 0;

	@Override
	protected int loadLayout() {
		return R.layout.city_activity_new_detail;
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void initViews() {
		// Binds every @ViewInject field; each later use of those views relies on this running
		// first.
		ViewInjectUtils.inject(this);

		mMenuDialog = new MenuDialog(this, false);
		mSizeDialog = new ChangeSizeDialog(this);
		mShareDialog = new ShareNewsDialog(this);

		// Kept hidden until CustomWebViewClient.onPageFinished shows it, so the menu cannot act on
		// a page that has not loaded.
		mMenuImage.setVisibility(View.GONE);
		// webView设置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Stops scripts in file URLs from reaching any origin; the setter exists only from API
			// 16 (JELLY_BEAN), hence the version check.
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}

		// webView的设置
		mSettings = mWebView.getSettings();
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mSettings.setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it is stale and goes to the network
		// only when nothing is cached.
		mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置 缓存模式
		// 开启应用缓存
		mSettings.setAppCacheEnabled(true);
		mSettings.setSupportZoom(true);
		// 适应更多型号手机显示
		mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 缩放至屏幕的大小
		mSettings.setLoadWithOverviewMode(true);
		// 关闭内置缩放控件
		mSettings.setBuiltInZoomControls(false);
	}

	@Override
	protected void initViewsListener() {
		ClickListener listener = new ClickListener();
		mBackImage.setOnClickListener(listener);
		mMenuImage.setOnClickListener(listener);

		CustomWebViewClient customWebViewClient = new CustomWebViewClient();
		mWebView.setWebViewClient(customWebViewClient);

		// The three menu entries each open a dialog or send a request; the size dialog then
		// changes mSettings through UserOnChangeListener.
		mMenuDialog
				.setOnChangeSizeClickListener(new UserOnChangeSizeClickListener());
		mMenuDialog.setOnCollectionClickListener(new UserOnCollectionClickListener());
		mMenuDialog.setOnShareClickListener(new UserOnShareClickListener());
		mSizeDialog.setOnTextSizeChangeListener(new UserOnChangeListener());
	}

	@Override
	protected void initData() {
		mNewsData = (News) getIntent().getSerializableExtra(KEY_NEWS);
		mShareDialog.setData(mNewsData);
		queryData();
	}

	@Override
	protected void destroyTasks() {
		// Passing true also deletes the disk cache files, so pages cached under
		// LOAD_CACHE_ELSE_NETWORK do not outlive this screen.
		mWebView.clearCache(true);
		purgeTimer();
	}

	/** 查询新闻详情 */
	private void queryData() {
		// When offline only a toast is shown; no page loads, so the menu icon stays hidden.
		if (NetUitls.hasNetwork(this.getApplicationContext())) {
			loadWebPage();
		} else {
			showToast(getString(R.string.network_is_disconnected));
		}
	}

	private void loadWebPage() {
		mHandler = new CustomHandler(this);
		// The page URL comes from the news id alone; the title and other fields are not sent.
		String url = HttpConstants.getNewsShareUrl(String.valueOf(mNewsData.id));
		mWebView.loadUrl(url);
	}

	private void startLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * The task first runs after TIME_OUT (60,000 ms) and is set to repeat every minute, but it
	 * calls purgeTimer first, which cancels the timer and so allows only one post of
	 * EVENT_TIME_OUT. The handler moves that event from the timer thread to the thread that
	 * created mHandler.
	 */
	private void startTimer() {
		mTimer = new Timer();
		TimerTask timeTask = new TimerTask() {

			@Override
			public void run() {
				purgeTimer();
				mHandler.obtainMessage(EVENT_TIME_OUT).sendToTarget();
			}
		};
		mTimer.schedule(timeTask, TIME_OUT, TIME_OUT);
	}

	/**
	 * Synchronized because both the timer thread and destroyTasks call it; cancel stops later runs
	 * and purge drops the cancelled tasks from the queue.
	 */
	private synchronized void purgeTimer() {
		if (null != mTimer) {
			mTimer.cancel();
			mTimer.purge();
		}
	}

	/**
	 * 处理超时事件
	 */
	private void handleTimeoutEvent() {
	}

	/** 收藏新闻 */
	private void collectNews() {
		// The request carries the user id, the news id as text, the title and the News collection
		// type.
		new HttpRequestUtil<BaseData>().HttpRequest(HttpCustomParam.ParamNews
				.getCollectionParam(UserMannager.getUserId(this),
						String.valueOf(mNewsData.id), mNewsData.title,
						Collection.CollectionType.News),
				new CustomRequestListener<BaseData>() {

					@Override
					public void onSuccess(ResponseInfo<BaseData> data,
							Object result) {
						BaseData response = (BaseData) result;
						// A toast shows the server message only when success is true and a message
						// is present; a success reply with a null message still shows the
						// collection-error text.
						if (null != response && response.success
								&& response.message != null) {
							showToast(response.message);
						} else {
							showToast(getString(R.string.kb_collection_error));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Any HTTP failure is shown as a lost connection, whatever the cause.
						showToast(getString(R.string.network_is_disconnected));
					}
				});
	}

	private void openMenu() {
		// The menu drops down from the menu icon, while the size and share dialogs drop down from
		// the title bar.
		mMenuDialog.showAsDropDown(mMenuImage);
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				NewsDetailActivity.this.finish();
			} else if (v.getId() == R.id.menu_image) {
				openMenu();
			}
		}
	}

	/**
	 * Static, holding the activity only through a WeakReference, so queued messages do not keep a
	 * finished activity alive. A message that arrives after the activity is gone is dropped.
	 */
	private static class CustomHandler extends Handler {

		private WeakReference<NewsDetailActivity> mActivityRef;

		public CustomHandler(NewsDetailActivity activity) {
			mActivityRef = new WeakReference<NewsDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			NewsDetailActivity activity = mActivityRef.get();
			if (null != activity) {
				if (msg.what == activity.EVENT_TIME_OUT) {
					activity.handleTimeoutEvent();
				}
			}
		}
	}

	/** 修改字体大小 */
	private class UserOnChangeListener implements
			ChangeSizeDialog.OnTextSizeChangeListener {

		@Override
		public void onChangeBig() {
			// Each choice sets one of WebSettings' fixed text-size steps rather than changing the
			// size relative to the current one.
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

	/** 收藏 */
	private class UserOnCollectionClickListener implements
			MenuDialog.OnCollectionClickListener {

		@Override
		public void Onclick() {
			// Logged-out users are sent to the login screen, and nothing is collected on this tap.
			if (UserMannager.isLogined(NewsDetailActivity.this)) {
				collectNews();
			} else {
				startLoginActivity();
			}
		}
	}

	/** 分享 */
	private class UserOnShareClickListener implements
			MenuDialog.OnShareClickListener {

		@Override
		public void Onclick() {
			mShareDialog.showAsDropDown(mTitleLayout);
		}
	}

	/** 改变字体大小 */
	private class UserOnChangeSizeClickListener implements
			MenuDialog.OnChangeSizeClickListener {

		@Override
		public void Onclick() {
			mSizeDialog.showAsDropDown(mTitleLayout);
		}
	}

	private class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The menu appears only after a page has finished loading.
			mMenuImage.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Every load error shows the same toast; the error code and description are not shown.
			showToast(getString(R.string.request_info_file));
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets this WebView load each link in place instead of handing it to
			// another app.
			return false;
		}
	}
}
