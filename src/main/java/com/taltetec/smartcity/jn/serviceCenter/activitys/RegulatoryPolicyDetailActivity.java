/*
 * Shows one regulation's detail page in a WebView, with a menu for text size, collecting and
 * sharing. The id comes from the launching intent, and queryData fetches the record. On success
 * handleDetailEvent stores it in mData, reveals the menu button, passes the record to the share
 * dialog and loads a web page whose URL is built from the record's id. Collecting and sharing both
 * read mData, so the menu button stays hidden until that record has arrived. Every request or
 * page-load error ends in a toast and not in a state view.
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
import com.taltetec.smartcity.jn.serviceCenter.bean.GovRegulation;
import com.taltetec.smartcity.jn.serviceCenter.dialog.ShareGovRegulationDialog;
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
 * 职能部门详情Page
 */
public class RegulatoryPolicyDetailActivity extends CustomActivity {
    /**
     * Text-size popup; its three callbacks change the WebView's text size through mSettings.
     */
    private ChangeSizeDialog mSizeDialog;
    /**
     * Intent extra key read as a String; callers put String.valueOf of the numeric id.
     */
    public static final String KEY_ID = "Id";
    //返回键
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    //菜单键
    @ViewInject(R.id.menu_image)
    private ImageView mMenuImage;
    /**
     * Drop-down menu anchored under mMenuImage; its size, collect and share callbacks are wired in
     * initViewsListener.
     */
    private MenuDialog mDialog;
    //标题栏布局
    @ViewInject(R.id.title_layout)
    private RelativeLayout mTitleLayout;
    @ViewInject(R.id.new_content)
    private ProgressWebView mWebView;
    /**
     * Id from the launching intent, used both for the detail request and for the collection
     * request.
     */
    private String mDataId;
    private WebSettings mSettings;
    /**
     * Null until a detail response succeeds with a record; loadWebPage and collectNews dereference
     * it.
     */
    private GovRegulation mData;
    /**
     * Receives mData through setTopicData in handleDetailEvent, before the share menu item can be
     * reached.
     */
    private ShareGovRegulationDialog mShareDialog;

    @Override
    protected int loadLayout() {
        return R.layout.city_activity_new_detail;
    }

    @Override
    protected void destroyTasks() {
        // The true argument makes WebView also delete its disk cache files, not just the in-memory
        // cache.
        mWebView.clearCache(true);
    }

    @Override
    protected void initData() {
        queryData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    @TargetApi(16)
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mDialog = new MenuDialog(this, false);
        mSizeDialog = new ChangeSizeDialog(this);
        mShareDialog = new ShareGovRegulationDialog(this);
        // Read here so that it is already set when initData calls queryData.
        mDataId = getIntent().getStringExtra(KEY_ID);
        // Hidden until a record is loaded, which keeps the menu actions that read mData
        // unreachable before then.
        mMenuImage.setVisibility(View.GONE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 16)
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mSettings = mWebView.getSettings();
    }

    @Override
    protected void initViewsListener() {
        ClickListener listener = new ClickListener();
        mBackImage.setOnClickListener(listener);
        mMenuImage.setOnClickListener(listener);
        // Keeps link navigation inside this WebView and turns load errors into a toast.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mDialog.setOnChangeSizeClickListener(new UserOnChangeSizeClickListener());
        mDialog.setOnCollectionClickListener(new UserOnCollectionClickListener());
        mDialog.setOnShareClickListener(new UserOnShareClickListener());
        mSizeDialog.setOnTextSizeChangeListener(new UserOnChangeListener());
    }

    private void queryData() {
        // With no network the user only gets a toast; nothing is retried automatically.
        if (NetUitls.hasNetwork(getApplicationContext())) {
            HttpRequestUtil<GovRegulation.GovDivisionDetailData> requestUtils = new HttpRequestUtil<GovRegulation.GovDivisionDetailData>();
            requestUtils.HttpRequest(HttpCustomParam.ParamService.getRegulatoryPolicyDetailParam(mDataId),
                    new CustomRequestListener<GovRegulation.GovDivisionDetailData>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A failed request passes null, which handleDetailEvent reports with
                            // the same toast as a response with success set to false.
                            handleDetailEvent(null);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<GovRegulation.GovDivisionDetailData> responseInfo,
                                              Object obj) {
                            GovRegulation.GovDivisionDetailData data = (GovRegulation.GovDivisionDetailData) obj;
                            handleDetailEvent(data);
                        }
                    });
        } else {
            showToast(getString(R.string.network_is_disconnected));
        }
    }

    private void loadWebPage() {
        // The page URL is built from the id of the fetched record, so the page is only loaded
        // after the detail request succeeds.
        mWebView.loadUrl(HttpConstants.getShareGovRegulationDetailUrl(
                String.valueOf(mData.id)));
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this,
                LoginActivity.class);
        startActivity(intent);
    }

    private void collectNews() {
        HttpRequestUtil<BaseData> requestUtils = new HttpRequestUtil<BaseData>();
        // Sends the current user's id, mDataId, the loaded record's title and the Agency
        // collection type; mData.title is safe to read because this is only reachable from the
        // menu shown after loading.
        requestUtils.HttpRequest(HttpCustomParam.ParamNews.getCollectionParam(
                        UserMannager.getUserId(this), String.valueOf(mDataId), mData.title, Collection.CollectionType.Agency),
                new CustomRequestListener<BaseData>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        handleCollectionEvent(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<BaseData> responseInfo,
                                          Object obj) {
                        BaseData data = (BaseData) obj;
                        handleCollectionEvent(data);
                    }
                });
    }

    /**
     * Both null data and success false show request_info_file; a successful response with no
     * record shows request_info_null. The menu stays hidden in all three cases.
     */
    private void handleDetailEvent(GovRegulation.GovDivisionDetailData data) {
        if (data != null) {
            if (data.success) {
                if (data.data == null) {
                    showToast(getString(R.string.request_info_null));
                } else {
                    // mData must be assigned first, because the share dialog and loadWebPage both
                    // read it.
                    mData = data.data;
                    mMenuImage.setVisibility(View.VISIBLE);
                    mShareDialog.setTopicData(mData);
                    loadWebPage();
                }
            } else {
                showToast(getString(R.string.request_info_file));
            }
        } else {
            showToast(getString(R.string.request_info_file));
        }
    }

    private void handleCollectionEvent(BaseData data) {
        // On success the server's own message is shown; on failure, a fixed error string is shown.
        if (data == null || !data.success) {
            showToast(getString(R.string.kb_collection_error));
        } else {
            showToast(data.message);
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

    private void OpenMenu() {
        mDialog.showAsDropDown(mMenuImage);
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
            // The page stays as it is; the user only sees a centred toast.
            ToastUtils.showCenterToast(getApplicationContext(),
                    getString(R.string.request_info_file));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load the URL itself instead of handing it to
            // another app.
            return false;
        }
    }

    private class RetryListener implements RequestStateView.OnRetryListener {
        @Override
        public void onClick() {
            queryData();
        }
    }


    private class UserOnCollectionClickListener implements MenuDialog.OnCollectionClickListener {
        @Override
        public void Onclick() {
            // When the user is not logged in, only the login screen opens; the collect request is
            // sent only if the menu item is tapped again after logging in.
            if (UserMannager.isLogined(RegulatoryPolicyDetailActivity.this))
                collectNews();
            else
                startLoginActivity();
        }
    }

    private class UserOnShareClickListener implements MenuDialog.OnShareClickListener {

        @Override
        public void Onclick() {
            // The share and size popups are anchored below the title bar, while the menu itself is
            // anchored below the menu button.
            mShareDialog.showAsDropDown(mTitleLayout);
        }
    }

    private class UserOnChangeSizeClickListener implements MenuDialog.OnChangeSizeClickListener {
        @Override
        public void Onclick() {
            mSizeDialog.showAsDropDown(mTitleLayout);
        }
    }

    private class UserOnChangeListener implements com.taltetec.smartcity.jn.news.dialog.ChangeSizeDialog.OnTextSizeChangeListener {

        @Override
        public void onChangeBig() {
            // Each option sets a fixed size, so repeated taps do not keep enlarging or shrinking
            // the text.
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
}
