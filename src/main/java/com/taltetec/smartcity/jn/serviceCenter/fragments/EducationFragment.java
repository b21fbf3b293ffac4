/*
 * Shows the service items of the module at index 3 of ServiceMoudleMannager's array in a list,
 * through AddFunctionBaseAdapter.
 */
package com.taltetec.smartcity.jn.serviceCenter.fragments;

import android.view.View;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.AddFunctionBaseAdapter;
import com.taltetec.smartcity.jn.utils.ServiceMoudleMannager;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class EducationFragment extends CustomFragment {
	
	@ViewInject(R.id.info_list)
	private ListView mInfoList;
	
	private AddFunctionBaseAdapter mAdapter;

	@Override
	protected int loadLayout() {
		return R.layout.service_fragment_add_function;
	}

	@Override
	protected void initViews(View mainView) {
		ViewInjectUtils.inject(this, mainView);
	}

	@Override
	protected void initViewsListener() {
		
	}

	@Override
	protected void initData() {
		
		// Index 3 selects the module's item list and is also passed to the adapter as its third
		// argument. The array must therefore hold at least four entries.
		mAdapter = new AddFunctionBaseAdapter(getActivity(), 
				ServiceMoudleMannager.getSeviceMoudleArray()[3].serviceItemList, 3);
		mInfoList.setAdapter(mAdapter);
	}

	@Override
	protected void destroyTasks() {

	}

}
