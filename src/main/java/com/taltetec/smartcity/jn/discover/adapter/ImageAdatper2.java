/*
 * Works like ImageAdapter but its items are drawable resource ids shown as each cell's background
 * rather than loaded urls. getCount caps the rows at mMaxImageCount, and refreshData swaps the
 * list and redraws.
 */
package com.taltetec.smartcity.jn.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdatper2 extends BaseAdapter {

	/**
	 * Entries are drawable resource ids handed to setBackgroundResource.
	 */
	private List<Integer> mImagePathList;
	private Context mContext;

	/**
	 * Starts at 0, so nothing shows until setMaxImageCount is called.
	 */
	private int mMaxImageCount;

	public ImageAdatper2(Context context) {
		mContext = context;
		mImagePathList = new ArrayList<Integer>();
	}

	public void setMaxImageCount(int maxImageCount) {
		mMaxImageCount = maxImageCount;
	}

	public void refreshData(List<Integer> list) {
		mImagePathList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The smaller of list size and cap; two ids with a cap of four give two cells.
		return mImagePathList.size() < mMaxImageCount ? mImagePathList.size() : mMaxImageCount;
	}

	@Override
	public Integer getItem(int position) {
		return mImagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = initView(parent);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		fillData(holder, position);
		return convertView;
	}

	private View initView(ViewGroup parent) {
		// Uses its own cell layout, separate from the one ImageAdapter inflates.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.tb_adapter_topic_image, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.mTopicImage = (ImageView) convertView.findViewById(R.id.topic_image);
		convertView.setTag(holder);
		return convertView;
	}

	private void fillData(ViewHolder holder, int position) {
		// Set as the background, so the drawable is stretched to the view's bounds and the
		// ImageView scale type does not apply.
		holder.mTopicImage.setBackgroundResource(mImagePathList.get(position));
	}

	private class ViewHolder {
		public ImageView mTopicImage;
	}
}
