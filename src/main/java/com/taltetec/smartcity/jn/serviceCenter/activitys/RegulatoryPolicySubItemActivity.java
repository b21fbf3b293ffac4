/*
 * Lists the regulations of one department and opens the detail screen for the one tapped. The
 * department id and name arrive as intent extras, put there by RegulatoryPolicyActivity. initData
 * reads them, sets the title, attaches an empty adapter and starts queryData. The response goes to
 * handleNormalEvent, which picks the failed, empty or content state and fills the adapter, and the
 * retry listener runs queryData again with the same id.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.serviceCenter.adapter.RegulatoryPolicyItemAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.GovRegulation;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 职能部门详情page
 */
public class RegulatoryPolicySubItemActivity extends CustomActivity {

    /**
     * Key for the category id as a String; it is read once in initData.
     */
    public static final String KEY_ID = "id";
    /**
     * Key for the department name shown as this screen's title.
     */
    public static final String KEY_DEPARTMENT = "department";
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    @ViewInject(R.id.info_list)
    private ListView mInfoList;
    @ViewInject(R.id.title)
    private TextView mTitle;

    /**
     * Created in initData with an empty list; each successful response passes its list to setData.
     */
    private RegulatoryPolicyItemAdapter mAdapter;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    /**
     * Set in initData and reused by every queryData call, including retries.
     */
    private String mId;

    @Override
    protected void destroyTasks() {

    }

    @Override
    protected void initData() {
        // Read before queryData runs, because the list request is built from mId.
        mId = getIntent().getStringExtra(KEY_ID);
        mTitle.setText(getIntent().getStringExtra(KEY_DEPARTMENT));
        mAdapter = new RegulatoryPolicyItemAdapter(this, new ArrayList<GovRegulation>());
        mInfoList.setAdapter(mAdapter);
        queryData();
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        // The ListView is the content that the state view shows or hides.
        mRequestStateView.setContentViewId(R.id.info_list);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener listener = new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
        mInfoList.setOnItemClickListener(new UserOnItemListener());
        mRequestStateView.setOnRetryListener(new RetryListener());
    }

    @Override
    protected int loadLayout() {
        return R.layout.service_activity_assessment_sub_item;
    }

    private void queryData() {
        // The loading state is shown first; every branch of handleNormalEvent then replaces it.
        mRequestStateView.showRequestStatus();
        HttpRequestUtil<GovRegulation.GovDivisionListData> requestUtils = new HttpRequestUtil<GovRegulation.GovDivisionListData>();
        requestUtils.HttpRequest(HttpCustomParam.ParamService.getRegulatoryPolicyListParam(mId),
                new CustomRequestListener<GovRegulation.GovDivisionListData>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Null marks a transport failure and leads to the failed state.
                        handleNormalEvent(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<GovRegulation.GovDivisionListData> responseInfo, Object obj) {
                        GovRegulation.GovDivisionListData data = (GovRegulation.GovDivisionListData) obj;
                        handleNormalEvent(data);
                    }
                });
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
        }
    }

    private class UserOnItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracting the header count turns the ListView position into an adapter index; a
            // null item is ignored.
            GovRegulation data = mAdapter.getItem(position - mInfoList.getHeaderViewsCount());
            if (data != null) {
                showDetail(data);
            }
        }
    }

    private void showDetail(GovRegulation data) {
        Intent intent = new Intent(this, RegulatoryPolicyDetailActivity.class);
        // Sent as a String because the detail screen reads KEY_ID with getStringExtra.
        intent.putExtra(RegulatoryPolicyDetailActivity.KEY_ID, String.valueOf(data.id));
        startActivity(intent);
    }

    private void handleNormalEvent(GovRegulation.GovDivisionListData data) {
        // A null list and a zero-length list both count as empty, not as failed.
        if (data == null || !data.success) {
            mRequestStateView.showFailedStatus();
        } else {
            if (data.data == null || data.data.size() == 0) {
                mRequestStateView.showNothingStatus();
            } else {
                // The content state is shown before the adapter receives the list.
                mRequestStateView.showSuccessfulStatus();
                mAdapter.setData(data.data);
            }
        }
    }
}
