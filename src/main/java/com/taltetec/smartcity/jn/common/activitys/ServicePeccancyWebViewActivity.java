/*
 * Shows a web page whose address arrives in the intent extra KEY_URL. initData configures the
 * WebView, then loads the address when a network is present and shows a toast when it is not.
 * CustomWebViewClient keeps link navigation inside the view, clears the view as each page starts
 * and shows a toast on load errors. A Timer-based timeout posts EVENT_TIME_OUT to a handler that
 * holds the page weakly. destroyTasks clears the cache and cancels the timer.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.widget.ProgressWebView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 类描述
 * 用于加载服务页面违章的信息
 */
public class ServicePeccancyWebViewActivity extends CustomActivity {
	/**
	 * Callers put the page address under this key; if the extra is missing, mUrl is null.
	 */
	public static final String KEY_URL = "url";						//用于传递地址
	private final int EVENT_TIME_OUT = 0x00;						//超时事件识别
	/**
	 * 60*1000 ms is 60000 ms, one minute, used as both the first delay and the repeat period in
	 * startTimer.
	 */
	private final long TIME_OUT = 60*1000;							//超时时间
	@ViewInject(R.id.web_content)
	private ProgressWebView mWebView;								//浏览网页
	private String mUrl;											//页面路径
	private CustomHandler mHandler;									//自定义handler
	private WebSettings mSettings;									//WebView的设置
	/**
	 * Created anew by startTimer and read by purgeTimer, which can run on the timer thread or the
	 * main thread.
	 */
	private Timer mTimer;
	
	@Override
	protected int loadLayout() {
		return R.layout.activity_service_webview;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
	}

	@Override
	protected void initViewsListener() {
		
	}

	/**
	 * SuppressLint covers the two file-URL setters below, which the SDK_INT check limits to API 16
	 * and above.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		//页面路径
		mUrl = getIntent().getStringExtra(KEY_URL);
		// The handler is created before any load, so a timeout message always has a target.
		mHandler = new CustomHandler(this);
		mSettings = mWebView.getSettings();
		// JavaScript, file access and DOM storage are turned on for the loaded page.
		mSettings.setJavaScriptEnabled(true);
		mSettings.setAllowFileAccess(true);
		mSettings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new CustomWebViewClient());
		if(Build.VERSION.SDK_INT >= 16){
			// Stops scripts in file URLs from reaching other origins or other files; these setters
			// exist only from API 16, hence the version check.
			mSettings.setAllowUniversalAccessFromFileURLs(false);
			mSettings.setAllowFileAccessFromFileURLs(false);
		}
		
		// Without a network nothing is loaded and only a toast is shown.
		if(NetUitls.hasNetwork(getApplicationContext())){
			loadWebPage(mUrl);
		}else{
			showToast(getResources().getString(R.string.network_is_disconnected));
		}
	}
	
	/**
	 * 函数描述
	 * 用于尝试加载失败，制定超时进行关闭
	 */
	private synchronized void purgeTimer(){
		// synchronized because the timer thread and destroyTasks both call it; a second cancel on
		// a Timer has no further effect, and purge removes the cancelled tasks.
		if(mTimer != null){
			mTimer.cancel();
			mTimer.purge();
		}
	}

	@Override
	protected void destroyTasks() {
		// Passing true also removes the disk cache files, not just memory.
		mWebView.clearCache(true);
		purgeTimer();
	}
	
	/**
	 * 函数描述
	 * 用于开始计时
	 */
	private void startTimer(){
		mTimer = new Timer();
		TimerTask timeTask = new TimerTask() {
			
			@Override
			public void run() {
				// The task cancels its own timer first, so although it is scheduled with a
				// 60-second period, it posts at most one timeout message.
				purgeTimer();
				mHandler.obtainMessage(EVENT_TIME_OUT).sendToTarget();
			}
		};
		
		// First run after 60000 ms, with a repeat every 60000 ms after that.
		mTimer.schedule(timeTask, TIME_OUT, TIME_OUT);
	}
	
	/**
	 * 函数描述
	 * 加载页面
	 * @param url	服务页面路径
	 */
	private void loadWebPage(String url){
		mWebView.loadUrl(mUrl);
	}
	
	/**
	 * 函数描述
	 * 处理超时事件
	 */
	private void handleTimeoutEvent(){
		
	}
	
	/**
	 * 
	 * 类描述	用于处理各种事件
	 */
	private static class CustomHandler extends Handler {
		/**
		 * Weak reference, so a queued timeout does not keep a closed page alive; the message is
		 * dropped once the page has been collected.
		 */
		private WeakReference<ServicePeccancyWebViewActivity> mActivityRef;

		public CustomHandler(ServicePeccancyWebViewActivity activity) {
			mActivityRef = new WeakReference<ServicePeccancyWebViewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ServicePeccancyWebViewActivity activity = mActivityRef.get();
			if (activity != null) {
				if (msg.what == activity.EVENT_TIME_OUT) {
					activity.handleTimeoutEvent();
				}
			}
		}
	}
	
	/**
	 * 
	 * 类描述	自定义的WebView的加载情况
	 */
	private class CustomWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the clicked URL itself instead of handing it
            // to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url){
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clears the previous page's content as each new load begins.
            mWebView.clearView();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows one toast for each reported load error.
            showToast(getResources().getString(R.string.request_info_file));
        }
    }
}
