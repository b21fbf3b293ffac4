/*
 * Composes and publishes a post made of text, up to nine photos and an optional location name.
 * Photos come from the camera or a photo selector and are added to mPhotoList, which the grid
 * adapter displays; the preview screen can hand back a changed list. On confirm, a background
 * thread makes a size-limited copy of each photo not yet uploaded, and a Handler message returns
 * to the main thread, which posts each copy. Upload results are kept in three SparseArrays keyed
 * by list position, and the post request is sent once every photo has succeeded. While this runs,
 * mIsUploading blocks grid clicks and repeat submits.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.content.Intent;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltetec.smartcity.jn.CustomFragmentActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.LocationInfo;
import com.taltetec.smartcity.jn.common.bean.UploadedImage;
import com.taltetec.smartcity.jn.common.dialog.ImagePicker;
import com.taltetec.smartcity.jn.common.dialog.ImagePicker.OnTakePhotoListener;
import com.taltetec.smartcity.jn.discover.adapter.UploadImageAdatper;
import com.taltetec.smartcity.jn.homepage.activitys.ReadilyReportActivity;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel.UploadImageState;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoPreviewActivity;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoSelectorActivity;
import com.taltetec.smartcity.jn.utils.FilePathManager;
import com.taltetec.smartcity.jn.utils.FileUtils;
import com.taltetec.smartcity.jn.utils.ImageLoader;
import com.taltetec.smartcity.jn.utils.IntentChecker;
import com.taltetec.smartcity.jn.utils.StorageUtils;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest.HttpMethod;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 发布话题
 */
public class PublishActivity extends CustomFragmentActivity {

	/** 发布类型. **/
	public static final String PUBLISH_TYPE = "type";

	/** 是否push到主页. **/
	public static final String IS_PUSH = "isPushHome";

	/**
	 * These view fields are filled by ViewInjectUtils.inject in initViews, so they are null until
	 * then and initViewsListener must run after initViews.
	 */
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	@ViewInject(R.id.Image_list)
	private GridView mImageGrid;
	@ViewInject(R.id.publish_edit_view)
	private EditText mTopicEdit;
	@ViewInject(R.id.confrim_btn)
	private TextView mConfrim;
	@ViewInject(R.id.location_view)
	private RelativeLayout mLocationLayout;
	@ViewInject(R.id.tv_location)
	private TextView mLocationText;

	/**
	 * The request codes tell results apart in onActivityResult, EVENT_UPLOAD is the Handler
	 * message code, DEALY_FINISH is the delay in milliseconds before closing after a successful
	 * post, and MAX_IMAGE_NUMBER caps the photo count.
	 */
	private final int REQUEST_PHOTO = 1;// 相册
	private final int REQUEST_CAMERA = 2;// 拍照
	private final int REQUEST_PREVIEW = 3;// 大图
	private final int EVENT_UPLOAD = 4;
	private final int REQUEST_LOCATION = 6;
	private final int DEALY_FINISH = 2000;
	private final int MAX_IMAGE_NUMBER = 9;
	private ImagePicker mHeadImageDialog;
	private UploadImageAdatper mAdatper;
	/**
	 * Output file the camera writes to; takePhoto sets it and handleTakePhoto reads and clears it.
	 */
	private String mPhotoPath;
	private List<PhotoModel> mPhotoList;
	/**
	 * Keyed by index in mPhotoList, these hold the server path, height and width of each uploaded
	 * photo; handleUploadEvent writes all three for a key together, and remapUploadedImages keeps
	 * the keys aligned when the list changes.
	 */
	private SparseArray<String> mUploadImagePaths;
	private SparseArray<String> mUploadImageHeights;
	private SparseArray<String> mUploadImageWidths;
	private LocationInfo mLocationInfo;
	/**
	 * Set in publishPost and cleared when uploading fails, the post has no content, or the post
	 * request finishes.
	 */
	private boolean mIsUploading = false;
	private boolean mIsPushHome = false;
	/**
	 * Defaults to 1 and is replaced by the PUBLISH_TYPE extra; it is sent with every image upload
	 * and with the post itself.
	 */
	private int publish_type = 1;

	@Override
	protected int loadLayout() {
		return R.layout.bbs_activity_push;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mHeadImageDialog = new ImagePicker(this);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener listener = new UserOnclickListener();
		mBackImage.setOnClickListener(listener);
		mHeadImageDialog.setOnTakePictureClickListener(new UserOnTakePictureClickListener());
		mImageGrid.setOnItemClickListener(new ItemClickListener());
		mConfrim.setOnClickListener(listener);
		mLocationLayout.setOnClickListener(listener);
	}

	@Override
	protected void initData() {
		publish_type = getIntent().getIntExtra(PUBLISH_TYPE, 1);
		mIsPushHome = getIntent().getBooleanExtra(IS_PUSH, false);
		mAdatper = new UploadImageAdatper(this);
		mImageGrid.setAdapter(mAdatper);
		// The grid's last cell acts as the add cell while fewer than MAX_IMAGE_NUMBER photos are
		// present, as ItemClickListener relies on.
		mAdatper.setMaxImageCount(MAX_IMAGE_NUMBER);
		mPhotoList = new ArrayList<PhotoModel>();
		mImageGrid.setAdapter(mAdatper);
		mUploadImagePaths = new SparseArray<String>();
		mUploadImageHeights = new SparseArray<String>();
		mUploadImageWidths = new SparseArray<String>();
	}

	@Override
	protected void destroyTasks() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so after a cancelled capture mPhotoPath stays set until
		// the next takePhoto replaces it.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				handleTakePhoto();
			} else if (requestCode == REQUEST_PHOTO) {
				@SuppressWarnings("unchecked")
				List<PhotoModel> resultData = (List<PhotoModel>) data.getExtras().getSerializable("photos");
				// Selected photos are appended to the ones already chosen, not substituted for
				// them.
				if (resultData.size() > 0) {
					mPhotoList.addAll(resultData);
					mAdatper.refreshData(mPhotoList);
				}
			} else if (requestCode == REQUEST_PREVIEW) {
				@SuppressWarnings("unchecked")
				List<PhotoModel> resultData = (List<PhotoModel>) data.getExtras().getSerializable("photos");
				// Nothing changes when the preview returns the same photos, so their upload data
				// is kept; otherwise the remap must run before mPhotoList is replaced, because it
				// looks up old positions in the current list.
				if (!isSame(mPhotoList, resultData)) {
					remapUploadedImages(resultData);
					mPhotoList = resultData;
					mAdatper.refreshData(mPhotoList);
				}
			} else if (requestCode == REQUEST_LOCATION) {
				// Only the name is shown here and later sent with the post; address and
				// coordinates are stored in mLocationInfo but not sent.
				mLocationInfo = new LocationInfo();
				mLocationInfo.locationName = data.getStringExtra("locationName");
				mLocationInfo.locationAddress = data.getStringExtra("locationAddr");
				mLocationInfo.longitude = data.getStringExtra("longitude");
				mLocationInfo.latitude = data.getStringExtra("latitude");
				mLocationText.setText(mLocationInfo.locationName);
			}
		}
	}

	private class UserOnTakePictureClickListener implements OnTakePhotoListener {

		@Override
		public void onTakePicture() {
			// 调用摄像头
			takePhoto();
		}

		@Override
		public void onLocalPicture() {
			// 跳转到选择相册
			Intent intent = new Intent(PublishActivity.this, PhotoSelectorActivity.class);
			// Free slots left: with 3 photos chosen, 9 - 3 = 6 may still be picked, and the
			// selector is put in single mode when exactly one slot remains.
			int selectSize = MAX_IMAGE_NUMBER - mPhotoList.size();
			intent.putExtra("maxCount", selectSize);
			intent.putExtra("single", selectSize == 1);
			startActivityForResult(intent, REQUEST_PHOTO);
		}
	}

	private class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			if (!mIsUploading) {

				// At nine photos the last cell is a photo, so it opens the preview instead of the
				// picker popup.
				if (position == mAdatper.getCount() - 1 && mPhotoList.size() < MAX_IMAGE_NUMBER) {
					mHeadImageDialog.showAtLocation(mBackImage, Gravity.CENTER, 0, 0);
					SoftKeyboardUtils.hideSystemKeyBoard(PublishActivity.this, mConfrim);
				} else {
					ArrayList<PhotoModel> photoModels = new ArrayList<PhotoModel>();
					photoModels.addAll(mPhotoList);
					Intent intent = new Intent(PublishActivity.this, PhotoPreviewActivity.class);
					// The preview gets the live list under "photos", a copy under
					// "selectedPhotos", and the tapped position to open at.
					intent.putExtra("photos", (Serializable) mPhotoList);
					intent.putExtra("selectedPhotos", photoModels);
					intent.putExtra("position", position);
					startActivityForResult(intent, REQUEST_PREVIEW);
				}
			}
		}

	}

	private class UserOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back_image) {
				finish();
				SoftKeyboardUtils.hideSystemKeyBoard(PublishActivity.this, mTopicEdit);
			} else if (v.getId() == R.id.confrim_btn) {
				publishPost();
			} else if (v.getId() == R.id.location_view) {
				checkLocation();
			}
		}
	}

	/** 调用相机 **/
	private void takePhoto() {
		// The capture is written to a file in the temp image directory, so external storage is
		// required.
		if (!StorageUtils.hasExternalStorage()) {
			Toast.makeText(PublishActivity.this, R.string.tip_no_sdcard, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// If no app can handle the capture intent, the tap does nothing.
		if (IntentChecker.isAvailable(PublishActivity.this, cameraIntent)) {
			String dir = FilePathManager.getTempPathOfImg(getApplicationContext());
			mPhotoPath = FileUtils.generateRandomFile(dir, ".jpg");
			Uri uri = Uri.fromFile(new File(mPhotoPath));
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
		}
	}

	/** 拍照回调 **/
	private void handleTakePhoto() {
		// A capture with no recorded path adds nothing; the path is cleared either way so a later
		// result cannot reuse it.
		if (!StringUtils.isNullOrEmpty(mPhotoPath)) {
			PhotoModel photoModel = new PhotoModel();
			photoModel.setOriginalPath(mPhotoPath);
			mPhotoList.add(photoModel);
			mAdatper.refreshData(mPhotoList);
		}
		mPhotoPath = null;
	}

	/**
	 * 判读两列表是否是同一个.
	 */
	private boolean isSame(List<PhotoModel> photoModelList, List<PhotoModel> comparedList) {
		// Compares as sets using PhotoModel equality: [A, B] against [B, A] counts as the same,
		// and a null list always counts as different.
		if (photoModelList != null && comparedList != null) {
			if (photoModelList.size() != comparedList.size()) {
				return false;
			}
			for (PhotoModel photoModel : comparedList) {
				if (!photoModelList.contains(photoModel)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Re-keys the uploaded image data by each photo's position in the new list.
	 */
	private void remapUploadedImages(List<PhotoModel> newList) {
		SparseArray<String> paths = new SparseArray<String>();
		SparseArray<String> heights = new SparseArray<String>();
		SparseArray<String> widths = new SparseArray<String>();
		// Example: old list [A, B, C] with B uploaded under key 1 and new list [B, C] gives B key
		// 0; a photo with no old entry that is marked Success is reset to Wait with its limit path
		// cleared, so it is compressed and uploaded again.
		for (int i = 0; i < newList.size(); i++) {
			PhotoModel photoModel = newList.get(i);
			int old = mPhotoList.indexOf(photoModel);
			if (old >= 0 && mUploadImagePaths.get(old) != null) {
				paths.put(i, mUploadImagePaths.get(old));
				heights.put(i, mUploadImageHeights.get(old));
				widths.put(i, mUploadImageWidths.get(old));
			} else if (photoModel.getUploadState() == UploadImageState.Success) {
				photoModel.setUploadState(UploadImageState.Wait);
				photoModel.setLimitPath(null);
			}
		}
		mUploadImagePaths = paths;
		mUploadImageHeights = heights;
		mUploadImageWidths = widths;
	}

	/** 检查网络并且发布话题 **/
	private void publishPost() {
		// Ignores a second tap while an upload or post is in progress.
		if (!mIsUploading) {
			SoftKeyboardUtils.hideSystemKeyBoard(PublishActivity.this, mTopicEdit);
			if (NetUitls.hasNetwork(getApplicationContext())) {
				mIsUploading = true;
				// Pending and previously Failed photos are marked Upload, so a retry resends only
				// photos without a successful upload.
				for (PhotoModel photoModel : mPhotoList) {
					if (photoModel.getUploadState() != UploadImageState.Success) {
						photoModel.setUploadState(UploadImageState.Upload);
					}
				}
				mAdatper.refreshData(mPhotoList);
				// An empty photo list also counts as all uploaded, so a text-only post goes
				// straight to addTopicContent.
				if (isAllImageUploaded()) {
					addTopicContent();
				} else {
					limitImages();
				}
			} else {
				ToastUtils.showToast(PublishActivity.this, R.string.network_is_disconnected);
			}
		}
	}

	private void checkLocation() {
		Intent intent = new Intent(this, LocationActivity.class);
		startActivityForResult(intent, REQUEST_LOCATION);
	}

	private void limitImages() {
		ToastUtils.showToast(PublishActivity.this, R.string.uploading_image);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; photos that already have a limited copy are skipped,
				// and a null result leaves the limit path null, which uploadImages treats as a
				// failed upload.
				for (int i = 0; i < mPhotoList.size(); i++) {
					PhotoModel photoModel = mPhotoList.get(i);
					if (mPhotoList.get(i).getUploadState() != UploadImageState.Success && photoModel.getLimitPath() == null) {
						String mImagePath = ImageLoader.limitImageSize(getApplicationContext(), mPhotoList.get(i).getOriginalPath(), CompressFormat.JPEG);
						if (mImagePath != null) {
							photoModel.setLimitPath(mImagePath);
						}
					}
				}
				// Returns control to the main thread, where the Handler starts the network
				// uploads.
				handler.sendEmptyMessage(EVENT_UPLOAD);
			}
		}).start();
	}

	/**
	 * Created with the no-argument constructor during activity construction, so its messages are
	 * handled on the thread that created the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EVENT_UPLOAD:
				uploadImages();
				break;
			}
		}
	};

	private void uploadImages() {
		// Each photo not yet successful either fails at once because it has no limited copy or
		// gets its own POST; index is captured so each callback updates the right slot.
		for (int i = 0; i < mPhotoList.size(); i++) {
			final PhotoModel photoModel = mPhotoList.get(i);
			if (photoModel.getUploadState() != UploadImageState.Success) {
				final int index = i;
				if (photoModel.getLimitPath() == null) {
					handleUploadEvent(null, index);
					continue;
				}
				final File file = new File(photoModel.getLimitPath());
				HttpRequestUtil<UploadedImage> httpRequestUtil = new HttpRequestUtil<UploadedImage>();
				httpRequestUtil.HttpRequest(HttpMethod.POST, HttpCustomParam.ParamCommon.uploadImg(file, publish_type), new CustomRequestListener<UploadedImage>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Clearing the limit path makes the next attempt compress the photo again,
						// since the file is deleted just after.
						photoModel.setLimitPath(null);
						handleUploadEvent(null, index);
						// 上传后删除压缩图片
						FileUtils.deleteFile(file);
					}

					@Override
					public void onSuccess(ResponseInfo<UploadedImage> arg0, Object arg1) {
						handleUploadEvent((UploadedImage) arg1, index);
						// 上传后删除压缩图片
						FileUtils.deleteFile(file);
					}
				});
			}
		}
	}

	/**
	 * True only once no photo is Wait or Upload and at least one is not Success: [Success, Failed]
	 * gives true, while [Success, Upload] gives false because an upload is still running.
	 */
	private boolean uploadIsFailed() {
		for (PhotoModel photoModel : mPhotoList) {
			if (photoModel.getUploadState() == UploadImageState.Wait || photoModel.getUploadState() == UploadImageState.Upload) {
				return false;
			}
		}
		if (!isAllImageUploaded()) {
			return true;
		}
		return false;
	}

	/**
	 * Called once per photo per attempt; null data means failure, and only the callback that
	 * leaves nothing pending shows the final toast and clears mIsUploading.
	 */
	private void handleUploadEvent(UploadedImage data, int potision) {
		if (data == null) {
			mPhotoList.get(potision).setUploadState(UploadImageState.Failed);
			mAdatper.refreshData(mPhotoList);
			if (uploadIsFailed()) {
				ToastUtils.showToast(PublishActivity.this, R.string.image_upload_failed);
				mIsUploading = false;
			}
		} else {
			// 得到当前图片的URL
			mUploadImagePaths.put(potision, data.path);
			mUploadImageHeights.put(potision, String.valueOf(data.height));
			mUploadImageWidths.put(potision, String.valueOf(data.width));
			mPhotoList.get(potision).setUploadState(UploadImageState.Success);
			mAdatper.refreshData(mPhotoList);
			// The success that completes the last pending photo triggers the post; if some other
			// photo failed, the failure branch ends the run instead.
			if (isAllImageUploaded()) {
				ToastUtils.showToast(PublishActivity.this, R.string.uploading_success);
				addTopicContent();
			} else if (uploadIsFailed()) {
				ToastUtils.showToast(PublishActivity.this, R.string.image_upload_failed);
				mIsUploading = false;
			}
		}
	}

	private void addTopicContent() {
		String topicContent = mTopicEdit.getText().toString();
		// The post needs non-empty text or more than one grid cell; otherwise the run ends with a
		// toast.
		if (!StringUtils.isNullOrEmpty(topicContent) || mAdatper.getCount() > 1) {
			final ArrayList<String> uploadImagesWidths = new ArrayList<String>();
			final ArrayList<String> uploadImagesHeights = new ArrayList<String>();
			final ArrayList<String> uploadImages = new ArrayList<String>();
			// SparseArray iterates in ascending key order, so images are sent in list order, and
			// since all three values are written together the three lists stay parallel.
			for (int i = 0; i < mUploadImagePaths.size(); i++) {
				String path = mUploadImagePaths.valueAt(i);
				String width = mUploadImageWidths.valueAt(i);
				String height = mUploadImageHeights.valueAt(i);
				if (path != null) {
					uploadImages.add(path);
				}
				if (width != null) {
					uploadImagesWidths.add(width);
				}
				if (height != null) {
					uploadImagesHeights.add(height);
				}
			}

			HttpRequestUtil<BaseData> mHttpRequestUtil = new HttpRequestUtil<BaseData>();
			// The location name is sent as null when no location was picked.
			mHttpRequestUtil.HttpRequest(HttpMethod.POST, HttpCustomParam.ParamCommon.addPublish(UserMannager.getUserId(PublishActivity.this), topicContent, mLocationInfo == null ? null : mLocationInfo.locationName,
					uploadImagesHeights, uploadImagesWidths, uploadImages, publish_type), new CustomRequestListener<BaseData>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					handleAddingEvent(null);
				}

				@Override
				public void onSuccess(ResponseInfo<BaseData> arg0, Object arg1) {
					BaseData mAddInfoData = (BaseData) arg1;
					handleAddingEvent(mAddInfoData);
				}
			});
		} else {
			ToastUtils.showToast(PublishActivity.this, R.string.content_null);
			mIsUploading = false;
		}
	}

	/**
	 * Returns true for an empty list.
	 */
	private boolean isAllImageUploaded() {
		for (PhotoModel photoModel : mPhotoList) {
			if (photoModel.getUploadState() != UploadImageState.Success) {
				return false;
			}
		}
		return true;
	}

	private void handleAddingEvent(BaseData data) {
		// Cleared on both outcomes so a failed post can be resubmitted.
		mIsUploading = false;
		if (data == null || !data.success) {
			// A null response shows a generic failure message; a response with success false shows
			// the server's own message.
			ToastUtils.showToast(PublishActivity.this, data == null ? getString(R.string.add_topic_failed) : data.message);
		} else {
			ToastUtils.showToast(PublishActivity.this, getString(R.string.add_topic_success));
			// One-shot Timer: after DEALY_FINISH milliseconds its background thread cancels the
			// timer, opens ReadilyReportActivity unless the IS_PUSH extra was true, reports
			// RESULT_OK and finishes the activity.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					timer.cancel();
					if (!mIsPushHome) {
						Intent intent = new Intent(PublishActivity.this, ReadilyReportActivity.class);
						startActivity(intent);
					}
					callbackForResult(RESULT_OK);
					finish();
				}
			}, DEALY_FINISH);
		}
	}
}
