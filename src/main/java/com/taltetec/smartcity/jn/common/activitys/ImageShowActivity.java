/*
 * Full-screen pager of remote images. initData reads a JSON list of ImageResource entries and a
 * start index from the intent extras, inflates one page view per entry tagged with its resource,
 * and hands the views to a pager adapter. An image is fetched only when its page is selected,
 * through downloadImage, which also updates the "n/total" counter; the start page is fetched
 * directly when it is page 0. Tapping closes the activity, and a long press loads the image again
 * as a bitmap for the operation picker.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.discover.dialog.ImageOperationPicker;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.GsonUtils;
import com.taltetec.smartcity.jn.utils.ImageLoader;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.widget.FixedViewPager;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * <p>
 * 用于显示图片的Activity
 * </p>
 * 
 */
public class ImageShowActivity extends CustomActivity {
	/**
	 * Intent extra holding the JSON text that is parsed into ImageResource.ImagePathList.
	 */
	public final static String KEY_IMAGE_LIST = "imageList";
	/**
	 * Intent extra with the zero-based index of the page to open first.
	 */
	public final static String KEY_IMAGE_POSITION = "imagePosition";
	@ViewInject(R.id.iamge_pager)
	private FixedViewPager mImagePager;
	@ViewInject(R.id.image_count_view)
	private TextView mConutText;
	/**
	 * One inflated page per entry of mImageList, in the same order, so a pager position indexes
	 * both lists.
	 */
	private List<View> mImageViewList;
	private List<ImageResource> mImageList;
	private int mPosition;
	private CustomViewPagerAdapter mAdapter;
	private ImageOperationPicker mPicker;

	@Override
	protected int loadLayout() {
		return R.layout.tb_activity_imagepager;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mImagePager.setOffscreenPageLimit(getResources()
				.getDimensionPixelOffset(R.dimen.dimen_3dp));
		mImagePager.setOnPageChangeListener(new PageChangeListener());
		mPicker = new ImageOperationPicker(this);
	}

	@Override
	protected void initViewsListener() {

	}

	@Override
	protected void initData() {
		initIntentData();
		setImageList();
	}

	@Override
	protected void destroyTasks() {

	}

	private void initIntentData() {
		String dataGson = this.getIntent().getExtras().getString(KEY_IMAGE_LIST);
		if (!StringUtils.isNullOrEmpty(dataGson)) {
			ImageResource.ImagePathList imagePathList = GsonUtils.parseJson(dataGson, ImageResource.ImagePathList.class);
			mImageList = imagePathList.data;
			mPosition = this.getIntent().getExtras().getInt(KEY_IMAGE_POSITION);
			ImageLoader.clearCache();
		}
	}

	/**
	 * The page's tag supplies the ImageResource, whose url HttpConstants.getImagePath turns into
	 * the full address. The progress bar is hidden whether the load succeeds or fails. This runs
	 * each time a page is selected, so that page's listeners are set again and the counter follows
	 * the current page.
	 */
	private void downloadImage(int position) {
		View view = mImageViewList.get(position);
		final PhotoView imageView = (PhotoView) view.findViewById(R.id.load_image);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
		final ImageResource imagePath = (ImageResource) view.getTag();
		GlideUtils.displayIcoListener(this, HttpConstants.getImagePath(imagePath.url), imageView, new SimpleTarget<GlideDrawable>() {

			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				progressBar.setVisibility(View.GONE);
				imageView.setImageDrawable(resource);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				progressBar.setVisibility(View.GONE);
			}

		});
		imageView.setOnViewTapListener(new ViewTapListener());
		imageView.setOnLongClickListener(new LongClick(HttpConstants.getImagePath(imagePath.url)));
		// The counter is one-based: position 2 in a list of 5 images shows "3/5".
		mConutText.setText(new StringBuilder().append(position + 1).append("/").append(mImageList.size()).toString());
	}

	private class LongClick implements View.OnLongClickListener {
		private String mImageUrl;

		public LongClick(String imageUrl) {
			mImageUrl = imageUrl;
		}

		@Override
		public boolean onLongClick(final View view) {
			// The image is loaded again as a Bitmap because the picker takes bitmap data, not the
			// drawable shown in the PhotoView. The picker opens centred on the pressed view only
			// if a bitmap arrives.
			Glide.with(ImageShowActivity.this).load(mImageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
					if (bitmap != null) {
						mPicker.setImageData(bitmap);
						mPicker.showAtLocation(view, Gravity.CENTER, 0, 0);
					}
				}
			});
			// Returning true consumes the long press, so no click is delivered after it.
			return true;
		}
	}

	/**
	 * Any tap on the photo closes the viewer.
	 */
	private class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {
		@Override
		public void onViewTap(View view, float x, float y) {
			finish();
		}
	}

	/**
	 * Closes the viewer when the page view itself receives a click.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Loading is lazy, so only pages the user actually visits hit the network.
			downloadImage(position);
		}

	}

	private void setImageList() {
		mImageViewList = new ArrayList<View>();
		for (ImageResource topicImage : mImageList) {
			View view = LayoutInflater.from(this).inflate(R.layout.tb_view_load_image, null);
			view.setTag(topicImage);
			view.setOnClickListener(new ClickListener());
			mImageViewList.add(view);
		}
		// ViewPager fires onPageSelected only when the current item changes. It already sits on
		// item 0 after setAdapter, so setCurrentItem(0) would load nothing, and page 0 is loaded
		// here instead. For any other start index, setCurrentItem below triggers the load.
		if (mPosition == 0) {
			downloadImage(mPosition);
		}
		mAdapter = new CustomViewPagerAdapter(mImageViewList);
		mImagePager.setAdapter(mAdapter);
		mImagePager.setCurrentItem(mPosition);
	}

	/**
	 * Serves the prebuilt page views directly. Each view is its own key object, which is why
	 * isViewFromObject compares identity. Pages are attached to and detached from the container
	 * and are never recreated.
	 */
	private class CustomViewPagerAdapter extends PagerAdapter {
		private List<View> mViewList;

		public CustomViewPagerAdapter(List<View> viewList) {
			this.mViewList = viewList;
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewList.get(position));
		}
	}
}
