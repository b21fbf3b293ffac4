/*
 * Lists the current user's praise messages in a paged pull-to-refresh list, and opens the related
 * post when one is tapped. queryMsgListInfo handles the first load and retries: it checks the
 * network, shows the loading state, then calls queryingPostPraise. queryingPostPraise builds the
 * page request and routes the reply by RequestType to one of three handlers, which update mPage,
 * the adapter, the load-more switch and the state view. Refresh and load-more call
 * queryingPostPraise directly, so they skip the network check and loading state.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.homepage.adapter.MyPriaseMessageAdapter;
import com.taltetec.smartcity.jn.homepage.bean.PraiseMessage;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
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
 * 赞界面
 */
public class PraiseMessageActivity extends CustomActivity {

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.info_list)
    private XListView mMsgLv;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    //数据适配器
    private MyPriaseMessageAdapter mAdapter;
    //当前页
    private int mPage = 0;


    @Override
    protected int loadLayout() {
        return R.layout.homepager_activity_like;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mRequestStateView.setContentViewId(R.id.info_list);
    }

    @Override
    protected void initViewsListener() {
        // Only the back button uses this click listener.
        UserOnclickListener userOnclickListener = new UserOnclickListener();

        mMsgLv.setXListViewListener(new LoadDataListener());
        mMsgLv.setOnItemClickListener(new UserItemListener());

        mBackImage.setOnClickListener(userOnclickListener);

        mRequestStateView.setOnRetryListener(new RetryListener());

    }

    @Override
    protected void initData() {
        // Starts empty; the reply handlers fill it.
        mAdapter = new MyPriaseMessageAdapter(this, new ArrayList<PraiseMessage.PraiseMessageItem>());
        mMsgLv.setAdapter(mAdapter);

        // First load of page one through the network-checked path.
        queryMsgListInfo(RequestType.Normal);
    }

    @Override
    protected void destroyTasks() {

    }

    /**
     * 打开话题内容界面
     *
     * @param msgItem
     */
    private void showBbsDetail(PraiseMessage.PraiseMessageItem msgItem) {
        Intent intent = new Intent(this, BbsDetailActivity.class);
        // The detail screen gets the message's dynamicId as a string extra under the same key used
        // for posts.
        intent.putExtra("dynamicId", String.valueOf(msgItem.message.dynamicId));
        startActivity(intent);
    }

    //------------------------------------------------------------请求数据-----------------------------------------------

    /**
     * 获取赞列表
     *
     * @param type 请求数据条件
     */
    private void queryMsgListInfo(RequestType type) {

        // Without a network, only the network status is shown and no request is sent.
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            mRequestStateView.showNetWorkStatus();
            return;
        }

        mRequestStateView.showRequestStatus();
        //请求数据
        queryingPostPraise(type);

    }

    /**
     * 请求数据
     *
     * @param type 请求数据类型
     */
    private void queryingPostPraise(final RequestType type) {
        //创建参数
        int page = (type == RequestType.More) ? mPage + 1 : 1;
        // More asks for mPage + 1, while Normal and Refresh ask for page 1. The Praise message
        // type, the fixed page size and the current user id complete the request.
        RequestParams params = HttpCustomParam.ParamHomePage.getPostPraiseMessageParam(page, Constants.DEFAULT_PAGE_SIZE, HttpCustomParam.ParamHomePage.MessageType.Praise,
                UserMannager.getUserId(this));

        //请求数据结果
        new HttpRequestUtil<PraiseMessage.PraiseMessageListData>().HttpRequest(params, new CustomRequestListener<PraiseMessage.PraiseMessageListData>() {
            @Override
            public void onFailure(HttpException exception, String errorMsg) {
                //失败
                if (type == RequestType.More) {
                    // A failure is routed as null to the handler for its type, so that handler's
                    // null branch handles it.
                    handleMoreEvent(null);
                } else if (type == RequestType.Refresh) {
                    handleRefreshEvent(null);
                } else {
                    handleNormalEvent(null);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<PraiseMessage.PraiseMessageListData> responseInfo, Object result) {
                //成功
                PraiseMessage.PraiseMessageListData data = (PraiseMessage.PraiseMessageListData) result;
                if (type == RequestType.More) {
                    handleMoreEvent(data);
                } else if (type == RequestType.Refresh) {
                    handleRefreshEvent(data);
                } else {
                    handleNormalEvent(data);
                }
            }
        });
    }

    /**
     * 正常获取信息
     *
     * @param data
     */
    private void handleNormalEvent(PraiseMessage.PraiseMessageListData data) {
        // A null or unsuccessful reply shows the failed state and a toast, with generic text when
        // null.
        if (data == null || !data.success) {
            mRequestStateView.showFailedStatus();
            showToast(data == null ? getString(R.string.request_info_file) : data.message);

        } else {
            // A non-empty success resets mPage to 1, replaces the data and enables load-more only
            // when a full page arrived; a successful empty reply shows the nothing state.
            if (data.data != null && data.data.size() > 0) {
                //页数重置
                mPage = 1;
                mAdapter.setData(data.data);

                mMsgLv.setPullLoadEnable(data.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);

                mRequestStateView.showSuccessfulStatus();

            } else {
                mRequestStateView.showNothingStatus();

            }
        }
    }

    /**
     * 刷新处理
     *
     * @param data
     */
    private void handleRefreshEvent(PraiseMessage.PraiseMessageListData data) {
        // Only a non-empty success replaces the list; a failure or an empty reply keeps the
        // current items and mPage.
        mMsgLv.stopRefresh();
        if (data != null && data.success) {
            if (data.data != null && data.data.size() > 0) {
                mPage = 1;
                mAdapter.setData(data.data);

                mMsgLv.setPullLoadEnable(data.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);

            }
        }
    }

    /**
     * 加载更多处理
     *
     * @param data
     */
    private void handleMoreEvent(PraiseMessage.PraiseMessageListData data) {
        // The indicator is always stopped. mPage advances only when items arrive, and a successful
        // empty reply turns load-more off.
        mMsgLv.stopLoadMore();
        if (data != null && data.success) {
            if (data.data != null && data.data.size() > 0) {
                mPage++;
                mAdapter.addData(data.data);
                mMsgLv.setPullLoadEnable(data.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);

            } else {
                mMsgLv.setPullLoadEnable(false);
            }
        }
    }


    //==================================================监听===============================================

    /**
     * 点击监听
     */
    private class UserOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                finish();
            }

        }
    }

    /**
     * 列表item监听
     */
    private class UserItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header rows are subtracted from position to get the adapter index; with one header,
            // position 3 becomes index 2.
            int index = position - mMsgLv.getHeaderViewsCount();
            PraiseMessage.PraiseMessageItem item = mAdapter.getItem(index);

            if (item == null) {
                return;
            } else {

                showBbsDetail(item);
            }
        }
    }


    /**
     * 点击重试事件
     */
    private class RetryListener implements RequestStateView.OnRetryListener {

        @Override
        public void onClick() {
            // A retry repeats the network-checked first load.
            queryMsgListInfo(RequestType.Normal);
        }
    }

    /**
     * 刷新监听
     */
    private class LoadDataListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Pull-to-refresh goes straight to the request without a network check.
            queryingPostPraise(RequestType.Refresh);

        }

        @Override
        public void onLoadMore() {
            //加载更多
            queryingPostPraise(RequestType.More);
        }
    }


    /**
     * 请求数据类型
     */
    private enum RequestType {
        /**
         * Decides which page queryingPostPraise asks for and which handler gets the reply.
         */
        Normal,
        Refresh,
        More,
    }
}
