/*
 * Shows the collected items for the user id from UserMannager in a paged, pull-to-refresh list,
 * and opens the matching detail screen when an item is tapped. The first load and retries go
 * through queryInfoList, which checks the network first, while pull-to-refresh and load-more call
 * queryingInfoData directly. Each response, or null on failure, is routed by RequestType to one of
 * three handlers, which update the adapter, the list's load-more switch and the page counter
 * mPage. The adapter reports taps through OnCollectionListener, and showCollectionDetail picks the
 * target screen from the item's type.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.homepage.adapter.HomePagerCollectionAdapter;
import com.taltetec.smartcity.jn.homepage.bean.Collection;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.news.activitys.NewsDetailActivity;
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.serviceCenter.activitys.AdministrativeInstitutionDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CityStyleDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.RegulatoryPolicyDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceAssessmentDetailActivity;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * <p>
 * Title: CollectionActicity
 * </p>
 * <p>
 * Description: 我的收藏
 * </p>
 */
public class CollectionActicity extends CustomActivity {

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.collection_list)
    private XListView mCollectionLv;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;
    private HomePagerCollectionAdapter mAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.homepager_activity_collection;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mRequestStateView.setContentViewId(R.id.collection_list);
        mAdapter = new HomePagerCollectionAdapter(this, new ArrayList<Collection>());
        // The adapter starts empty; the first rows arrive through setData in handleNormalEvent.
        mCollectionLv.setAdapter(mAdapter);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener userOnclickListener = new UserOnclickListener();
        mBackImage.setOnClickListener(userOnclickListener);
        // The adapter passes taps on collection items back to showCollectionDetail through this
        // listener.
        mAdapter.setOnCollectionListener(new UserOnclickCollectionListener());
        mCollectionLv.setXListViewListener(new LoadDataListener());
        mRequestStateView.setOnRetryListener(new RetryListener());
    }

    @Override
    protected void initData() {
        queryInfoList(RequestType.Normal);
    }

    @Override
    protected void destroyTasks() {

    }

    /**
     * 获取数据
     *
     * @param type
     */
    private void queryInfoList(RequestType type) {
        // With no network, no request is sent and only the network status is shown. The retry
        // listener comes back here with Normal.
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            mRequestStateView.showNetWorkStatus();
        } else {
            queryingInfoData(type);
            // The loading status is shown after the request is started. handleNormalEvent later
            // replaces it with the successful, nothing or failed status, while Refresh and More
            // never touch the state view.
            mRequestStateView.showRequestStatus();
        }
    }

    /**
     * 请求数据
     *
     * @param type
     */
    private void queryingInfoData(final RequestType type) {
        // Normal and Refresh always ask for page 1, and More asks for the page after the last one
        // loaded. For example, after two pages mPage is 2, so page 3 is requested.
        int page = 1;
        if (type == RequestType.More) {
            page = mPage + 1;
        }
        // DEFAULT_PAGE_SIZE sets the request size and is also the threshold the handlers use to
        // decide whether more pages may follow.
        RequestParams params = HttpCustomParam.ParamHomePage.getPersonalCollectionParam(page, Constants.DEFAULT_PAGE_SIZE, UserMannager.getUserId(this));
        new HttpRequestUtil<Collection.CollectionListData>().HttpRequest(params, new CustomRequestListener<Collection.CollectionListData>() {
            @Override
            public void onSuccess(ResponseInfo<Collection.CollectionListData> responseInfo, Object result) {
                Collection.CollectionListData data = (Collection.CollectionListData) result;
                if (type == RequestType.More) {
                    handleMoreEvent(data);
                } else if (type == RequestType.Refresh) {
                    handleRefreshEvent(data);
                } else {
                    handleNormalEvent(data);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure is passed on as null, so each handler treats it like an unsuccessful
                // response.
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

    private void showCollectionDetail(Collection detail) {
        // Each branch compares an enum value with detail.type. A type that matches none of the
        // five branches opens nothing.
        if (Collection.CollectionType.News.getValue().equals(detail.type)) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            News details = new News();
            details.title = detail.title;
            // For news, collectId goes into id and the item's own id goes into newId. The other
            // branches pass only collectId, as a string, under the key their screen reads.
            details.id = detail.collectId;
            details.newId = detail.id;
            intent.putExtra("News", details);
            startActivity(intent);
        } else if (Collection.CollectionType.Guide.getValue().equals(detail.type)) {
            Intent intent = new Intent(this, ServiceAssessmentDetailActivity.class);
            intent.putExtra("Id", String.valueOf(detail.collectId));
            startActivity(intent);
        } else if (Collection.CollectionType.Regdivorce.getValue().equals(detail.type)) {
            Intent intent = new Intent(this, AdministrativeInstitutionDetailActivity.class);
            intent.putExtra("Id", String.valueOf(detail.collectId));
            startActivity(intent);
        } else if (Collection.CollectionType.CityOverview.getValue().equals(detail.type)) {
            Intent intent = new Intent(this, CityStyleDetailActivity.class);
            intent.putExtra("cityId", String.valueOf(detail.collectId));
            startActivity(intent);
        } else if (Collection.CollectionType.Agency.getValue().equals(detail.type)) {
            Intent intent = new Intent(this, RegulatoryPolicyDetailActivity.class);
            intent.putExtra(RegulatoryPolicyDetailActivity.KEY_ID, String.valueOf(detail.collectId));
            startActivity(intent);
        }
    }

    /**
     * Counts the pages now in the adapter. It stays 0 until the first non-empty Normal or Refresh
     * result sets it to 1, and each non-empty More result adds one.
     */
    private int mPage = 0;

    /**
     * 刷新
     *
     * @param data
     */
    private void handleRefreshEvent(Collection.CollectionListData data) {
        // The refresh indicator is stopped first, so it ends on success, an empty result or a
        // failure alike.
        mCollectionLv.stopRefresh();
        if (data != null && data.success) {
            // An empty or failed refresh leaves the shown rows and mPage as they were.
            if (data.data != null && data.data.size() > 0) {
                mPage = 1;
                mAdapter.setData(data.data);
                // A short page marks the end of the data. With a page size of N, fewer than N rows
                // turns load-more off and exactly N rows keeps it on.
                mCollectionLv.setPullLoadEnable(data.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
            }
        }
    }

    /**
     * 加载更多
     *
     * @param data
     */
    private void handleMoreEvent(Collection.CollectionListData data) {
        // The load-more indicator stops in every case. A failed load leaves mPage unchanged, so
        // the next pull asks for the same page again.
        mCollectionLv.stopLoadMore();
        if (data != null && data.success) {
            if (data.data != null && data.data.size() > 0) {
                mPage++;
                mAdapter.addData(data.data);
                mCollectionLv.setPullLoadEnable(data.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
            } else {
                // A successful but empty page turns load-more off.
                mCollectionLv.setPullLoadEnable(false);
            }
        }
    }

    /**
     * 正常
     *
     * @param data
     */
    private void handleNormalEvent(Collection.CollectionListData data) {
        if (data != null && data.success) {
            // A successful response with no rows shows the empty status instead of the list.
            if (data.data == null || data.data.size() == 0) {
                mRequestStateView.showNothingStatus();
            } else {
                mPage = 1;
                mAdapter.setData(data.data);
                mRequestStateView.showSuccessfulStatus();
                mCollectionLv.setPullLoadEnable(data.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
            }
        } else {
            mRequestStateView.showFailedStatus();
            // On failure the toast shows the server's message when a response exists, and the
            // request_info_file string otherwise.
            showToast(data == null ? getString(R.string.request_info_file) : data.message);
        }
    }

    private enum RequestType {
        Normal, Refresh, More
    }

    private class RetryListener implements RequestStateView.OnRetryListener {
        @Override
        public void onClick() {
            queryInfoList(RequestType.Normal);
        }
    }

    private class LoadDataListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            // Refresh and load-more skip queryInfoList's network check and state view and call the
            // request directly.
            queryingInfoData(RequestType.Refresh);
        }

        @Override
        public void onLoadMore() {
            queryingInfoData(RequestType.More);
        }

    }

    private class UserOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                CollectionActicity.this.finish();
            }
        }
    }

    private class UserOnclickCollectionListener implements HomePagerCollectionAdapter.OnCollectionListener {
        @Override
        public void onClick(Collection collection) {
            showCollectionDetail(collection);
        }
    }
}
