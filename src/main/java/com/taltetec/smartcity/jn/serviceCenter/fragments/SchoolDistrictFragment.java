/*
 * Lists 100 identical school records built in code and opens the school introduction screen when a
 * row is tapped. The fragment is its own item-click listener and registers itself in
 * initViewsListener, which needs mInfoList already injected by initViews.
 */
package com.taltetec.smartcity.jn.serviceCenter.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SchoolDetailIntroduceActivity;
import com.taltetec.smartcity.jn.serviceCenter.adapter.SchoolDistrictDetailAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.fake.SchoolData;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class SchoolDistrictFragment extends CustomFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.info_list)
    private ListView mInfoList;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    private SchoolDistrictDetailAdapter mAdapter;
    private List<SchoolData> mSchoolList;

    @Override
    protected int loadLayout() {
        return R.layout.service_fragment_school_district;
    }

    @Override
    protected void initViews(View mainView) {
        ViewInjectUtils.inject(this, mainView);
    }

    @Override
    protected void initViewsListener() {
        mInfoList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Passes the list's id to the state view before the adapter is attached.
        mRequestStateView.setContentViewId(R.id.info_list);

        // The adapter starts on an empty list and receives the generated records afterwards
        // through setData.
        mAdapter = new SchoolDistrictDetailAdapter(getActivity(), new ArrayList<SchoolData>());
        mInfoList.setAdapter(mAdapter);
        mSchoolList = new ArrayList<SchoolData>();
        // Each pass builds a new SchoolData, so the list holds 100 separate objects with equal
        // fields.
        for (int i = 0; i < 100; i++) {
        	SchoolData data = new SchoolData();
        	data.schoolLoaction = "湖南省衡阳市珠晖区";
        	data.schoolName = "衡阳师范学院";
        	data.schoolNumber = "0734-596861425";
        	data.schoolType = "完全中学";
        	mSchoolList.add(data);
        }
        mAdapter.setData(mSchoolList);
    }

    @Override
    protected void destroyTasks() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the info_list view are handled, and any other parent id falls through
        // and is ignored.
        switch (parent.getId()) {
            case R.id.info_list:
                // Subtracts the header rows so the list position maps to an adapter index. With no
                // headers, position 0 reads item 0.
                SchoolData data = mAdapter.getItem(position - mInfoList.getHeaderViewsCount());
                startDeatilActivity(data);
                break;
        }
    }

    /**
     * The record is received, but only the target class is set on the intent. When getActivity
     * returns null, as it does for a detached fragment, nothing starts.
     */
    public void startDeatilActivity(SchoolData data) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, SchoolDetailIntroduceActivity.class);
            startActivity(intent);
        }
    }
}
