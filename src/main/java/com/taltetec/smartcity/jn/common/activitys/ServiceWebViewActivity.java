/*
 * Shows one web page whose address comes from the launching Intent's "url" extra. initViews reads
 * the extra, configures scripting and storage, attaches a page client and a script bridge, then
 * loads the page only when a network is reported. The client reveals the view when loading
 * finishes and toasts on errors, the bridge lets page script close the activity, and the cache is
 * cleared on teardown.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.widget.ProgressWebView;

import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class ServiceWebViewActivity extends CustomActivity {
	public static final String KEY_URL = "url";

	@ViewInject(R.id.web_content)
	private ProgressWebView mWebView;
	
	private WebSettings mSettings;
	private String mUrl;

	@Override
	protected int loadLayout() {
		return R.layout.activity_service_webview;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(16)
	protected void initViews() {
		// Injection must run first, since mWebView stays null until the annotated field is bound.
		ViewInjectUtils.inject(this);
		mUrl = getIntent().getStringExtra(KEY_URL);
		// A missing extra becomes an empty string, so later code never handles a null URL.
		if (mUrl == null) {
			mUrl = "";
		}

		mSettings = mWebView.getSettings();
		mSettings.setJavaScriptEnabled(true);
		mSettings.setAllowFileAccess(true);
		mSettings.setDomStorageEnabled(true);

		mWebView.setWebViewClient(new CustomWebViewClient());
		mWebView.addJavascriptInterface(new JavaToScript(), "javaToScript");
		// These two setters exist only from API 16, hence the version check; they stop script in
		// file: pages from reading other files or other origins.
		if (Build.VERSION.SDK_INT >= 16) {
			mSettings.setAllowUniversalAccessFromFileURLs(false);
			mSettings.setAllowFileAccessFromFileURLs(false);
		}
		if (NetUitls.hasNetwork(getApplicationContext())) {
			loadWebPage(mUrl);
		} else {
			showToast(getString(R.string.network_is_disconnected));
		}
	}

	@Override
	protected void initViewsListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void destroyTasks() {
		mWebView.clearCache(true);
	}

	private void loadWebPage(String url) {
		mWebView.clearView();
		mWebView.loadUrl(mUrl);
	}

	private final class JavaToScript {
		@JavascriptInterface
		public void goBack() {
			ServiceWebViewActivity.this.finish();
		}

		@JavascriptInterface
		public void getLocaltion() {
		}
	}

	private class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false lets the web view load each clicked link itself instead of handing
			// it to another app.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showToast(getString(R.string.request_info_file));
		}
	}
}
