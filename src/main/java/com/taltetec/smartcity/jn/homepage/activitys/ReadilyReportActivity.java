/*
 * Shows the current user's own reported snapshots as a paged list with pull-to-refresh and
 * load-more, and lets the user open the publish screen. Every load goes through querySnapshotList,
 * which asks for page 1 except on load-more, when it asks for the page after mPage. The completion
 * callback routes the response to one of three handlers chosen by RequestType. The normal handler
 * drives the RequestStateView through failed, empty or success states, while the refresh and
 * load-more handlers only stop the list's spinners and update the adapter. mPage is shared by all
 * three handlers, and a successful publish result triggers a full reload.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.PublishActivity;
import com.taltetec.smartcity.jn.homepage.adapter.ReadilyReportAdapter;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.serviceCenter.bean.Snapshot;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.HttpRequest;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.net.http.listener.RequestListener;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class ReadilyReportActivity extends CustomActivity {

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.push_bbs_image)
    private ImageView mPublishSnapShotImage;
    @ViewInject(R.id.bbs_list)
    private XListView mBbsLv;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    private ReadilyReportAdapter mAdapter;
    /**
     * Number of the last page put into the adapter: 0 until the first successful load, reset to 1
     * by a normal load or refresh, and raised by one for each non-empty load-more.
     */
    private int mPage = 0;
    /**
     * Request code passed to startActivityForResult for the publish screen and checked again in
     * onActivityResult.
     */
    private final int REQUEST_PUBLISH = 0x01;

    @Override
    protected void destroyTasks() {
    }

    @Override
    protected void initData() {
        // The first load is a normal request, so progress, failure or an empty result all show in
        // the state view.
        queryData();
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mRequestStateView.setNothingText(getString(R.string.no_ssp_data));
        // Tells the state view which view to reveal on success, here the list itself.
        mRequestStateView.setContentViewId(R.id.bbs_list);
        // The adapter starts empty, and rows only appear once handleNormalEvent or
        // handleRefreshEvent calls setData.
        mAdapter = new ReadilyReportAdapter(this, new ArrayList<>());
        mBbsLv.setAdapter(mAdapter);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener listener = new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
        mPublishSnapShotImage.setOnClickListener(listener);
        mBbsLv.setXListViewListener(new LoadDataListener());
        mRequestStateView.setOnRetryListener(new RetryListener());
    }

    @Override
    protected int loadLayout() {
        return R.layout.homepager_activity_readily_report;
    }

    // 查询上报数据
    private void queryData() {
        // Without a network no request is made and the state view shows the network status, from
        // which the retry listener can rerun this method.
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            mRequestStateView.showNetWorkStatus();
            return;
        } else {
            // Only this entry point checks the network; refresh and load-more call
            // querySnapshotList directly.
            querySnapshotList(RequestType.Normal);
            mRequestStateView.showRequestStatus();
        }
    }

    // 查询个人上报列表信息
    private void querySnapshotList(final RequestType type) {
        // Normal and refresh both restart from page 1, while load-more asks for the next page, so
        // with mPage at 2 it requests page 3.
        int page = 1;
        final int pageSize = Constants.DEFAULT_PAGE_SIZE;
        if (type == RequestType.More) {
            page = mPage + 1;
        }
        RequestParams params = HttpCustomParam.ParamHomePage.getPersonalSnapshotListParam(page, pageSize,
                UserMannager.getUserId(this));
        HttpRequest request = new HttpRequest();
        request.request(HttpCustomRequest.HttpMethod.GET, params, new RequestListener<Snapshot.SnapshotData>() {

            @Override
            public void onSuccess(ResponseInfo<Snapshot.SnapshotData> responseInfo, Object result) {
                // The response is handed to the handler that matches the type captured when the
                // request was made.
                Snapshot.SnapshotData results = (Snapshot.SnapshotData) result;
                if (type == RequestType.More) {
                    handleMoreEvent(results);
                } else if (type == RequestType.Refresh) {
                    handleRefreshEvent(results);
                } else {
                    handleNormalEvent(results);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // onFailure passes null so the handler can tell a transport error from a server
                // reply that reports failure.
                if (type == RequestType.More) {
                    handleMoreEvent(null);
                } else if (type == RequestType.Refresh) {
                    handleRefreshEvent(null);
                } else {
                    handleNormalEvent(null);
                }
            }
        });
    }

    private void handleNormalEvent(Snapshot.SnapshotData results) {
        // A null result comes from onFailure and gets the generic message string, while a non-null
        // result with success false shows the server's own message.
        if (results == null || !results.success) {
            mRequestStateView.showFailedStatus();
            showToast(results == null ? getString(R.string.request_info_file) : results.message);
            return;
        }

        if (results.data == null || results.data.size() <= 0) {
            mRequestStateView.showNothingStatus();
        } else {
            mPage = 1;
            mAdapter.setData(results.data);
            mRequestStateView.showSuccessfulStatus();
            // A full page means more may exist: with a page size of N, N items keep load-more on
            // and N-1 items turn it off.
            mBbsLv.setPullLoadEnable(results.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
        }
    }

    // 下拉刷新更新信息
    private void handleRefreshEvent(Snapshot.SnapshotData results) {
        // The refresh spinner is stopped first so it ends even when the response fails or is
        // empty.
        mBbsLv.stopRefresh();
        if (results == null || !results.success) {
            return;
        }
        // A failed or empty refresh keeps the current list and mPage as they were instead of
        // clearing them.
        if (results.data == null || results.data.size() <= 0) {
            return;
        } else {
            mPage = 1;
            mAdapter.setData(results.data);
            mBbsLv.setPullLoadEnable(results.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
        }
    }

    // 添加更多信息
    private void handleMoreEvent(Snapshot.SnapshotData results) {
        // Stops the footer spinner before any early return, as in the refresh handler.
        mBbsLv.stopLoadMore();
        if (results == null || !results.success) {
            // On failure mPage stays the same, so the next load-more asks for the same page again.
            return;
        }

        if (results.data == null || results.data.size() <= 0) {
            // An empty page means the end has been reached, so load-more is switched off.
            mBbsLv.setPullLoadEnable(false);
        } else {
            // Only a non-empty page advances mPage; for example, mPage 1 with 5 returned items
            // gives mPage 2 and appends the 5 rows after the existing ones.
            mPage = mPage + 1;
            mAdapter.addData(results.data);
            mBbsLv.setPullLoadEnable(results.data.size() >= Constants.DEFAULT_PAGE_SIZE ? true : false);
        }
    }

    private void publishSnapshot() {
        // Publishing needs a logged-in user; otherwise the login screen opens with plain
        // startActivity, so no reload follows the login.
        if (UserMannager.isLogined(this)) {
            Intent intent = new Intent(ReadilyReportActivity.this, PublishActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("isPushHome", true);
            // The result comes back in onActivityResult under REQUEST_PUBLISH.
            startActivityForResult(intent, REQUEST_PUBLISH);
        } else {
            Intent intent = new Intent(ReadilyReportActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private class RetryListener implements RequestStateView.OnRetryListener {

        @Override
        public void onClick() {
            // Retry repeats the network check before it reloads.
            queryData();
        }
    }

    private class LoadDataListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            querySnapshotList(RequestType.Refresh);
        }

        @Override
        public void onLoadMore() {
            querySnapshotList(RequestType.More);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the publish screen reloads the list from page 1; every
        // other result goes to the superclass.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PUBLISH) {
            queryData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class UserOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                finish();
            } else if (v.getId() == R.id.push_bbs_image) {
                publishSnapshot();
            }
        }
    }

    /**
     * Chooses which handler a response goes to and whether querySnapshotList asks for page 1 or
     * the next page.
     */
    private enum RequestType {
        Normal, Refresh, More
    }
}
