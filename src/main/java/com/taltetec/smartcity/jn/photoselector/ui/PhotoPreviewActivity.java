/*
 * Shows photos full-screen in a ViewPager and lets the user tick each one into a selection capped
 * at maxCount. On exit it returns that selection as the result. Photos come either straight from
 * the launch extras or from PhotoSelectorDomain, which is handed this activity as the listener
 * whose onPhotoLoaded receives them. The adapter is attached only once photos are present. The
 * shared page index current is used by the checkbox, page-change and load callbacks, and each of
 * them resyncs the checkbox with whether that photo is in mSelectedPhotos.
 */
package com.taltetec.smartcity.jn.photoselector.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.photoselector.domain.PhotoSelectorDomain;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoSelectorActivity.OnLocalReccentListener;
import com.taltetec.smartcity.jn.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 照片预览页面
 * 
 */
public class PhotoPreviewActivity extends CustomActivity implements OnLocalReccentListener, OnPageChangeListener,
OnClickListener {
	
	/** 可用参数key */
	public static final String KEY_ALBUM = "album";
	/**
	 * Also used as the key of the result bundle, where it carries the selected photos rather than
	 * all photos.
	 */
	public static final String KEY_PHOTO_LIST = "photos";
	public static final String KEY_POSITION = "position";
	/**
	 * Read only in album mode; list mode sets the cap to the number of photos passed in.
	 */
	public static final String KEY_COUNT = "maxCount";
	public static final String KEY_ALL_SHOWN = "isAll";
	public static final String KEY_SELECTED_PHOTOS = "selectedPhotos";

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.vp_base_app)
	private ViewPager mViewPager;
	@ViewInject(R.id.photo_index)
	private TextView mTvPicIndex;// 照片数量
	@ViewInject(R.id.photo_state)
	private CheckBox mCbPhoto;
	@ViewInject(R.id.layout_top_app)
	private RelativeLayout layoutTop;
	@ViewInject(R.id.layout_bottom_app)
	private RelativeLayout mLayoutBottom;

	/**
	 * Stays null until extras or the load callback supply it, and getCount reports 0 meanwhile.
	 */
	protected List<PhotoModel> photos;
	protected ArrayList<PhotoModel> mSelectedPhotos;// 已选择相片
	/**
	 * Starts from the extras and is then updated by onPageSelected.
	 */
	protected int current;
	/**
	 * Chooses which pair of bar animations the next photo tap plays; it flips on every tap.
	 */
	protected boolean isUp;
	private PhotoSelectorDomain photoSelectorDomain;

	private int maxCount;

	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return photos == null ? 0 : photos.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page is a fresh PhotoPreview whose tap toggles the top and bottom bars.
			PhotoPreview preview = new PhotoPreview(getApplicationContext());
			((ViewPager) container).addView(preview);
			preview.loadImage(photos.get(position));
			
			preview.setOnClickListener(photoItemClickListener);
			return preview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are identified by the view itself, because instantiateItem returns the view as
			// the key object.
			return arg0 == arg1;
		}

	};

	@Override
	protected int loadLayout() {
		return R.layout.fw_activity_preview;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
	}

	@Override
	protected void initData() {
		overridePendingTransition(R.anim.fw_alpha_action_in, 0);
		photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
		// With no extras, init does nothing and the pager stays without an adapter.
		init(getIntent().getExtras());
	}

	@Override
	protected void initViewsListener() {
		mBackImage.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
		mCbPhoto.setOnClickListener(mCheckBoxClickListener);
		mTvPicIndex.setOnClickListener(this);
	}
	
	private OnClickListener photoItemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// setFillAfter keeps each bar at the end of its animation until the next tap reverses
			// it.
			if (!isUp) {
				new AnimationUtil(getApplicationContext(),
						R.anim.fw_translate_up).setInterpolator(
						new LinearInterpolator()).setFillAfter(true)
						.startAnimation(layoutTop);
				new AnimationUtil(getApplicationContext(),
						R.anim.fw_translate_down).setInterpolator(
						new LinearInterpolator()).setFillAfter(true)
						.startAnimation(mLayoutBottom);
				isUp = true;
			} else {

				new AnimationUtil(getApplicationContext(),
						R.anim.fw_translate_down_current).setInterpolator(
						new LinearInterpolator()).setFillAfter(true)
						.startAnimation(layoutTop);

				new AnimationUtil(getApplicationContext(),
						R.anim.fw_translate_up_current).setInterpolator(
						new LinearInterpolator()).setFillAfter(true)
						.startAnimation(mLayoutBottom);
				isUp = false;
			}
		}
	};

	@Override
	protected void destroyTasks() {

	}

	/**
	 * Two launch modes: an explicit photo list is bound at once, while an album name or the recent
	 * flag loads photos through the callback.
	 */
	protected void init(Bundle bundle) {
		if (null != bundle) {
			if (bundle.containsKey(KEY_PHOTO_LIST)) {
				photos = (List<PhotoModel>) bundle.getSerializable(KEY_PHOTO_LIST);
				mSelectedPhotos = (ArrayList<PhotoModel>) bundle.getSerializable(KEY_SELECTED_PHOTOS);
				current = bundle.getInt(KEY_POSITION, 0);
				// List contains uses equals, so a photo counts as selected only if an equal
				// PhotoModel is in the selected list.
				mCbPhoto.setChecked(mSelectedPhotos.contains(photos.get(current)));
				// The cap equals the list length, so every photo passed in may be selected.
				maxCount = photos.size();
				bindData();
			} else if (bundle.containsKey(KEY_ALBUM)) {
				String albumName = bundle.getString(KEY_ALBUM);
				boolean isAll = bundle.getBoolean(KEY_ALL_SHOWN, false);
				current = bundle.getInt(KEY_POSITION);
				if (isAll) {
					// The adapter is not bound here; current is kept so onPhotoLoaded can open at
					// that position.
					photoSelectorDomain.getReccent(this);
				} else {
					photoSelectorDomain.getAlbum(albumName, this);
				}
				mSelectedPhotos = (ArrayList<PhotoModel>) bundle.getSerializable(KEY_SELECTED_PHOTOS);
				maxCount = bundle.getInt(KEY_COUNT);
			}
			// Shows the selected count against maxCount through the confirm_pic_num format.
			mTvPicIndex.setText(getString(R.string.confirm_pic_num, mSelectedPhotos.size(), maxCount));
		}
	}
	
	protected void bindData() {
		mViewPager.setAdapter(mPagerAdapter);
		// Set after the adapter so the pager opens on the requested photo instead of page 0.
		mViewPager.setCurrentItem(current);
	}
	
	private OnClickListener mCheckBoxClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			PhotoModel photo = photos.get(current);
			if (cb.isChecked()) {
				// At the cap the tick is undone; for example, with maxCount 9 and 9 selected, the
				// box unchecks and the list is unchanged.
				if (mSelectedPhotos.size() >= maxCount) {
					cb.setChecked(false);
					return;
				}
				// The photo's own checked flag is kept in step with its membership in the list.
				photo.setChecked(true);
				mSelectedPhotos.add(photo);
			} else {
				photo.setChecked(false);
				mSelectedPhotos.remove(photo);
			}

			mTvPicIndex.setText(getString(R.string.confirm_pic_num, mSelectedPhotos.size(), maxCount));
		}
	};

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through finishOperation, so the edited selection is returned instead of
        // being dropped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	finishOperation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_image:
			finishOperation();
			break;
		// Tapping the counter also ends the preview and returns the selection.
		case R.id.photo_index:
			finishOperation();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		// Resyncs the checkbox with the newly shown photo.
		mCbPhoto.setChecked(mSelectedPhotos.contains(photos.get(current)));
	}

	@Override
	public void onPhotoLoaded(List<PhotoModel> photos) {
		// Replaces the list; current from the extras must be a valid index into these photos.
		this.photos = photos;
		mCbPhoto.setChecked(mSelectedPhotos.contains(photos.get(current)));
		bindData();
	}

	private void finishOperation() {
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		// Only the selection is returned, with RESULT_OK on every exit path here.
		mBundle.putSerializable(KEY_PHOTO_LIST,
				mSelectedPhotos);
		mIntent.putExtras(mBundle);
		setResult(RESULT_OK, mIntent);
		finish();
	}
}
