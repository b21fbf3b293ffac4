/*
 * Lists the user's system-type messages page by page, with pull-to-refresh, load-more and a retry
 * action. queryMsgListInfo checks the network and shows the loading state before it calls
 * queryingSystem. queryingSystem builds a request for page 1, or for the page after mPage on
 * load-more, and hands the parsed result to one handler per RequestType. The normal handler
 * updates the RequestStateView, while refresh and load-more only stop the list's spinners and
 * replace or append adapter data. mPage holds the last loaded page and is shared by the handlers.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.view.View;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.homepage.adapter.MySystemMessageAdapter;
import com.taltetec.smartcity.jn.homepage.bean.SysMessage;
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
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 系统消息
 *
 */
public class SystemMessageActivity extends CustomActivity {

    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.info_list)
    private XListView mMsgLv;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    /**
     * Last page put into the adapter: 0 before any load, 1 after a normal load or refresh, and one
     * more for each non-empty load-more.
     */
    private int mPage = 0;
    private MySystemMessageAdapter mAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.homepager_activity_praise;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        // The state view swaps to this list when it shows success.
        mRequestStateView.setContentViewId(R.id.info_list);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener listener=new UserOnclickListener();
        mMsgLv.setXListViewListener(new LoadDataListener());
        mBackImage.setOnClickListener(listener);
        mRequestStateView.setOnRetryListener(new RetryListener());
    }

    @Override
    protected void initData() {
        // The adapter is created and attached before the first request, so the handlers always
        // find it set.
        mAdapter = new MySystemMessageAdapter(this, new ArrayList<>());
        mMsgLv.setAdapter(mAdapter);
        // The first load is a normal request, so failures and empty results show in the state
        // view.
        queryMsgListInfo(RequestType.Normal);
    }

    @Override
    protected void destroyTasks() {
    }

    private void queryMsgListInfo(final RequestType type) {
        // Without a network no request is sent, and the retry button reruns this check.
        if (!NetUitls.hasNetwork(getApplicationContext())) {
            mRequestStateView.showNetWorkStatus();
        } else {
            mRequestStateView.showRequestStatus();
            queryingSystem(type);
        }
    }

    private void queryingSystem(final RequestType type) {
        // Page 1 for normal and refresh; load-more asks for mPage + 1, for example page 2 after
        // the first page.
        int page = 1;
        final int pageSize = Constants.DEFAULT_PAGE_SIZE;
        if (type == RequestType.More) {
            page = mPage + 1;
        }
        // The System message type is sent along with page, page size and user id.
        RequestParams params = HttpCustomParam.ParamHomePage.getSystemMessageParam(page, pageSize, UserMannager.getUserId(this), HttpCustomParam.ParamHomePage.MessageType.System);
        HttpRequestUtil<SysMessage.SysMessageListData> request = new HttpRequestUtil<SysMessage.SysMessageListData>();
        request.HttpRequest(HttpCustomRequest.HttpMethod.GET, params, new CustomRequestListener<SysMessage.SysMessageListData>() {
            @Override
            public void onSuccess(ResponseInfo<SysMessage.SysMessageListData> responseInfo, Object result) {
                SysMessage.SysMessageListData results = (SysMessage.SysMessageListData) result;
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

    private void handleNormalEvent(SysMessage.SysMessageListData results) {
        // A null result means the request failed and gets the generic string, while success false
        // shows the server's message.
        if (results == null || !results.success) {
            mRequestStateView.showFailedStatus();
            showToast(results == null ? getString(R.string.request_info_file) : results.message);
            return;
        }

        // An empty first page shows the nothing state, and the adapter keeps whatever it held.
        if (results.data == null || results.data.size() <= 0) {
            mRequestStateView.showNothingStatus();
        } else {
            mPage = 1;
            mAdapter.setData(results.data);
            mRequestStateView.showSuccessfulStatus();
            // Load-more stays on only for a full page, so with a page size of N, N-1 items mark
            // the end.
            mMsgLv.setPullLoadEnable(results.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
            mRequestStateView.showSuccessfulStatus();
        }
    }

    private void handleRefreshEvent(SysMessage.SysMessageListData results) {
        // Stops the pull-down spinner before the early returns so it always ends.
        mMsgLv.stopRefresh();
        if (results == null || !results.success) {
            return;
        }
        // A failed or empty refresh leaves the current list and mPage untouched.
        if (results.data == null || results.data.size() <= 0) {
            return;
        } else {
            mPage = 1;
            mAdapter.setData(results.data);
            mMsgLv.setPullLoadEnable(results.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
        }
    }

    private void handleMoreEvent(SysMessage.SysMessageListData results) {
        // Stops the footer spinner whatever the outcome.
        mMsgLv.stopLoadMore();
        // On failure mPage is unchanged, so the next load-more retries the same page.
        if (results == null || !results.success) {
            return;
        }

        if (results.data == null || results.data.size() <= 0) {
            mMsgLv.setPullLoadEnable(false);
        } else {
            // mPage advances only for a non-empty page, so it names the last page appended.
            mPage = mPage + 1;
            mAdapter.addData(results.data);
            mMsgLv.setPullLoadEnable(results.data.size() >= Constants.DEFAULT_PAGE_SIZE ? true : false);
        }
    }

    private class RetryListener implements RequestStateView.OnRetryListener {

        @Override
        public void onClick() {
            // Retry goes back through the network check and the normal path.
            queryMsgListInfo(RequestType.Normal);
        }
    }

    private class LoadDataListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            // Refresh and load-more skip the network check and leave the state view as it is.
            queryingSystem(RequestType.Refresh);
        }
        @Override
        public void onLoadMore() {
            queryingSystem(RequestType.More);
        }
    }

    private class UserOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                finish();
            }
        }
    }

    private enum RequestType {
        Normal, Refresh, More
    }
}
