/*
 * Shows the service items of entry 1 in ServiceMoudleMannager's module array in a ListView,
 * sharing the layout and AddFunctionBaseAdapter with TourismFragment, which uses entry 5. No
 * listeners and no cleanup.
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

public class TrafficFragment extends CustomFragment {
	private AddFunctionBaseAdapter mAdapter;
	@ViewInject(R.id.info_list)
	private ListView mInfoList;

	@Override
	protected int loadLayout() {
		return R.layout.service_fragment_add_function;
	}

	@Override
	protected void initViews(View v) {
		ViewInjectUtils.inject(this, v);
	}

	@Override
	protected void initViewsListener() {

	}

	@Override
	protected void initData() {
		// Index 1 both selects the item list and is handed to the adapter; keep the two equal when
		// changing which module this screen shows.
		mAdapter = new AddFunctionBaseAdapter(getActivity(), ServiceMoudleMannager
				.getSeviceMoudleArray()[1].serviceItemList, 1);
		mInfoList.setAdapter(mAdapter);
	}

	@Override
	protected void destroyTasks() {

	}

}
