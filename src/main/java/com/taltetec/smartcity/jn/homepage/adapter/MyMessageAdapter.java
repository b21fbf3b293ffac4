/*
 * Adapter for the personal message list that supplies no rows at all, so the list shows only its
 * header views.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 个人消息列表的适配器。消息入口都在列表头部，列表本身没有数据行。
 */
public class MyMessageAdapter extends BaseAdapter {

	public MyMessageAdapter(Context context) {
	}

	@Override
	public int getCount() {
		// With a count of zero, the list never asks this adapter for items or row views.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
