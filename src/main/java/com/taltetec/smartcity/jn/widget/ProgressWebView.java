/*
 * A WebView that adds a horizontal ProgressBar as one of its own child views and installs its own
 * WebChromeClient, whose progress callbacks fill, show and hide that bar. Its onScrollChanged
 * override moves the bar along with the scroll offset so that it stays at the visible top edge.
 * The constructor sets the chrome client, so a later setWebChromeClient call on this view replaces
 * it, and the bar then stops updating.
 */
package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.taltetec.smartcity.jn.R;

/**
 * desc：顶部带加载进度条的 WebView（stand-in written from its callers: the page's progress is
 * shown by its own WebChromeClient; callers set only a WebViewClient）
 */
public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style gives a determinate bar, and setMax(100) matches the 0 to 100 range
        // that onProgressChanged reports.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView extends AbsoluteLayout, so these params take width, height, x and y. The bar
        // starts at (0, 0) with the height of a dimension resource, and onScrollChanged later
        // rewrites its x and y.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.progress_webview_bar_height), 0, 0));
        mProgressBar.setMax(100);
        addView(mProgressBar);
        setWebChromeClient(new ProgressChromeClient());
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 加载完成后隐藏进度条，新页面开始加载时再显示
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条随页面滚动保持在顶部
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        // Child views scroll with the page content, so placing the bar at the current scroll
        // offset pins it to the top-left of what is on screen. For example, after scrolling down
        // 300 px, y becomes 300.
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
