/*
 * Shows CityStyle items in the shared title list, with the title on the first line and no
 * subtitle.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;

import com.taltetec.smartcity.jn.serviceCenter.bean.CityStyle;

import java.util.List;

/**
 * 城市风采列表适配器：每行只显示标题（source 是文章图片的路径，不是文字）
 */
public class CityStyleListAdapter extends TitleListAdapter<CityStyle> {

	public CityStyleListAdapter(Context context, List<CityStyle> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(CityStyle data) {
		return data.title;
	}

	@Override
	protected String getSubtitle(CityStyle data) {
		// A null subtitle leaves the second line empty, since TextView shows null text as empty.
		return null;
	}
}
