/*
 * Renders the news list and picks one of four row layouts for each item, based on how many image
 * paths StringUtils.formatListString gets from its source field: none, one, two, or three or more.
 * Every layout shows the title, location and a time text that DateUtils.translateInterval makes
 * from fabuDate. A single image goes through GlideUtils. Two images fill a grid backed by
 * TopicImageAdapter, and three or more fill a grid backed by ImageAdatper; both grids are capped
 * at MAX_THUMBNAIL_COUNT. Rows are recycled through a ViewHolder whose fields ViewInjectUtils
 * binds.
 */
package com.taltetec.smartcity.jn.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 新闻列表适配器
 * 
 */
public class NewsListAdapter extends BaseAdapter {

	private Context mContext;

	private List<News> mNewList;

	private String TAG = NewsListAdapter.class.getName();

	/**
	 * This is the cap handed to the image grids. Lists of 2 or more paths reach them, and
	 * longer lists are trimmed to it.
	 */
	private final int MAX_THUMBNAIL_COUNT = 9;

	/**
	 * The list is kept by reference. It must be non-null for getCount and modifiable for addData.
	 */
	public NewsListAdapter(Context context, List<News> data) {
		this.mContext = context;
		this.mNewList = data;
	}

	public void setData(List<News> newsList) {
		this.mNewList = newsList;
		notifyDataSetChanged();
	}

	public void addData(List<News> newsList) {
		// addAll writes into the list last passed to the constructor or setData, so the caller's
		// own list grows too; a fixed-size list would throw UnsupportedOperationException.
		this.mNewList.addAll(newsList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mNewList.size();
	}

	@Override
	public News getItem(int position) {
		// Out-of-range positions and a null list give null here instead of an exception.
		return (mNewList != null && position >= 0 && mNewList.size() > position) ? mNewList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_news_list, parent, false);
			// Binds each @ViewInject field of the holder to its view in the new row, and runs only
			// once per inflated row.
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		filldata(viewHolder, position);
		return convertView;
	}

	private void filldata(final ViewHolder viewHolder, int position) {
		final News detail = getItem(position);
		List<String> imagesList = new ArrayList<String>();
		// A null or empty result both select the no-image layout. For example, 5 paths select the
		// three-image layout and show all 5, while 12 paths show only 9.
		imagesList = StringUtils.formatListString(detail.source);
		// Each branch hides the other three layouts because recycled rows keep their last state.
		// Three or more paths use the three-image layout.
		if (imagesList == null || imagesList.size() == 0) {
			viewHolder.mNoImageLayout.setVisibility(View.VISIBLE);
			viewHolder.mOneImageLayout.setVisibility(View.GONE);
			viewHolder.mTwoImageLayout.setVisibility(View.GONE);
			viewHolder.mThreeImageLayout.setVisibility(View.GONE);
			viewHolder.mNewTitle.setText(detail.title);
			viewHolder.mNewSouce.setText(detail.newsLocation);
			viewHolder.mTime.setText(DateUtils
					.translateInterval(detail.fabuDate));
		} else if (imagesList.size() == 1) {
			viewHolder.mNoImageLayout.setVisibility(View.GONE);
			viewHolder.mOneImageLayout.setVisibility(View.VISIBLE);
			viewHolder.mTwoImageLayout.setVisibility(View.GONE);
			viewHolder.mThreeImageLayout.setVisibility(View.GONE);
			viewHolder.mOneImageTitle.setText(detail.title);
			viewHolder.mSouceOne.setText(detail.newsLocation);
			viewHolder.mTimeOne.setText(DateUtils
					.translateInterval(detail.fabuDate));
			GlideUtils.displayDynamicIcoCenter(mContext, imagesList.get(0),
					viewHolder.mNewImage);
		} else if (imagesList.size() == 2) {
			viewHolder.mNoImageLayout.setVisibility(View.GONE);
			viewHolder.mOneImageLayout.setVisibility(View.GONE);
			viewHolder.mTwoImageLayout.setVisibility(View.VISIBLE);
			viewHolder.mThreeImageLayout.setVisibility(View.GONE);
			viewHolder.mTwoImageTitle.setText(detail.title);
			viewHolder.mSouceTwo.setText(detail.newsLocation);
			viewHolder.mTimeTwo.setText(DateUtils
					.translateInterval(detail.fabuDate));
			// A new adapter is made on every bind, so a recycled grid never keeps the images of
			// its previous row. setAdapter runs before the cap is set, but the
			// notifyDataSetChanged in refreshData makes the grid read getCount again with the cap
			// in place.
			final TopicImageAdapter adapter = new TopicImageAdapter(mContext);
			viewHolder.mNewImageListOne.setAdapter(adapter);
			adapter.setMaxImageCount(MAX_THUMBNAIL_COUNT);
			adapter.refreshData(imagesList);

		} else {
			viewHolder.mNoImageLayout.setVisibility(View.GONE);
			viewHolder.mOneImageLayout.setVisibility(View.GONE);
			viewHolder.mTwoImageLayout.setVisibility(View.GONE);
			viewHolder.mThreeImageLayout.setVisibility(View.VISIBLE);
			viewHolder.mThreeImageTitle.setText(detail.title);
			viewHolder.mSouceThree.setText(detail.newsLocation);
			viewHolder.mTimeThree.setText(DateUtils
					.translateInterval(detail.fabuDate));
			// Unlike the two-image grid, this adapter loads through ImageDownloader at a fixed
			// size and shows a placeholder until each image arrives.
			final ImageAdatper adapter = new ImageAdatper(mContext);
			viewHolder.mNewImageListTwo.setAdapter(adapter);
			adapter.setMaxImageCount(MAX_THUMBNAIL_COUNT);
			adapter.refreshData(imagesList);
		}

	}

	private class ViewHolder {
		@ViewInject(R.id.image_city_listview1)
		public CustomGridView mNewImageListOne;

		@ViewInject(R.id.image_city_listview2)
		public CustomGridView mNewImageListTwo;

		@ViewInject(R.id.new_title)
		public TextView mNewTitle;

		@ViewInject(R.id.souce)
		public TextView mNewSouce;

		@ViewInject(R.id.time)
		public TextView mTime;

		@ViewInject(R.id.city_noImage)
		public LinearLayout mNoImageLayout;

		@ViewInject(R.id.layout_with_img1)
		public RelativeLayout mOneImageLayout;

		@ViewInject(R.id.layout_with_img2)
		public RelativeLayout mTwoImageLayout;

		@ViewInject(R.id.layout_with_img3)
		public RelativeLayout mThreeImageLayout;
		
		@ViewInject(R.id.new_title_one)
		private TextView mOneImageTitle;

		@ViewInject(R.id.new_title_two)
		private TextView mTwoImageTitle;
		
		@ViewInject(R.id.new_title_three)
		private TextView mThreeImageTitle;

		@ViewInject(R.id.source_one)
		private TextView mSouceOne;

		@ViewInject(R.id.time_one)
		private TextView mTimeOne;

		@ViewInject(R.id.time_three)
		private TextView mTimeThree;

		@ViewInject(R.id.time_two)
		private TextView mTimeTwo;
		
		@ViewInject(R.id.source_three)
		private TextView mSouceThree;

		@ViewInject(R.id.source_two)
		private TextView mSouceTwo;

		/**
		 * Used only by the one-image layout.
		 */
		@ViewInject(R.id.adapter_news_img)
		public ImageView mNewImage;

	}

}
