/*
 * Shows GuideData items in the shared title list, with the guide's name on the first line and its
 * subtitle on the second.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;

import com.taltetec.smartcity.jn.serviceCenter.bean.GuideData;

import java.util.List;

/**
 * 办事指南列表适配器：每行显示指南名称和副标题
 */
public class ServiceAssessmentSubItemAdapter extends TitleListAdapter<GuideData> {

	/**
	 * The list is handed to TitleListAdapter, which keeps it by reference.
	 */
	public ServiceAssessmentSubItemAdapter(Context context, List<GuideData> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(GuideData data) {
		return data.name;
	}

	@Override
	protected String getSubtitle(GuideData data) {
		return data.subtitle;
	}
}
