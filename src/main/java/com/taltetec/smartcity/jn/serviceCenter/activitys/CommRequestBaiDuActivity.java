/*
 * A screen that only shows its own layout; its setup, listener, data and cleanup hooks are all
 * empty.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;

public class CommRequestBaiDuActivity extends CustomActivity {


	@Override
	protected int loadLayout() {
		return R.layout.service_activity_comm_request_baidu;
	}
	
	@Override
	protected void initViews() {

	}

	@Override
	protected void initViewsListener() {

	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void destroyTasks() {
		
	}

}
