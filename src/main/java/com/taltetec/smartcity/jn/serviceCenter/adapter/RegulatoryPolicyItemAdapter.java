/*
 * Binds each GovRegulation to a TitleListAdapter row, with its title as the row title and its
 * division as the subtitle.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;

import com.taltetec.smartcity.jn.serviceCenter.bean.GovRegulation;

import java.util.List;

/**
 * 政策法规列表适配器：每行显示法规标题和发布部门
 */
public class RegulatoryPolicyItemAdapter extends TitleListAdapter<GovRegulation> {

	public RegulatoryPolicyItemAdapter(Context context, List<GovRegulation> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(GovRegulation data) {
		return data.title;
	}

	@Override
	protected String getSubtitle(GovRegulation data) {
		return data.division;
	}
}
