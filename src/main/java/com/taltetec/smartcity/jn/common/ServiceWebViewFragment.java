/*
 * Shows one web page in a ProgressWebView inside a tab. The url is stored in the fragment's
 * arguments when it is constructed, and initViews injects the views and sets up the WebView.
 * initData then loads that url if a network is available, and otherwise shows the disconnected
 * toast.
 */
package com.taltetec.smartcity.jn.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.widget.ProgressWebView;

import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 网页标签页：在WebView中打开构造时给出的url（发现频道的周边美食、周边酒店），同ServiceWebViewActivity
 */
@SuppressLint("ValidFragment")
public class ServiceWebViewFragment extends CustomFragment {
	/**
	 * Argument key for the url, so the url survives when the fragment is recreated from its
	 * arguments.
	 */
	private static final String KEY_URL = "url";

	@ViewInject(R.id.web_content)
	private ProgressWebView mWebView;

	/**
	 * Empty constructor for the framework to use when it recreates the fragment; the url then
	 * comes back from the saved arguments.
	 */
	public ServiceWebViewFragment() {
	}

	public ServiceWebViewFragment(String url) {
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		setArguments(args);
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_service_webview;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews(View view) {
		ViewInjectUtils.inject(this, view);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false makes the WebView load each followed link itself instead of
				// handing it to another app.
				return false;
			}
		});
	}

	@Override
	protected void initViewsListener() {
	}

	@Override
	protected void initData() {
		if (NetUitls.hasNetwork(getActivity().getApplicationContext())) {
			// Needs arguments holding the url, as the url constructor sets them.
			mWebView.loadUrl(getArguments().getString(KEY_URL));
		} else {
			showToast(getString(R.string.network_is_disconnected));
		}
	}

	@Override
	protected void destroyTasks() {
	}
}
