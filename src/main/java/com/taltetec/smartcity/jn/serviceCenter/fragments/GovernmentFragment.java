/*
 * Shows the service items of the module at index 0 of ServiceMoudleMannager's array in a list,
 * through AddFunctionBaseAdapter.
 */
package com.taltetec.smartcity.jn.serviceCenter.fragments;

import android.view.View;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.AddFunctionBaseAdapter;
import com.taltetec.smartcity.jn.utils.ServiceMoudleMannager;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class GovernmentFragment extends CustomFragment {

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
		
		// Index 0 picks the first module, so the array needs at least one entry. The same 0 is
		// then passed to the adapter as its third argument.
		List<ServiceMoudleMannager.ServiceItem> serviceItems =
				ServiceMoudleMannager.getSeviceMoudleArray()[0].serviceItemList;
		
		mAdapter = new AddFunctionBaseAdapter(getActivity(), serviceItems, 0);
		mInfoList.setAdapter(mAdapter);
	}

	@Override
	protected void destroyTasks() {
		
	}

}
