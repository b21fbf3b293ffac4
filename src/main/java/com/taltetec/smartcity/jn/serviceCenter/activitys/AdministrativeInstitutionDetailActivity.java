/*
 * Shows one administrative department in a WebView, with a menu to change text size, collect it
 * and share it. The department id arrives as a String extra under KEY_ID; queryData fetches the
 * detail for that id, and handleDetailEvent stores the record, reveals the menu icon, gives the
 * record to the share dialog and loads the department page. The menu icon stays hidden until then,
 * so the collect and share actions, which read mData, cannot be reached before mData is set.
 * Collecting needs a logged-in user, otherwise the login screen opens. The text-size choices
 * change the WebView's settings held in mSettings.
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
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.news.dialog.ChangeSizeDialog;
import com.taltetec.smartcity.jn.news.dialog.MenuDialog;
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerDivision;
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerDivisionDetail.ServerDivisionDetailData;
import com.taltetec.smartcity.jn.serviceCenter.dialog.ShareGovDivisionDialog;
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
 * 行政机构详情Activity
 * 
 */
public class AdministrativeInstitutionDetailActivity extends CustomActivity {

    /**
     * Intent extra key for the department id; callers must put a String value, since initViews
     * reads it with getStringExtra.
     */
    public static final String KEY_ID = "Id";
    /** 顶部标题栏返回按钮 */
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    /** 菜单按钮 */
    @ViewInject(R.id.menu_image)
    private ImageView mMenuImage;
    /** Title所在的布局 */
    @ViewInject(R.id.title_layout)
    private RelativeLayout mTitleLayout;
    /** 显示机构详情的WebView */
    @ViewInject(R.id.new_content)
    private ProgressWebView mWebView;

    /** 菜单Pop */
    private MenuDialog mDialog;
    /** 修改字体大小Pop */
    private ChangeSizeDialog mSizeDialog;
    /** 分享窗口 */
    private ShareGovDivisionDialog mShareDialog;
    /** 数据ID */
    private String mDataId;
    /** WebView的设置对象 */
    private WebSettings mSettings;
    /** 机构详情对象 */
    private ServerDivision mData;

    @Override
    protected int loadLayout() {
        return R.layout.city_activity_new_detail;
    }

    /**
     * 执行数据请求的方法
     */
    private void queryData() {
        // With no network only a toast is shown; no request is sent and mData stays unset.
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            ToastUtils.showCenterToast(getApplicationContext(),
                    getString(R.string.network_is_disconnected));
            return;
        }
        new HttpRequestUtil<ServerDivisionDetailData>().HttpRequest(HttpCustomParam.ParamService
                .getServiceDivisinDetailParam(mDataId),
                new CustomRequestListener<ServerDivisionDetailData>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // A failed request is passed as null so it ends in the same error toast as
                        // a response with success=false.
                        handleDetailEvent(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<ServerDivisionDetailData> response,
                            Object data) {
                        ServerDivisionDetailData bean = (ServerDivisionDetailData) data;
                        handleDetailEvent(bean);
                    }

                });

    }

    @Override
    protected void destroyTasks() {
        // Clears the WebView cache, disk files included since the argument is true, when the
        // screen is torn down.
        mWebView.clearCache(true);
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
        mDialog = new MenuDialog(this, false);
        mSizeDialog = new ChangeSizeDialog(this);
        mShareDialog = new ShareGovDivisionDialog(this);

        mDataId = getIntent().getStringExtra(KEY_ID);
        // Hidden until the detail arrives, because the menu actions need mData.
        mMenuImage.setVisibility(View.GONE);
            mWebView.getSettings().setJavaScriptEnabled(true);
        // Both settings exist only from API 16 on; they stop pages loaded from file URLs from
        // reading other file or web content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // 获取WebView的设置选项
        mSettings = mWebView.getSettings();

    }

    @Override
    protected void initViewsListener() {
        ClickListener listener = new ClickListener();
        mBackImage.setOnClickListener(listener);
        mMenuImage.setOnClickListener(listener);
        mWebView.setWebViewClient(new CustomWebViewClient());
        mDialog.setOnChangeSizeClickListener(new UserOnChangeSizeClickListener());
        mDialog.setOnCollectionClickListener(new UserOnCollectionClickListener());
        mDialog.setOnShareClickListener(new UserOnShareClickListener());
        mSizeDialog.setOnTextSizeChangeListener(new UserOnChangeListener());
    }

    private void loadWebPage() {

        // The page address is built from the loaded record's id, so mData must be set;
        // handleDetailEvent sets it just before calling here.
        mWebView.loadUrl("http://203.0.113.10:8088/Civic_JN/share/govDivisionView?govDivisionId="+String.valueOf(mData.id));
        
    }

    /**
     * 收藏请求
     */
    private void collectNews() {
        // Sends the user id, the id from the intent and the department name with the Regdivorce
        // collection type; mData.divName needs the detail loaded, which the hidden menu icon
        // ensures.
        new HttpRequestUtil<BaseData>().HttpRequest(
                HttpCustomParam.ParamNews.getCollectionParam(UserMannager.getUserId(this), mDataId,mData.divName,
                        Collection.CollectionType.Regdivorce), new CustomRequestListener<BaseData>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        handleCollectionEvent(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<BaseData> response, Object data) {
                        BaseData bean = (BaseData) data;
                        handleCollectionEvent(bean);
                    }

                });

    }

    /**
     * 处理查询详情请求的方法
     * 
     * @param bean
     *            Http层封装好的数据
     */
    private void handleDetailEvent(ServerDivisionDetailData bean) {
        // Cases: null or success=false shows the request-failed toast; success with data null
        // shows the empty-data toast; only a full record reaches the lines below.
        if (bean == null || !bean.success) {
            ToastUtils.showCenterToast(getApplicationContext(),
                    getString(R.string.request_info_file));
            return;
        }

        if (bean.data == null) {
            ToastUtils.showCenterToast(getApplicationContext(),
                    getString(R.string.request_info_null));
            return;
        }


    
        // Order matters: mData is stored before the menu becomes visible and before loadWebPage,
        // which reads mData.id.
        mData = bean.data;
        mMenuImage.setVisibility(View.VISIBLE);
        mShareDialog.setTopicData(mData);
        loadWebPage();
    }

    /**
     * 处理收藏请求的回调
     * 
     * @param response
     *            Http层封装好的数据
     */
    private void handleCollectionEvent(BaseData response) {
        // Null covers a failed request; that or success=false shows the fixed collection-error
        // text.
        if (response == null || !response.success) {
            ToastUtils.showCenterToast(this, R.string.kb_collection_error);
            return;
        }

        // On success the message from the server response is shown as it is.
        ToastUtils.showCenterToast(this, response.message);
    }

    /**
     * 打开菜单Pop
     */
    private void OpenMenu() {
        mDialog.showAsDropDown(mMenuImage);

    }

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // A load error only shows the request-failed toast; no retry is made.
            ToastUtils.showCenterToast(getApplicationContext(), getString(R.string.request_info_file));
            
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                String url) {
            // Returning false lets this WebView load the link itself instead of handing it to
            // another app.
            return false;
        }

    }

    /**
     * 点击监听器
     * 
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both title icons share this listener and are told apart by view id.
            if (v.getId() == R.id.back_image) {
                finish();
            } else if (v.getId() == R.id.menu_image) {
                OpenMenu();
            }

        }

    }

    /**
     * 修改字体大小监听器
     * 
     */
    private class UserOnChangeSizeClickListener implements MenuDialog.OnChangeSizeClickListener {

        @Override
        public void Onclick() {
            // The size pop-up, like the share pop-up, drops down under the title bar rather than
            // under the menu icon.
            mSizeDialog.showAsDropDown(mTitleLayout);

        }

    }

    /**
     * 收藏按钮监听器
     * 
     */
    private class UserOnCollectionClickListener implements MenuDialog.OnCollectionClickListener {

        @Override
        public void Onclick() {
            // Collection needs a logged-in user; otherwise the login screen opens and no collect
            // request is sent.
            if (UserMannager.isLogined(AdministrativeInstitutionDetailActivity.this)) {
                collectNews();
            } else {
                Intent intent = new Intent(AdministrativeInstitutionDetailActivity.this,
                        LoginActivity.class);
                startActivity(intent);
            }

        }

    }

    /**
     * 分享按钮监听器
     * 
     */
    private class UserOnShareClickListener implements MenuDialog.OnShareClickListener {

        @Override
        public void Onclick() {
            mShareDialog.showAsDropDown(mTitleLayout);

        }
    }

    /**
     * 大小字体更改点击监听器
     * 
     */
    private class UserOnChangeListener implements ChangeSizeDialog.OnTextSizeChangeListener {

        @Override
        public void onChangeBig() {
            // 将大小改为最大
            mSettings.setTextSize(WebSettings.TextSize.LARGER);

        }

        @Override
        public void onChangeSmill() {
            // 将大小改为最小
            mSettings.setTextSize(WebSettings.TextSize.SMALLER);
        }

        @Override
        public void onChangeMiddle() {
            // NORMAL is the middle step between SMALLER and LARGER.
            mSettings.setTextSize(WebSettings.TextSize.NORMAL);

        }

    }

    /**
     * 请求异常重试监听器
     * 
     */
    private class RetryListener implements RequestStateView.OnRetryListener {

        @Override
        public void onClick() {
            queryData();

        }

    }

}
