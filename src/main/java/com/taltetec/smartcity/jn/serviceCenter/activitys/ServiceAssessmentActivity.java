/*
 * Loads the list of assessment departments from the server and shows them in a grid. A
 * RequestStateView switches between no-network, loading, empty, failed and content states.
 * queryData runs once from initData and again from the retry listener, and its callback sends both
 * success and failure into handleNormalEvent, which picks the state and refreshes the grid
 * adapter. Tapping a grid item opens ServiceAssessmentSubItemActivity with the item's id and name,
 * and the search image opens SearOtherActivity.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.SearOtherActivity;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.serviceCenter.adapter.ServiceAllGridViewAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.ServerPermission;
import com.taltetec.smartcity.jn.widget.MyGridView;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 考评中心
 */
public class ServiceAssessmentActivity extends CustomActivity{

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.search_image)
    private ImageView mSearchImage;
    @ViewInject(R.id.hot_department)
    private MyGridView mHotdepartment;
    @ViewInject(R.id.all_department)
    private MyGridView mAlldepartment;
    @ViewInject(R.id.show_more)
    private RelativeLayout mShoeMoreLayout;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    /**
     * Adapter for the all-departments grid; it is created empty in initViews and filled by
     * handleNormalEvent.
     */
    private ServiceAllGridViewAdapter mAllAdapter;

    /**
     * 加载布局
     *
     * @return 顶层布局ID
     */
    @Override
    protected int loadLayout() {
        return R.layout.activity_administrative_nstitution;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mAllAdapter = new ServiceAllGridViewAdapter(this);
        mAlldepartment.setAdapter(mAllAdapter);
        // The state view treats the view with id all_layout as the content it hides or shows.
        mRequestStateView.setContentViewId(R.id.all_layout);
        mTitle.setText(getString(R.string.service_assessment));
    }

    /**
     * 初始化视图监听器
     */
    @Override
    protected void initViewsListener() {
        UserOnclickListener mUserOnclickListener = new UserOnclickListener();
        mBackImage.setOnClickListener(mUserOnclickListener);
        mSearchImage.setOnClickListener(mUserOnclickListener);
        // Grid item taps arrive through the adapter's own listener interface, which passes the
        // tapped ServerPermission, rather than through an item-click listener on the grid.
        mAllAdapter.setOnTremcLClickListener(new UserOnTremcLClickListener());
        mRequestStateView.setOnRetryListener(new RetryListener());

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        queryData();
    }

    /**
     * 销毁所有异步任务
     */
    @Override
    protected void destroyTasks() {
    }

    private void queryData() {
        // With no network the request is skipped and the no-network state is shown. Retrying calls
        // this method again, so the connection is rechecked each time.
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            mRequestStateView.showNetWorkStatus();
        }
        else {
            // Shows the loading state before the request starts, so a retry replaces any earlier
            // failed or empty view.
            mRequestStateView.showRequestStatus();
            // 注意：该泛型是请求接口返回的那些数据bean的泛型。
            HttpRequestUtil<ServerPermission.ServerPermissionListData> mHttpRequestUtil = new HttpRequestUtil<ServerPermission.ServerPermissionListData>();
            mHttpRequestUtil.HttpRequest(HttpCustomRequest.HttpMethod.GET, (HttpCustomParam.ParamService
                    .getServiceAssessmentParam()),
                    new CustomRequestListener<ServerPermission.ServerPermissionListData>() {
                        @Override
                        public void onFailure(HttpException exception, String error) {
                            // Failure passes null, which handleNormalEvent turns into the failed
                            // state.
                            handleNormalEvent(null);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<ServerPermission.ServerPermissionListData> responseInfo, Object obj) {
                            // The parsed body arrives as the Object argument and is cast to the
                            // list type given as the generic parameter.
                            ServerPermission.ServerPermissionListData listData = (ServerPermission.ServerPermissionListData) obj;
                            handleNormalEvent(listData);
                        }
                    });
        }
    }

    private class RetryListener implements RequestStateView.OnRetryListener {
        @Override
        public void onClick() {
            queryData();
        }
    }

    private class UserOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                finish();
            }
            else if (v.getId() == R.id.search_image) {
                startSearchActivity();
            }
        }
    }

    private class UserOnTremcLClickListener implements ServiceAllGridViewAdapter.OnTremcLClickListener {

        @Override
        public void onClick(ServerPermission serverPermission) {
            Intent intent = new Intent(ServiceAssessmentActivity.this,
                    ServiceAssessmentSubItemActivity.class);
            // The id is sent as a String extra, so whatever reads it must use a string getter.
            intent.putExtra("id", String.valueOf(serverPermission.id));
            intent.putExtra("name", serverPermission.name);
            startActivity(intent);

        }
    }

    /**
     * 跳转到搜素Activity
     */
    private void startSearchActivity() {
        Intent intent = new Intent(ServiceAssessmentActivity.this, SearOtherActivity.class);
        startActivity(intent);
    }

    private void handleNormalEvent(ServerPermission.ServerPermissionListData pServerPermissionListData) {

        // A response counts only if it exists, reports success and carries a data object; anything
        // else shows the failed state.
        if (pServerPermissionListData != null && pServerPermissionListData.success
                && pServerPermissionListData.data != null) {

            // 服务数据可能会存在一些数据异常的情况，也可能是暂时为空
            if (pServerPermissionListData.data.list == null
                    || pServerPermissionListData.data.list.size() == 0) {
                mRequestStateView.showNothingStatus();
                return;
            }
            // Only a non-empty list reaches the adapter, and the content is shown after that.
            mAllAdapter.refreshData(pServerPermissionListData.data.list);
            mRequestStateView.showSuccessfulStatus();
        }
        else {
            mRequestStateView.showFailedStatus();
        }
    }

}
