/*
 * Grid adapter that shows at most mMaxImageCount news images, each fetched by ImageDownloader at a
 * fixed size (107dp by 79dp in pixels). getView reuses cells through a ViewHolder tag, and
 * fillData asks the downloader for a bitmap, falling back to a placeholder when none is returned.
 * When a download succeeds, the weakly held listener calls notifyDataSetChanged, and the grid
 * redraws and runs fillData again.
 */
package com.taltetec.smartcity.jn.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.downloader.ImageDownloader;
import com.taltetec.smartcity.jn.net.HttpConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻图片适配器
 * 
 */
public class ImageAdatper extends BaseAdapter {

	/** 图片的最大数量 */
	private int mMaxImageCount;

	private Context mContext;

	private List<String> mImagePathList;

	private ImageDownloadListener mListener;

	/**
	 * mMaxImageCount starts at 0, so getCount reports no items until this is called with a
	 * positive cap.
	 */
	public void setMaxImageCount(int maxImageCount) {
		mMaxImageCount = maxImageCount;
	}

	public ImageAdatper(Context context) {
		mContext = context;
		this.mImagePathList = new ArrayList<String>();
		this.mListener = new ImageDownloadListener(this);
	}

	public void refreshData(List<String> imagePathList) {
		// The caller's list is kept by reference rather than copied, and it must be non-null
		// because getCount calls size on it.
		this.mImagePathList = imagePathList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns the smaller of the list size and the cap: 12 paths with a cap of 9 give 9 cells,
		// and 5 paths give 5.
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
				R.layout.tb_adapter_topic_image, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTopicImage = (ImageView) view.findViewById(R.id.topic_image);
		view.setTag(viewHolder);
		return view;
	}

	private void fillData(ViewHolder viewHolder, int position) {
		int imageWidth = mContext.getResources().getDimensionPixelSize(
				R.dimen.dimen_107dp);
		int imageHeight = mContext.getResources().getDimensionPixelSize(
				R.dimen.dimen_79dp);
		ImageDownloader downloader = new ImageDownloader(mContext, imageWidth,
				imageHeight);
		downloader.setOnDownloadListener(mListener);
		// A null bitmap means no image is ready yet; the placeholder shows until onSuccess
		// triggers a redraw.
		Bitmap bitmap = downloader.downloadImage(HttpConstants
				.getImagePath(getItem(position)));
		if (bitmap != null) {
			viewHolder.mTopicImage.setImageBitmap(bitmap);
		} else {
			viewHolder.mTopicImage
					.setImageResource(R.drawable.ic_default_load);
		}

	}
	/**
	 * 新闻图片的下载监听
	 * 
	 * 
	 */
	private static class ImageDownloadListener implements
			ImageDownloader.OnDownloadListener {

		/**
		 * Held weakly so that pending downloads do not keep the adapter alive; once the adapter is
		 * collected, a success does nothing.
		 */
		private WeakReference<ImageAdatper> mAdapterRef;

		public ImageDownloadListener(ImageAdatper adapter) {
			this.mAdapterRef = new WeakReference<ImageAdatper>(adapter);
		}

		@Override
		public void onSuccess(Bitmap bitmap) {
			ImageAdatper adapter = mAdapterRef.get();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public void onFailed() {
		}

	}

	/**
	 * 
	 * 图片标签 
	 * 
	 */
	private class ViewHolder {
		public ImageView mTopicImage;
	}

}
