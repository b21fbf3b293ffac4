/*
 * Shows a list with an inflated header above it and, in initData, fills the list with 100 copies
 * of one fixed status string, without any network request. initViews injects the activity views,
 * inflates the header and adds it to the list before setting the adapter, then binds the header's
 * text views into HeadViewHolder using the header view as the root. The back button is the only
 * click handled.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.SearchExpressDetailAdapter;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class WorkProgressDetailActivity extends CustomActivity{
	@ViewInject(R.id.info_list)
	private ListView mInfoList;
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;
	@ViewInject(R.id.back_image) 
	private ImageView mBackImage;
	
	
	/**
	 * Receives the string rows from initData through setData.
	 */
	private SearchExpressDetailAdapter mAdapter;
	private List<String> mInfoLists;
	/**
	 * Holds the header's text views, which are injected from mHeadView rather than from the
	 * activity layout.
	 */
	private HeadViewHolder mHeadViewHolder;
	private View mHeadView;


	@Override
	protected int loadLayout() {
		return R.layout.service_activity_search_express_detail;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mRequestStateView.setContentViewId(R.id.info_list);
		mHeadViewHolder = new HeadViewHolder();
		mAdapter = new SearchExpressDetailAdapter(this, new ArrayList<String>());
		// Passing mInfoList with false gives the header the list's layout params without attaching
		// it, since addHeaderView does the attaching.
		mHeadView = LayoutInflater.from(this).inflate(R.layout.service_guide_detail_head, mInfoList, false);
		// The header is added before setAdapter is called.
		mInfoList.addHeaderView(mHeadView);
		mInfoList.setAdapter(mAdapter);
		// Second injection pass, using the inflated header as the root so the header's ids are
		// resolved inside it.
		ViewInjectUtils.inject(mHeadViewHolder, mHeadView);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener onclickListener = new UserOnclickListener();
		mBackImage.setOnClickListener(onclickListener);
	}

	@Override
	protected void initData() {
		// Builds 100 identical rows and hands them to the adapter in a single setData call.
		mInfoLists = new ArrayList<String>();
		for(int i =0;i<100;i++){
			mInfoLists.add("申请已接受 ，办理人员：李明");
		}
		mAdapter.setData(mInfoLists);
	}

	@Override
	protected void destroyTasks() {
		
	}

	/**
	 * Filled by ViewInjectUtils.inject(mHeadViewHolder, mHeadView) in initViews.
	 */
	private class HeadViewHolder{
		@ViewInject(R.id.service_name)
		public TextView mServiceName;
		@ViewInject(R.id.service_number)
		public TextView mServiceNumber;
		@ViewInject(R.id.service_person)
		public TextView mServicePerson;
	}
	private class UserOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.back_image){
				finish();
			}
		}
	}
}
