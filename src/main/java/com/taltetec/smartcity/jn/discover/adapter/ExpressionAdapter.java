/*
 * Grid adapter for expressions. Each item is a drawable name that is turned into a resource id
 * when it is shown, and a "delete_expression" item is appended after the given names.
 */
package com.taltetec.smartcity.jn.discover.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情页的适配器：每格显示与名字同名的图片（ee_1…ee_N），最后一格是删除键 delete_expression
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		// Copying keeps the appended delete item out of the caller's list.
		super(context, textViewResourceId, new ArrayList<String>(objects));
		add("delete_expression");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(getContext());
		}
		String filename = getItem(position);
		// getIdentifier returns 0 when no drawable has this name.
		int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		return imageView;
	}
}
