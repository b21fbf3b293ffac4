/*
 * Lets the user pick a complaint category and returns that choice to the calling screen. The list
 * is built locally from the ComplaintType enum in initData, with no request. Tapping a row returns
 * the chosen constant as a result with RESULT_OK. Pressing back closes the screen without setting
 * a result.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.ReportTypeAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.Complaint;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 投诉分类列表
 */
public class ReportTypeListActivity extends CustomActivity {


    @ViewInject(R.id.info_list)
    private ListView mInfoList;
    @ViewInject(R.id.back_image)
    private ImageView mBackImage;
    /**
     * Only given its content view here; this screen never changes its state.
     */
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    private List<Complaint.ComplaintType> mTypeList;
    private ReportTypeAdapter mAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.service_activity_report_type;
    }

    @Override
    protected void initViews() {
        ViewInjectUtils.inject(this);
        mRequestStateView.setContentViewId(R.id.info_list);
    }

    @Override
    protected void initViewsListener() {
        UserOnclickListener listener = new UserOnclickListener();
        mBackImage.setOnClickListener(listener);
        mInfoList.setOnItemClickListener(new UserOnItemClickListener());
    }

    @Override
    protected void initData() {
        mAdapter = new ReportTypeAdapter(this, new ArrayList<Complaint.ComplaintType>());
        mInfoList.setAdapter(mAdapter);
        mTypeList = new ArrayList<Complaint.ComplaintType>();
        // Adds one row per enum constant, in declaration order.
        for (Complaint.ComplaintType m : Complaint.ComplaintType.values()) {
            mTypeList.add(m);
        }
        mAdapter.setData(mTypeList);
    }

    @Override
    protected void destroyTasks() {

    }

    private class UserOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_image) {
                // No setResult call, so the caller receives RESULT_CANCELED.
                finish();
            }
        }
    }

    private class UserOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header rows give a negative index and are ignored.
            int index = position - mInfoList.getHeaderViewsCount();
            if (index >= 0) {

                Complaint.ComplaintType result = mAdapter.getItem(index);

                Intent intent = new Intent();
                // The enum constant travels as a Serializable extra under "key_type", which the
                // caller reads back.
                intent.putExtra("key_type", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
