/*
 * Shows work-progress steps as a plain text list, one string per row, through ExamListAdapter.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;

import com.taltetec.smartcity.jn.serviceCenter.adapter.ExamListAdapter;

import java.util.List;

/**
 * 工作进度列表适配器，每行一条文字
 */
public class DetailScheduleAdapter extends ExamListAdapter {

	public DetailScheduleAdapter(Context context, List<String> data) {
		super(context, data);
	}
}
