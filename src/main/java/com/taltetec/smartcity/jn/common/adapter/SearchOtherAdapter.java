/*
 * Uses SearchContactsAdapter unchanged for another search-result list of strings.
 */
package com.taltetec.smartcity.jn.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * 搜索结果列表：与联系人搜索同样的文字列表
 */
public class SearchOtherAdapter extends SearchContactsAdapter {

	public SearchOtherAdapter(Context context, List<String> data) {
		super(context, data);
	}
}
