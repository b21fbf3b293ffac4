/*
 * Fetches the list of regulation categories from the server, shows them in a grid, and opens a
 * per-category list screen when one is tapped. queryData first checks the network and then sends a
 * GET request. Both the failure and success callbacks go to handleNormalEvent, which decides
 * whether the RequestStateView shows the failed, empty or content state, and fills the adapter.
 * The retry listener simply runs queryData again. The back button closes the screen and the search
 * button opens the search screen.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.SearOtherActivity;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.serviceCenter.adapter.ServiceBaseGridViewAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.RegulationsType;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 职能部门列表Page
 */
public class RegulatoryPolicyActivity extends CustomActivity {

    //更多
    @ViewInject(R.id.show_more)
    private RelativeLayout mShoeMoreLayout;
    //数据源
    private ServiceBaseGridViewAdapter mAdapter;
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.search_image)
    private ImageView mSearchImage;
    /**
     * Grid bound to mAdapter in initViews; its item taps arrive through the adapter's own callback
     * rather than a GridView item listener.
     */
    @ViewInject(R.id.semester_service)
    private GridView mServiceType;
    /**
     * Switches between the no-network, loading, failed, empty and content states; its content
     * region is set to info_layout in initViews.
     */
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    @Override
    protected void destroyTasks() {

    }

    @Override
    protected void initData() {
        queryData();
    }

    @Override
    protected void initViews() {
        // Must run before any @ViewInject field is used, otherwise the following lines would
        // dereference null views.
        ViewInjectUtils.inject(this);
        mAdapter = new ServiceBaseGridViewAdapter(this);
        mRequestStateView.setContentViewId(R.id.info_layout);
        mServiceType.setAdapter(mAdapter);
    }

    @Override
    protected void initViewsListener() {

        UserOnclickListener listener = new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
        mSearchImage.setOnClickListener(listener);
        // The adapter hands back the tapped RegulationsType itself, so no position-to-index
        // conversion is needed here.
        mAdapter.setOnTremcLClickListener(new ServiceBaseGridViewAdapter.OnTremcLClickListener() {
            @Override
            public void onClick(RegulationsType permission) {
                showDetail(permission);
            }
        });
        mRequestStateView.setOnRetryListener(new RetryListener());


    }

    @Override
    protected int loadLayout() {
        return R.layout.service_activity_regulatorypolicy;
    }


    private void queryData() {
        // Without a network no request is sent; the view shows the network state and the user
        // recovers through RetryListener.
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            mRequestStateView.showNetWorkStatus();
        } else {
            mRequestStateView.showRequestStatus();
            HttpRequestUtil<RegulationsType.RegulationsTypeListData> requestUtils = new HttpRequestUtil<RegulationsType.RegulationsTypeListData>();
            requestUtils.HttpRequest(HttpCustomRequest.HttpMethod.GET, HttpCustomParam.ParamService.getRegulatoryPolicyParam(), new CustomRequestListener<RegulationsType.RegulationsTypeListData>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // A transport failure passes null, so it ends in the same failed state as a
                    // response with success set to false.
                    handleNormalEvent(null);
                }

                @Override
                public void onSuccess(ResponseInfo<RegulationsType.RegulationsTypeListData> responseInfo, Object obj) {
                    RegulationsType.RegulationsTypeListData data = (RegulationsType.RegulationsTypeListData) obj;
                    handleNormalEvent(data);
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
            } else if (v.getId() == R.id.search_image) {
                startSearchActivity();
            }
        }
    }

    private void showDetail(RegulationsType permission) {
        Intent intent = new Intent(this, RegulatoryPolicySubItemActivity.class);
        // The id is sent as a String because the sub-item screen reads it with getStringExtra; the
        // category name becomes that screen's title.
        intent.putExtra(RegulatoryPolicySubItemActivity.KEY_ID, String.valueOf(permission.id));
        intent.putExtra(RegulatoryPolicySubItemActivity.KEY_DEPARTMENT, permission.name);
        startActivity(intent);
    }

    public void startSearchActivity() {
        Intent intent = new Intent(this, SearOtherActivity.class);
        startActivity(intent);
    }

    private void handleNormalEvent(RegulationsType.RegulationsTypeListData data) {
        // The failed state covers three cases: null data, success false, or a missing data body. A
        // null list and an empty list both fall through to the empty state.
        if (data == null || !data.success || data.data == null) {
            mRequestStateView.showFailedStatus();
        } else {
            if (data.data.list == null || data.data.list.size() == 0) {
                mRequestStateView.showNothingStatus();
            } else {
                // The list is handed to the adapter before the content state is shown, so the grid
                // is already populated when it becomes visible.
                mAdapter.refreshData(data.data.list);
                mRequestStateView.showSuccessfulStatus();
            }
        }
    }
}
