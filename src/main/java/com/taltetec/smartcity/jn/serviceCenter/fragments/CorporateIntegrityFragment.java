/*
 * Lists 100 identical corporate records built in code, each with the same name, location, distance
 * and grade, and opens the corporate detail screen when a row is tapped. Views are injected in
 * initViews, so injection must happen before initViewsListener and initData touch mInfoList or
 * mRequestStateView.
 */
package com.taltetec.smartcity.jn.serviceCenter.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CorporateIntegrityDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.adapter.CorporateIntegrityAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.fake.CorporateData;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class CorporateIntegrityFragment extends CustomFragment {

    @ViewInject(R.id.info_list)
    private ListView mInfoList;
    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    private CorporateIntegrityAdapter mAdapter;
    private List<CorporateData> mSchoolList;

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
        mInfoList.setOnItemClickListener(new ItemListener());
    }

    @Override
    protected void initData() {
        // Passes the list's id to the state view before the adapter is attached.
        mRequestStateView.setContentViewId(R.id.info_list);

        // The adapter starts on an empty list and receives the generated records afterwards
        // through setData.
        mAdapter = new CorporateIntegrityAdapter(getActivity(), new ArrayList<CorporateData>());
        mInfoList.setAdapter(mAdapter);
        mSchoolList = new ArrayList<CorporateData>();
        for (int i = 0; i < 100; i++) {
        	CorporateData data = new CorporateData();
        	data.name = "华新大酒店";
        	data.Location = "湖南省衡阳市华新开发区";
        	data.distance = "100千米";
        	data.register = "B级";
        	mSchoolList.add(data);        	
        }
        mAdapter.setData(mSchoolList);
    }

    @Override
    protected void destroyTasks() {
    }

    private class ItemListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts the header rows so the list position maps to an adapter index. With one
            // header, position 3 reads item 2.
            CorporateData data = mAdapter.getItem(position - mInfoList.getHeaderViewsCount());
            startDeatilActivity(data);
        }
    }

    /**
     * The record is received, but only the target class is set on the intent. When getActivity
     * returns null, as it does for a detached fragment, nothing starts.
     */
    public void startDeatilActivity(CorporateData data) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, CorporateIntegrityDetailActivity.class);
            startActivity(intent);
        }
    }
}
