/*
 * Shows a school introduction web page in a ProgressWebView, with a top menu for text size,
 * sharing, collection and teacher info. initViews injects the views and sets up the WebView, and
 * initListener wires the click, WebView-client and dialog callbacks. initData creates the handler
 * and then calls loadWebPage, which starts a timeout timer and loads the page. If onPageFinished
 * has not cancelled the timer within TIME_OUT, the timer thread posts EVENT_TIME_OUT to
 * CustomHandler, which shows a timeout toast on the handler's thread. destroyTasks clears the
 * cache, cancels the timer and drops any pending timeout message.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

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
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.dialog.ShareDialog;
import com.taltetec.smartcity.jn.news.dialog.ChangeSizeDialog;
import com.taltetec.smartcity.jn.news.dialog.MenuDialog;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.widget.ProgressWebView;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 学校详细介绍
 */
public class SchoolDetailIntroduceActivity extends CustomActivity {

    public static final  String KEY_SCHOOL = "school";
    /**
     * initViews reads this intent extra name into mSchoolId.
     */
    public static final String KEY_SCHOOL_ID = "schoolId";

    @ViewInject(R.id.menu_image)
    private ImageView mMenuImage;
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.title)
    private  TextView mTitle;
    @ViewInject(R.id.new_content)
    private  ProgressWebView mWebView;
    @ViewInject(R.id.title_layout)
    private RelativeLayout mTitleLayout;

    /**
     * This is the same settings object as mWebView.getSettings(), so the text-size listener
     * changes the live WebView in place.
     */
    private WebSettings mSettings;

    /**
     * This drop-down menu is anchored to mMenuImage, and initListener wires its four callbacks.
     */
    private MenuDialog mDialog;
    private ChangeSizeDialog mSizeDialog;
    private ShareDialog mShareDialog;
    private String mSchoolId;

    /**
     * initData creates this before loadWebPage, because the timer task sends its message through
     * it.
     */
    private CustomHandler mHandler;
    /**
     * CustomHandler matches incoming messages against this code.
     */
    private final  int EVENT_TIME_OUT = 0;
    /**
     * Each startTimer call creates a new timer, and purgeTimer cancels it from either the timer
     * thread or the main thread.
     */
    private Timer mTimer;
    private boolean mPageIsLoaded =false;
    /**
     * 60 * 1000 ms is 60 seconds, used both as the first delay and as the repeat period.
     */
    private final  long TIME_OUT = 60 * 1000;

    /**
     * The handler holds the activity only through a weak reference, so a queued timeout message
     * does not keep a finished activity reachable.
     */
    private static class CustomHandler extends Handler {

        private WeakReference<SchoolDetailIntroduceActivity> mActivityRef;

        public CustomHandler(SchoolDetailIntroduceActivity activity) {
            mActivityRef = new WeakReference<SchoolDetailIntroduceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SchoolDetailIntroduceActivity activity = mActivityRef.get();
            // If the activity has already been collected when a late message arrives, the message
            // is ignored.
            if (activity == null) {
                return;
            }
            if (msg.what == activity.EVENT_TIME_OUT) {
                activity.handleTimeoutEvent();
            }
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.city_activity_new_detail;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        // This must run before any injected field is used below.
        ViewInjectUtils.inject(this);
        mTitle.setText(getString(R.string.school_detail));
        mDialog = new MenuDialog(this,true);
        mSizeDialog = new ChangeSizeDialog(this);
        mShareDialog = new ShareDialog(this);
        // This is null when the launching intent has no such extra.
        mSchoolId = getIntent().getStringExtra(KEY_SCHOOL_ID);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // setAllowUniversalAccessFromFileURLs exists from API 16. Turning it off stops pages
        // loaded from file URLs from reading other origins' content while JavaScript is enabled.
        if (Build.VERSION.SDK_INT >= 16) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        mSettings = mWebView.getSettings();
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    @Override
    protected void initViewsListener() {
        initListener();
    }

    @Override
    protected void initData() {
        mHandler = new CustomHandler(this);
        loadWebPage();
    }

    @Override
    protected void destroyTasks() {
        // Passing true also removes disk-cached files, not only the in-memory cache.
        mWebView.clearCache(true);
        purgeTimer();
        // mHandler is still null if the activity is torn down before initData ran.
        if (null != mHandler) {
            mHandler.removeMessages(EVENT_TIME_OUT);
        }
    }

    private void initListener() {
        ClickListener listener = new ClickListener();
        mBackImage.setOnClickListener(listener);
        mMenuImage.setOnClickListener(listener);
        // Without a WebViewClient, onPageFinished would never be delivered here, and the timeout
        // timer would always fire.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mDialog.setOnChangeSizeClickListener(new UserOnChangeSizeClickListener());
        mDialog.setOnCollectionClickListener(new UserOnCollectionClickListener());
        mDialog.setOnShareClickListener(new UserOnShareClickListener());
        mDialog.setOnShowTeacherClickListener(new UserShowTeacherListener());
        mSizeDialog.setOnTextSizeChangeListener(new UserOnChangeListener());
    }

    private void startTimer(){
        mTimer = new Timer();
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling first turns the repeating schedule into a single shot. With TIME_OUT
                // at 60000, the task runs once at 60 s, and the 120 s run never happens.
                purgeTimer();
                // This runs on the timer thread, so the toast is handed over to the handler's
                // thread through a message.
                mHandler.obtainMessage(EVENT_TIME_OUT).sendToTarget();
            }
        };
        mTimer.schedule(timeTask, TIME_OUT, TIME_OUT);
    }

    public void showTeacherInfo(){
        // The intent carries no extras, so the teacher screen does not receive mSchoolId.
        Intent intent = new Intent(this,SchoolTeacherInfoActivity.class);
        startActivity(intent);
    }

    /**
     * The method is synchronized because the timer task and the main thread (onPageFinished,
     * destroyTasks) both call it. Calling it again on an already cancelled timer has no further
     * effect.
     */
    private synchronized void purgeTimer() {
        if(null != mTimer) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    private void loadWebPage(){
        // The timer starts before loadUrl, so a page that never finishes still produces the
        // timeout toast.
        startTimer();
        mWebView.loadUrl("http://www.hysbz.com/");
    }

    private void handleTimeoutEvent(){
        ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.request_info_timeout));
    }

    public void OpenMenu(){
        mDialog.showAsDropDown(mMenuImage);
    }

    private class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(v.getId()== R.id.back_image){
                finish();
            }else if(v.getId() == R.id.menu_image){
                OpenMenu();
            }
        }
    }

    private class CustomWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            purgeTimer();
            mPageIsLoaded = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This only shows a toast; cancelling the timer is left to onPageFinished.
            ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.request_info_file));
        }
    }

    private class UserOnChangeSizeClickListener implements MenuDialog.OnChangeSizeClickListener{

        @Override
        public void Onclick() {
            // The size dialog drops down below the title bar, not below the menu icon.
            mSizeDialog.showAsDropDown(mTitleLayout);
        }
    }

    private class UserOnCollectionClickListener implements MenuDialog.OnCollectionClickListener{

        @Override
        public void Onclick() {
            ToastUtils.showCommToast(SchoolDetailIntroduceActivity.this);
        }

    }

    private class UserOnShareClickListener implements MenuDialog.OnShareClickListener{

        @Override
        public void Onclick() {
            // The share dialog also drops down below the title bar.
            mShareDialog.showAsDropDown(mTitleLayout);
        }
    }

    private class RetryListener implements RequestStateView.OnRetryListener{

        @Override
        public void onClick() {

        }
    }

    private class UserOnChangeListener implements ChangeSizeDialog.OnTextSizeChangeListener {

        @Override
        public void onChangeBig() {
            // The larger, smaller and normal choices map to WebSettings.TextSize LARGER, SMALLER
            // and NORMAL on the shared mSettings.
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

    private class UserShowTeacherListener implements MenuDialog.OnShowTeacherClickListener{
        @Override
        public void Onclick() {
            showTeacherInfo();
        }

    }
}
