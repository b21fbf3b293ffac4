/*
 * Shows up to mMaxImageCount images from a list of ImageResource, loading each entry's url into
 * the row image through GlideUtils. Rows are inflated once with a ViewHolder tag and refilled on
 * reuse; refreshData swaps the list and redraws.
 */
package com.taltetec.smartcity.jn.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private List<ImageResource> mImagePathList;
	private Context mContext;

	/**
	 * Starts at 0, so getCount returns 0 until setMaxImageCount is called.
	 */
	private int mMaxImageCount;

	public ImageAdapter(Context context) {
		mContext = context;
		mImagePathList = new ArrayList<>();
	}

	public void setMaxImageCount(int maxImageCount) {
		mMaxImageCount = maxImageCount;
	}

	public void refreshData(List<ImageResource> list) {
		mImagePathList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The smaller of list size and cap; five images with a cap of three show three.
		return mImagePathList.size() < mMaxImageCount ? mImagePathList.size() : mMaxImageCount;
	}

	@Override
	public ImageResource getItem(int position) {
		// No range check; positions come from getCount, which never exceeds the list size.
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
		// initView always sets this tag, so every row this adapter created carries a holder.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		fillData(holder, position);
		return convertView;
	}

	private View initView(ViewGroup parent) {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.tb_adapter_topic_list_image, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.mTopicImage = (ImageView) convertView.findViewById(R.id.topic_image);
		convertView.setTag(holder);
		return convertView;
	}

	private void fillData(ViewHolder holder, int position) {
		// The row image is loaded from the entry's url.
		GlideUtils.displayIcoFit(mContext, getItem(position).url, holder.mTopicImage);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public ImageView mTopicImage;
	}
}
