/*
 * Shows a parcel tracking page in a web view, built from the carrier name and tracking number
 * passed as intent extras. initViews reads both, configures the web view and starts the load only
 * when a network is available; otherwise the page stays empty. The web view is hidden while
 * loading and made visible by the client's onPageFinished callback. The cache is cleared in
 * onDestroy.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.widget.ProgressWebView;

import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class ServiceExpressWebViewActivity extends CustomActivity {

    public static final String KEY_EXPRESS_NAME = "expressName";

    public static final String KEY_EXPRESS_NNUMBER = "expressNumber";

    @ViewInject(R.id.back_image)

    private ImageView mBackInage;

    @ViewInject(R.id.web_content)
    private ProgressWebView mWebView;

    private String mExpressName;

    private String mExpressNumber;

    @Override
    protected void onDestroy() {
        // Clears the cache before calling super, while the web view is still attached.
        mWebView.clearCache(true);

        super.onDestroy();
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_express_service_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    @TargetApi(16)
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mExpressName = getIntent().getStringExtra(KEY_EXPRESS_NAME);
        mExpressNumber = getIntent().getStringExtra(KEY_EXPRESS_NNUMBER);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled, while cross access from file URLs is switched off on API 16 and
        // above, where these setters exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // Without a connection nothing is loaded and nothing is shown; there is no later retry.
        if (NetUitls.hasNetwork(getApplicationContext())) {
            loadWebPage();
        }
    }

    @Override
    protected void initViewsListener() {
        mWebView.setWebViewClient(new CustomWebViewClient());
        mBackInage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void destroyTasks() {

    }

    /**
     * 显示网页
     */
    private void loadWebPage() {
        // The view is hidden and cleared before loading, so the previous content does not show
        // while the new page loads; it is revealed in onPageFinished.
        mWebView.setVisibility(View.GONE);
        mWebView.clearView();
        // Carrier name and number are appended to the query string exactly as received from the
        // intent; a missing extra becomes the text "null".
        String url = "http://m.kuaidi100.com/index_all.html?type=" + mExpressName + "&postid=" + mExpressNumber;
        mWebView.loadUrl(url);
    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Makes the web view visible after every finished load, including redirects inside the
            // page.
            mWebView.setVisibility(View.VISIBLE);
        }

        /**
         * Errors produce no message here; the view becomes visible again only if onPageFinished is
         * also called.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

    }
}
