/*
 * Grid adapter that shows at most mMaxImageCount news images. Each path goes through
 * HttpConstants.getImagePath and is then handed to GlideUtils.displayIcoFit, with cells reused
 * through a ViewHolder tag that initView sets.
 */
package com.taltetec.smartcity.jn.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻图片适配器
 * 
 */
public class TopicImageAdapter extends BaseAdapter {

	/** 图片的最大数量 */
	private int mMaxImageCount;

	private Context mContext;

	private List<String> mImagePathList;

	/**
	 * The cap starts at 0, so getCount returns 0 until this is called.
	 */
	public void setMaxImageCount(int maxImageCount) {
		mMaxImageCount = maxImageCount;
	}

	public TopicImageAdapter(Context context) {
		mContext = context;
		this.mImagePathList = new ArrayList<String>();
	}

	/**
	 * The caller's list is kept, not copied, and must be non-null for getCount.
	 */
	public void refreshData(List<String> imagePathList) {
		this.mImagePathList = imagePathList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns the smaller of the list size and the cap; in the two-image rows of
		// NewsListAdapter, 2 paths with a cap of 9 give 2 cells.
		return mImagePathList.size() < mMaxImageCount ? mImagePathList.size()
				: mMaxImageCount;
	}

	@Override
	public String getItem(int position) {
		return mImagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (null == convertView) {
			view = initView(parent);
		} else {
			view = convertView;
		}

		// Any reused view came from initView, so its tag is always a ViewHolder.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		fillData(viewHolder, position);
		return view;
	}

	/**
	 * 初始化图片控件和标签
	 * 
	 * @param parent
	 */
	private View initView(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.tb_adapter_topic_list_image, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTopicImage = (ImageView) view
				.findViewById(R.id.topic_image);
		view.setTag(viewHolder);
		return view;
	}

	private void fillData(ViewHolder viewHolder, int position) {
		// Loading and display are left entirely to GlideUtils; this adapter sets no placeholder
		// itself, unlike ImageAdatper.
		GlideUtils.displayIcoFit(mContext,
				HttpConstants.getImagePath(getItem(position)),
				viewHolder.mTopicImage);
	}

	/**
	 * 新闻的标签
	 * 
	 */
	private class ViewHolder {
		public ImageView mTopicImage;
	}

}
