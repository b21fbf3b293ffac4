/*
 * Lists 100 generated exam-term labels and opens ScoreResultActivity for any tapped row, while the
 * back image closes the screen. initData builds the labels and passes them to the adapter through
 * setData, so it depends on initViews having created that adapter first.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.adapter.ExamListAdapter;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class ExamListActivity extends CustomActivity {

	@ViewInject(R.id.info_list)
	private ListView mInfoList;
	@ViewInject(R.id.back_image)
	private ImageView mBackImaeg;
	private ExamListAdapter mAdapter;
	private List<String> mInfoLists;

	@Override
	protected int loadLayout() {
		return R.layout.fw_activity_exam_list;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mAdapter = new ExamListAdapter(this, mInfoLists);
		mInfoList.setAdapter(mAdapter);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener listener = new UserOnclickListener();
		mBackImaeg.setOnClickListener(listener);
		mInfoList.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	protected void initData() {
		mInfoLists = new ArrayList<String>();
		for (int i = 0; i < 100; i++) {
			// Labels are numbered from 0 to 99.
			mInfoLists.add("第" + i + "学期考试");
		}
		mAdapter.setData(mInfoLists);
	}

	@Override
	protected void destroyTasks() {

	}

	/**
	 * listview条目点击事件
	 * 
	 * 
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mAdapter.getItem(position);

			// Every row leads to the same screen.
			startScoreResultActivity();

		}
	}

	/**
	 * 返回点击事件
	 * 
	 * 
	 */
	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {

				finish();

			}
		}

	}

	// 启动"成绩查询结果"界面
	private void startScoreResultActivity() {
		// The intent carries no extras, so the result screen is not told which row was tapped.
		Intent i = new Intent(this, ScoreResultActivity.class);
		startActivity(i);
	}
}
