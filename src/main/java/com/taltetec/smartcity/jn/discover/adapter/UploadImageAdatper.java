/*
 * Drives a grid of photos picked for upload, each with an overlay for its upload state, plus an
 * optional trailing add-image cell. getCount appends that cell when there are fewer photos than
 * mMaxImageCount and mAddImage is true, and fillData tests the same condition to tell the add cell
 * from a photo cell. Photo cells load the original path through GlideUtils and show a success
 * icon, a failure icon or a progress bar according to the PhotoModel's UploadImageState. The
 * adapter keeps an ImageDownloadListener that holds it weakly and redraws on a successful
 * download.
 */
package com.taltetec.smartcity.jn.discover.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.downloader.ImageDownloader.OnDownloadListener;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel.UploadImageState;
import com.taltetec.smartcity.jn.utils.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UploadImageAdatper extends BaseAdapter {

	private List<PhotoModel> mImagePathList;
	private Context mContext;

	/**
	 * Starts at 0, so no add cell appears until a cap above the photo count is set.
	 */
	private int mMaxImageCount;
	/**
	 * True by default, so the add cell shows whenever the count is under the cap.
	 */
	private boolean mAddImage;

	private ImageDownloadListener mListener;

	public UploadImageAdatper(Context context) {
		mContext = context;
		mImagePathList = new ArrayList<>();
		mAddImage = true;
		mListener = new ImageDownloadListener(this);
	}

	public void refreshData(List<PhotoModel> list) {
		mImagePathList = list;
		notifyDataSetChanged();
	}

	public void setMaxImageCount(int maxImageCount) {
		mMaxImageCount = maxImageCount;
	}

	/**
	 * Redraws at once because flipping this changes getCount by one.
	 */
	public void setAddImage(boolean addImage) {
		mAddImage = addImage;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Three photos with a cap of nine and mAddImage true give four cells, the last being the
		// add cell; nine photos give nine.
		return mImagePathList.size() < mMaxImageCount && mAddImage ? mImagePathList.size() + 1 : mImagePathList.size();
	}

	@Override
	public PhotoModel getItem(int position) {
		// Returns null for the add cell's position, which is one past the last photo.
		return position >= 0 && position < mImagePathList.size() ? mImagePathList.get(position) : null;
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
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.tb_adapter_upload_image, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.mTopicImage = (ImageView) convertView.findViewById(R.id.topic_image);
		holder.mStateImage = (ImageView) convertView.findViewById(R.id.upload_state);
		holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.upload_progress);
		convertView.setTag(holder);
		return convertView;
	}

	private void fillData(ViewHolder holder, int position) {
		// the extra last cell is the "add image" button
		if (position == this.getCount() - 1 && mImagePathList.size() < mMaxImageCount && mAddImage) {
			holder.mTopicImage.setBackgroundResource(R.drawable.select_city_bg_ffffff_f5f5f5);
			holder.mTopicImage.setImageResource(R.drawable.ic_add_image);
			// CENTER_INSIDE keeps the add icon at its natural size; the photo branch sets
			// CENTER_CROP back because cells are recycled between the two kinds.
			holder.mTopicImage.setScaleType(ScaleType.CENTER_INSIDE);
			holder.mStateImage.setVisibility(View.GONE);
			holder.mProgressBar.setVisibility(View.GONE);
		} else {
			holder.mTopicImage.setScaleType(ScaleType.CENTER_CROP);
			// Clears the add cell's background, which a recycled view may still carry.
			holder.mTopicImage.setBackgroundColor(Color.TRANSPARENT);
			PhotoModel photoModel = getItem(position);
			GlideUtils.displayIcoCenter(mContext, photoModel.getOriginalPath(), holder.mTopicImage);
			setUploadstate(holder, photoModel);
		}
	}

	private void setUploadstate(ViewHolder holder, PhotoModel photoModel) {
		// A null model leaves both indicators hidden.
		if (photoModel == null) {
			holder.mStateImage.setVisibility(View.GONE);
			holder.mProgressBar.setVisibility(View.GONE);
		} else {
			// Each branch sets both views' visibility so a recycled cell keeps no indicator from
			// its previous photo.
			if (photoModel.getUploadState() == UploadImageState.Success) {
				holder.mStateImage.setImageResource(R.drawable.ic_anonymous_selected);
				holder.mStateImage.setVisibility(View.VISIBLE);
				holder.mProgressBar.setVisibility(View.GONE);
			} else if (photoModel.getUploadState() == UploadImageState.Failed) {
				holder.mStateImage.setImageResource(R.drawable.ic_upload_failed);
				holder.mStateImage.setVisibility(View.VISIBLE);
				holder.mProgressBar.setVisibility(View.GONE);
			} else if (photoModel.getUploadState() == UploadImageState.Upload) {
				holder.mStateImage.setVisibility(View.GONE);
				holder.mProgressBar.setVisibility(View.VISIBLE);
			} else {
				// Any state other than Success, Failed or Upload hides both indicators.
				holder.mStateImage.setVisibility(View.GONE);
				holder.mProgressBar.setVisibility(View.GONE);
			}
		}
	}

	private class ViewHolder {
		public ImageView mTopicImage;
		public ImageView mStateImage;
		public ProgressBar mProgressBar;
	}

	/**
	 * Static with a WeakReference so this listener does not keep the adapter, and with it the
	 * Context, alive.
	 */
	private static class ImageDownloadListener implements OnDownloadListener {

		private WeakReference<UploadImageAdatper> mAdapterRef;

		public ImageDownloadListener(UploadImageAdatper adapter) {
			mAdapterRef = new WeakReference<UploadImageAdatper>(adapter);
		}

		@Override
		public void onSuccess(Bitmap bitmap) {
			UploadImageAdatper adapter = mAdapterRef.get();
			if (adapter != null) {
				// Redraws all cells; nothing happens if the adapter has already been collected.
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailed() {

		}
	}
}
