/*
 * Pages full-screen through local drawable images. The intent carries a list of resource ids and a
 * start index, and initData builds one PhotoView page per id in that order. A counter follows the
 * selected page through PageChangeListener, and tapping any image closes the activity.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * <p>
 * 显示本地图片资源的Activity（ImageShowActivity显示网络图片）
 * </p>
 */
public class ImageDemoShowActivity extends CustomActivity {
	/**
	 * Extra holding an ArrayList<Integer> of drawable resource ids; it must be present, because
	 * initData iterates over it.
	 */
	public final static String KEY_IMAGE_LIST = "imageList";
	/**
	 * Zero-based start page; defaults to 0.
	 */
	public final static String KEY_IMAGE_POSITION = "imagePosition";
	@ViewInject(R.id.iamge_pager)
	private ViewPager mImagePager;
	@ViewInject(R.id.image_count_view)
	private TextView mConutText;
	private List<View> mImageViewList;
	private ArrayList<Integer> mImageList;

	@Override
	protected int loadLayout() {
		return R.layout.tb_activity_imagepager;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mImagePager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	protected void initViewsListener() {

	}

	@Override
	protected void initData() {
		mImageList = getIntent().getIntegerArrayListExtra(KEY_IMAGE_LIST);
		int position = getIntent().getIntExtra(KEY_IMAGE_POSITION, 0);
		mImageViewList = new ArrayList<View>();
		for (Integer imageId : mImageList) {
			View view = LayoutInflater.from(this).inflate(R.layout.tb_view_load_image, null);
			PhotoView imageView = (PhotoView) view.findViewById(R.id.load_image);
			imageView.setImageResource(imageId);
			imageView.setOnViewTapListener(new ViewTapListener());
			// The shared page layout has a progress view for network loading; a local resource is
			// set at once, so that view is hidden.
			view.findViewById(R.id.load_progress).setVisibility(View.GONE);
			mImageViewList.add(view);
		}
		mImagePager.setAdapter(new CustomViewPager.CustomViewPagerAdapter(mImageViewList));
		mImagePager.setCurrentItem(position);
		// Sets the counter here directly rather than relying on the page-change listener.
		showCount(position);
	}

	@Override
	protected void destroyTasks() {

	}

	private void showCount(int position) {
		// Shows a one-based position over the count: index 2 of 5 images reads "3/5".
		mConutText.setText(new StringBuilder().append(position + 1).append("/").append(mImageList.size()).toString());
	}

	private class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {
		@Override
		public void onViewTap(View view, float x, float y) {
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
			showCount(position);
		}

	}
}
