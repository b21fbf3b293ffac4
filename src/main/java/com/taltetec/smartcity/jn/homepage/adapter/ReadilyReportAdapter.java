/*
 * Binds a list of snapshot reports to list rows. Each row shows the author, location, text, a
 * relative time and an optional result, plus either no image, one large image or a swipeable pager
 * of images. Binding runs getView, then filldata, then listener. Each click listener keeps the
 * item or position it was given at bind time. A delete goes through a confirm dialog, a network
 * request and handleDeletingEvent, which finds the item in mDeletingTopicList by mDeleteId and
 * removes it from both the rows and that set.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.ImageShowActivity;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.common.bean.ImageResource.ImagePathList;
import com.taltetec.smartcity.jn.common.dialog.CustomAlterDialog;
import com.taltetec.smartcity.jn.common.dialog.CustomAlterDialog.OnConfirmClickListener;
import com.taltetec.smartcity.jn.discover.adapter.ViewPagerAdapter;
import com.taltetec.smartcity.jn.discover.dialog.ImagPagerUtil;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.serviceCenter.bean.Snapshot.SnapshotItem;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.DensityUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.GsonUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class ReadilyReportAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing rows. setData stores the caller's list itself, so a later addData appends into that
	 * same list. getCount assumes it is non-null.
	 */
	private List<SnapshotItem> mDynamicItemsList;
	/**
	 * Replaced by a new dialog on every DeleteBbs call.
	 */
	private CustomAlterDialog mDialog;
	/**
	 * Set to the id of the request whose reply is being handled, so a success reply removes the
	 * item with that id.
	 */
	private String mDeleteId;
	/**
	 * Items whose delete was confirmed but not yet removed after a success reply. As a HashSet it
	 * keeps one entry when the same item is confirmed twice, and items whose request failed stay
	 * in it.
	 */
	private Set<SnapshotItem> mDeletingTopicList;
	/**
	 * Set by the caller through setIsScrollState and read in filldata to choose how pager pages
	 * are built.
	 */
	private boolean isScroll = false;

	public ReadilyReportAdapter(Context context, List<SnapshotItem> data) {
		mContext = context;
		mDynamicItemsList = data;
		mDeletingTopicList = new HashSet<>();
	}

	public void setData(List<SnapshotItem> data) {
		mDynamicItemsList = data;
		notifyDataSetChanged();
	}

	public void addData(List<SnapshotItem> data) {
		mDynamicItemsList.addAll(data);
		notifyDataSetChanged();
	}

	public void setIsScrollState(boolean isScorll) {
		this.isScroll = isScorll;
	}

	@Override
	public int getCount() {
		// Throws if mDynamicItemsList is null; only getItem checks for that.
		return mDynamicItemsList.size();
	}

	@Override
	public SnapshotItem getItem(int position) {
		// Returns null for a position outside the list. filldata and ItemClick use the result
		// without a check, so bound positions must be in range.
		if (mDynamicItemsList == null || position < 0
				|| mDynamicItemsList.size() <= position) {
			return null;
		}
		return mDynamicItemsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so after a delete the ids of later rows shift down by one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row gets its views injected into a fresh holder, and a reused row reads its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.homepager_adapter_readily_report, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		convertView.setTag(viewHolder);
		filldata(viewHolder, position);
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;
		@ViewInject(R.id.user_name)
		public TextView mUserName;
		@ViewInject(R.id.time)
		public TextView mPushTime;
		@ViewInject(R.id.loction)
		public TextView mPushlcation;
		@ViewInject(R.id.report_title)
		public TextView mTitle;
		@ViewInject(R.id.bbs_view_pager)
		public ViewPager mBbsPager;
		@ViewInject(R.id.discover_image)
		public ImageView mDiscoverImage;
		@ViewInject(R.id.detail_time)
		private TextView mDetailTime;
		@ViewInject(R.id.detail_result)
		public TextView mDetailResult;
		@ViewInject(R.id.detail_department)
		public TextView mDetailDepartment;
		@ViewInject(R.id.all_layout)
		private LinearLayout mResultLayout;
		@ViewInject(R.id.container)
		private LinearLayout mContainer;
		@ViewInject(R.id.delete_bbs)
		private TextView mDeleteBbs;
	}

	/**
	 * Runs last in filldata. It replaces the DiscoverImageClickListener set on the single image,
	 * so tapping that image opens ImageShowActivity at index 0.
	 */
	private void listener(ViewHolder viewHolder, int position) {
		viewHolder.mBbsPager
				.setOnPageChangeListener(new PageChangeListener(viewHolder,
						position));
		UserOnclickListener replyListener = new UserOnclickListener(
				getItem(position));
		viewHolder.mDeleteBbs.setOnClickListener(replyListener);
		viewHolder.mDiscoverImage.setOnClickListener(replyListener);
	}

	// 添加滑动监听
	private class PageChangeListener implements OnPageChangeListener {

		private ViewHolder mViewHolder;
		private int mPosition;

		public PageChangeListener(ViewHolder viewHolder, int position) {
			this.mViewHolder = viewHolder;
			this.mPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Moves the 40dp side margin so the next page peeks in. The first page gets a right margin
		 * and the last page gets a left margin; middle pages keep whatever margin was set last.
		 * With three images, selecting index 2 sets the left margin, and going back to index 1
		 * leaves it.
		 */
		@Override
		public void onPageSelected(int index) {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewHolder.mBbsPager
					.getLayoutParams();
			if (index == 0) {
				linearParams.setMargins(
						0,
						0,
						mContext.getResources().getDimensionPixelOffset(
								R.dimen.dimen_40dp), 0);
				mViewHolder.mBbsPager.setLayoutParams(linearParams);
			} else if (index == (getItem(mPosition).fileList.size() - 1)) {
				linearParams
						.setMargins(
								mContext.getResources()
										.getDimensionPixelOffset(
												R.dimen.dimen_40dp), 0, 0, 0);
				mViewHolder.mBbsPager.setLayoutParams(linearParams);
			}
		}
	}

	private class UserOnclickListener implements OnClickListener {
		private SnapshotItem mData;

		public UserOnclickListener(SnapshotItem data) {
			mData = data;
		}

		@Override
		public void onClick(View v) {
			// One listener serves both the delete label and the single image, told apart by view
			// id.
			switch (v.getId()) {
			case R.id.delete_bbs:
				DeleteBbs(mData);
				break;

			case R.id.discover_image:
				// Packs every image and the count into JSON for ImageShowActivity and opens it at
				// the first image.
				ImagePathList imageData = new ImagePathList();
				imageData.data = mData.fileList;
				imageData.count = mData.fileList.size();
				String json = GsonUtils.objectToJson(imageData);
				Intent intent = new Intent(mContext, ImageShowActivity.class);
				intent.putExtra("imageList", json);
				intent.putExtra("imagePosition", 0);
				mContext.startActivity(intent);
				break;
			}
		}
	}

	private void filldata(ViewHolder viewHolder, int position) {
		SnapshotItem data = getItem(position);
		// There are three layouts: no images hides both image areas, one image uses
		// mDiscoverImage, and several use the pager inside mContainer.
		if (data.fileList != null && data.fileList.size() > 0) {
			if (data.fileList.size() == 1) {
				viewHolder.mDiscoverImage.setVisibility(View.VISIBLE);
				// Used only when the image is wider than the screen.
				int ImageHeight = StringUtils.imageSize(mContext,
						data.fileList.get(0).width, data.fileList.get(0).height);
				ViewGroup.LayoutParams params = viewHolder.mDiscoverImage
						.getLayoutParams();
				// An image no wider than the screen is shown at the fixed 360dp height. For
				// example, on a 1080px screen an 800px-wide image gets 360dp, while a 2000px-wide
				// one gets the height from imageSize. Both are shown at the full screen width.
				if (data.fileList.get(0).width <= DensityUtils
						.getScreenWidth(mContext)) {
					params.height = mContext.getResources()
							.getDimensionPixelOffset(R.dimen.dimen_360dp);
					params.width = DensityUtils.getScreenWidth(mContext);
				} else {
					params.height = ImageHeight;
					params.width = DensityUtils.getScreenWidth(mContext);
				}
				viewHolder.mDiscoverImage.setLayoutParams(params);
				viewHolder.mContainer.setVisibility(View.GONE);
				GlideUtils.displayDynamicIcoCenter(mContext,
						data.fileList.get(0).url, viewHolder.mDiscoverImage);
				viewHolder.mDiscoverImage
						.setOnClickListener(new DiscoverImageClickListener(
								data.fileList));
			} else {
				viewHolder.mDiscoverImage.setVisibility(View.GONE);
				viewHolder.mContainer.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.mBbsPager
						.getLayoutParams();
				// Resets to the first-page margin on every bind, because a recycled row may still
				// carry the left margin set by onPageSelected.
				linearParams.setMargins(0, 0, mContext.getResources()
						.getDimensionPixelOffset(R.dimen.dimen_40dp), 0);
				viewHolder.mBbsPager.setLayoutParams(linearParams);
				List<View> viewList = new ArrayList<>();
				// Both branches inflate one page per image and start a Glide load. Only the other
				// branch also adds a ViewPageClickListener on each page root.
				if (isScroll) {
					for (int i = 0; i < data.fileList.size(); i++) {
						View v = LayoutInflater.from(mContext).inflate(
								R.layout.bbs_viewpager_image, null, false);
						View views = initCacheBannerView(v,
								data.fileList.get(i).url);
						// A page is added only if its layout contains the viewpager_image view.
						if (views != null) {
							viewList.add(v);
							// Tapping the image opens ImageShowActivity at this page's index i.
							views.setOnClickListener(new ItemClick(position, i));
						}
					}
					LOG.e("TAG", "滑动中。。。。" + position);
				} else {
					viewList.clear();
					for (int i = 0; i < data.fileList.size(); i++) {
						View v = LayoutInflater.from(mContext).inflate(
								R.layout.bbs_viewpager_image, null, false);
						View views = initBannerView(v, data.fileList.get(i).url);
						if (views != null) {
							viewList.add(v);
							v.setOnClickListener(new ViewPageClickListener(
									data.fileList));
							// The image's ItemClick handles taps on the image itself, while the
							// root listener above handles taps on the rest of the page.
							views.setOnClickListener(new ItemClick(position, i));
						}
					}
					LOG.e("TAG", "停止。。。。" + position);
				}
				// Pages and the adapter are rebuilt on every bind, so swiping state is not kept
				// across recycling.
				viewHolder.mBbsPager.setAdapter(new ViewPagerAdapter(viewList));
				// Keeps up to three pages on each side of the current one alive.
				viewHolder.mBbsPager.setOffscreenPageLimit(3);
				viewHolder.mBbsPager.setPageMargin(mContext.getResources()
						.getDimensionPixelSize(R.dimen.dimen_6dp));
				// Forwards touches on the whole container to the pager, so a swipe that starts in
				// the margin outside the pager still scrolls it.
				viewHolder.mContainer.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return viewHolder.mBbsPager.dispatchTouchEvent(event);
					}
				});
			}
		} else {
			viewHolder.mDiscoverImage.setVisibility(View.GONE);
			viewHolder.mContainer.setVisibility(View.GONE);
		}
		// Assumes snapShotStatus is non-null for every item.
		viewHolder.mUserName.setText(data.snapShotStatus.nickNameOfU);
		if (StringUtils.isNullOrEmpty(data.snapShotStatus.location)) {
			viewHolder.mPushlcation.setVisibility(View.GONE);
		} else {
			viewHolder.mPushlcation.setVisibility(View.VISIBLE);
			viewHolder.mPushlcation.setText(data.snapShotStatus.location);
		}
		viewHolder.mTitle.setText(data.snapShotStatus.content);
		viewHolder.mPushTime.setText(DateUtils
				.translateInterval(data.snapShotStatus.addDate));
		// Shows the same relative time as mPushTime.
		viewHolder.mDetailTime.setText(DateUtils
				.translateInterval(data.snapShotStatus.addDate));
		// The result block appears only when a result text is present.
		if (StringUtils.isNullOrEmpty(data.snapShotStatus.result)) {
			viewHolder.mResultLayout.setVisibility(View.GONE);
		} else {
			viewHolder.mResultLayout.setVisibility(View.VISIBLE);
			viewHolder.mDetailResult.setText(data.snapShotStatus.result);
		}
		GlideUtils.displayUserIco(mContext, data.snapShotStatus.iconPicOfU,
				viewHolder.mUserLogo);
		listener(viewHolder, position);
	}

	/**
	 * Finds viewpager_image in the inflated page, starts the Glide load into it and returns it. It
	 * returns null if the layout lacks that view.
	 */
	private View initCacheBannerView(View view, String imagePath) {
		ImageView viewPager_image = (ImageView) view
				.findViewById(R.id.viewpager_image);
		GlideUtils.displayDynamicIcoCenter(mContext, imagePath, viewPager_image);
		return viewPager_image;
	}

	/**
	 * Works the same way as initCacheBannerView.
	 */
	private View initBannerView(View view, String imagePath) {
		ImageView viewPager_image = (ImageView) view
				.findViewById(R.id.viewpager_image);
		GlideUtils.displayDynamicIcoCenter(mContext, imagePath, viewPager_image);
		return viewPager_image;
	}

	/**
	 * Nothing is sent until the user confirms in the dialog.
	 */
	public void DeleteBbs(SnapshotItem data) {
		mDialog = new CustomAlterDialog(mContext);
		mDialog.setMessage(R.string.delete_confrim_ssp);
		mDialog.setOnConfirmClikListener(new UserOnConfirmClikListener(data));
		mDialog.show();
	}

	private class UserOnConfirmClikListener implements OnConfirmClickListener {

		private SnapshotItem mData;

		public UserOnConfirmClikListener(SnapshotItem data) {
			mData = data;
		}

		@Override
		public void Onclick() {
			// Marks the item as pending before sending, so handleDeletingEvent can find it by id
			// when the reply arrives.
			mDeletingTopicList.add(mData);
			mDeleteId = String.valueOf(mData.snapShotStatus.id);
			removeToic(mData);
		}

	}

	/**
	 * Sends the delete request with the id as a string. A reply goes to handleDeletingEvent with
	 * its data, and a failure goes there with null.
	 */
	private void removeToic(SnapshotItem mData) {
		final String snapShotId = String.valueOf(mData.snapShotStatus.id);
		HttpRequestUtil<BaseData> httpRequestUtill = new HttpRequestUtil<>();
		httpRequestUtill.HttpRequest(
				HttpCustomParam.ParamHomePage
						.getDeleteSnapshotParam(snapShotId),
				new CustomRequestListener<BaseData>() {
					@Override
					public void onSuccess(ResponseInfo<BaseData> responseInfo,
							Object result) {
						BaseData data = (BaseData) result;
						// Resets mDeleteId to this request's own id just before handling, so a
						// success removes the item this request was for even if another confirm
						// changed mDeleteId meanwhile.
						mDeleteId = snapShotId;
						handleDeletingEvent(data);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handleDeletingEvent(null);
					}
				});

	}

	private void handleDeletingEvent(BaseData result) {
		// On success it shows a toast and removes the pending item from both collections, then
		// redraws. A server refusal shows the server's message, and a failed request shows the
		// fixed delete-failed string.
		if (result != null && result.success) {
			ToastUtils.showToast(mContext, R.string.ssp_delete_success);
			SnapshotItem findTopic = getDeletedTopicById(mDeleteId);
			// An id not in the pending set removes nothing, though the success toast is still
			// shown.
			if (findTopic != null) {
				mDynamicItemsList.remove(findTopic);
				mDeletingTopicList.remove(findTopic);
				notifyDataSetChanged();
			}
		} else {
			ToastUtils.showToast(mContext,
					result == null ? mContext
							.getString(R.string.ssp_delete_file) : result.message);
		}
	}

	/**
	 * Scans the pending set linearly and compares ids as strings. It returns the first match, or
	 * null when there is none.
	 */
	private SnapshotItem getDeletedTopicById(final String topicId) {
		for (SnapshotItem topic : mDeletingTopicList) {
			if (String.valueOf(topic.snapShotStatus.id).equals(topicId)) {
				return topic;
			}
		}
		return null;
	}

	/**
	 * Opens ImagPagerUtil at the first image.
	 */
	private class DiscoverImageClickListener implements OnClickListener {
		private List<ImageResource> fileList;

		public DiscoverImageClickListener(List<ImageResource> fileList) {
			this.fileList = fileList;
		}

		@Override
		public void onClick(View v) {
			ImagPagerUtil imagpager = new ImagPagerUtil(mContext, fileList, 0);
			imagpager.show();
		}
	}

	private class ViewPageClickListener implements OnClickListener {
		private List<ImageResource> fileList;

		public ViewPageClickListener(List<ImageResource> fileList) {
			this.fileList = fileList;
		}

		@Override
		public void onClick(View view) {
			// Assumes the page root is a direct child of the ViewPager, and uses the pager's
			// current page as the start index.
			ViewPager viewPageImage = (ViewPager) view.getParent();
			int position = viewPageImage.getCurrentItem();
			ImagPagerUtil imagpager = new ImagPagerUtil(mContext, fileList,
					position);
			imagpager.show();
		}
	}

	private class ItemClick implements OnClickListener {

		private SnapshotItem mTopic;
		private int mPostion;

		public ItemClick(int position, int index) {
			// Stores the item at construction, so the click shows the images of the item as it was
			// bound even if the list changes later.
			mTopic = getItem(position);
			mPostion = index;
		}

		@Override
		public void onClick(View v) {
			ImagePathList imageData = new ImagePathList();
			imageData.data = mTopic.fileList;
			imageData.count = mTopic.fileList.size();
			// Sends the same JSON extras as the single-image case but starts at the tapped page.
			// Tapping the third page passes imagePosition 2.
			String json = GsonUtils.objectToJson(imageData);
			Intent intent = new Intent(mContext, ImageShowActivity.class);
			intent.putExtra("imageList", json);
			intent.putExtra("imagePosition", mPostion);
			mContext.startActivity(intent);
		}
	}
}
