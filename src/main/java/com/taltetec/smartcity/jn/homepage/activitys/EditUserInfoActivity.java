/*
 * Lets the signed-in user view and change their avatar, nickname, sex and email, and sends each
 * change to the server as a personal-info update keyed by the user id. fillData copies the stored
 * values into the rows at startup, and one click listener sends each tap to an input screen, the
 * sex picker popup, the image picker or a toast. Nickname and email come back through
 * onActivityResult. A camera avatar goes camera→crop→upload, and a gallery avatar goes
 * selector→upload; the uploaded path is then submitted. While a field's request runs, its progress
 * bar replaces its arrow, and the matching handle method restores them, saves the new value in
 * preferences on success and shows a toast.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.UploadedImage;
import com.taltetec.smartcity.jn.common.bean.User.Sex;
import com.taltetec.smartcity.jn.common.dialog.ImagePicker;
import com.taltetec.smartcity.jn.homepage.dialog.SexPicker;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.photoselector.crop.CropImage;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoSelectorActivity;
import com.taltetec.smartcity.jn.utils.FilePathManager;
import com.taltetec.smartcity.jn.utils.FileUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.ImageLoader;
import com.taltetec.smartcity.jn.utils.IntentChecker;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.StorageUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/*
 * 修改个人基本信息
 */
public class EditUserInfoActivity extends CustomActivity {
	@ViewInject(R.id.user_logo)
	private RoundImageView mUserLogoImage;
	@ViewInject(R.id.user_logo_tv)
	private TextView mUserLogoTv;
	@ViewInject(R.id.my_logo_layout)
	private RelativeLayout mLogoLayout;
	@ViewInject(R.id.nike_layout)
	private RelativeLayout mNikeLayout;
	@ViewInject(R.id.sex_layout)
	private RelativeLayout mSexLayout;
	@ViewInject(R.id.number_layout)
	private RelativeLayout mNuberLayout;
	@ViewInject(R.id.emil_text_layout)
	private RelativeLayout mEmialLayout;
	@ViewInject(R.id.tv_show_nike)
	private TextView mShowNike;
	@ViewInject(R.id.tv_show_sex)
	private TextView mShowSex;
	@ViewInject(R.id.tv_show_number)
	private TextView mShowNumber;
	@ViewInject(R.id.tv_show_emial)
	private TextView mShowEmial;
	/**
	 * Each row has a progress bar and arrow pair: a request shows the bar and hides the arrow, and
	 * the matching handle method reverses it.
	 */
	@ViewInject(R.id.enter_logo_progress)
	private ProgressBar mUserLogoProgress;
	@ViewInject(R.id.enter_nike_progress)
	private ProgressBar mUserNikeProgress;
	@ViewInject(R.id.enter_sex_progress)
	private ProgressBar mUserSexProgress;
	@ViewInject(R.id.enter_email_progress)
	private ProgressBar mUserEmailProgress;
	@ViewInject(R.id.ic_logo_arrow_image)
	private ImageView mUserLogoArrowImage;
	@ViewInject(R.id.ic_nike_arrow_image)
	private ImageView mUserNikeArrowImage;
	@ViewInject(R.id.ic_email_arrow_image)
	private ImageView mUserEmailArrowImage;
	@ViewInject(R.id.ic_sex_arrow_image)
	private ImageView mUserSexArrowImage;
	@ViewInject(R.id.enter_number_progress)
	private ProgressBar mUserNumberProgress;
	@ViewInject(R.id.ic_number_arrow_image)
	private ImageView mUserNumberArrowImage;
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	
	/**
	 * Request codes for the nickname and email input screens; they must differ from the REQUEST_*
	 * codes so onActivityResult can tell results apart.
	 */
	private static final int RECODE_NIKE = 4;
	private static final int RECODE_EMIAL = 5;
	/*修改信息事件*/
	private final int EVENT_NIKE = 1;
	private final int EVENT_SEX = 2;
	private final int EVENT_EMAIL = 3;

	/**
	 * Request codes for the gallery selector, the camera and the cropper.
	 */
	private final int REQUEST_PHOTO = 6;
	private final int REQUEST_CAMERA = 7;
	private final int REQUEST_CROP = 8;
	/**
	 * Event id used with EVENT_NIKE, EVENT_SEX and EVENT_EMAIL to choose which handle method
	 * receives a personal-info reply.
	 */
	private final int EVENT_PHOTO = 9;
	private SexPicker mSexPicker;
	private ImagePicker mImagePicker;
	/** 编辑页面返回值的键 */
	public static final String KEY_INFO = "return_info";
	
	/*上传头像临时剪切图*/
	private String mTempHeadPath;
	/**
	 * File the camera writes into; takePhoto sets it before launching, and the REQUEST_CAMERA
	 * branch reads it back.
	 */
	private String mTempPhotoPath;
	
	/**
	 * Values last submitted; the handle methods copy these into preferences only when the server
	 * reports success.
	 */
	private String mUserNike;
	private String mEmail;
	private String mLogoPath;
	private int mUserSex;
	
	/**
	 * Handler holding this activity weakly; it routes messages to the same handle methods by event
	 * id.
	 */
	private CustomHandler mHandler = new CustomHandler(this);

	@Override
	protected void destroyTasks() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		// fillData, called next, writes into the injected views, so injection has to come first.
		ViewInjectUtils.inject(this);
		mImagePicker = new ImagePicker(this);
		/*初始化用户信息*/
		fillData();
		/*修改性别的弹出框*/
		initDialog();
	}

	@Override
	protected void initViewsListener() {
		// One listener serves all six rows and picks the action by view id.
		UserOnclickListener listener = new UserOnclickListener();
		mBackImage.setOnClickListener(listener);
		mLogoLayout.setOnClickListener(listener);
		mNikeLayout.setOnClickListener(listener);
		mSexLayout.setOnClickListener(listener);
		mNuberLayout.setOnClickListener(listener);
		mEmialLayout.setOnClickListener(listener);
		/*头像监听*/
		mImagePicker.setOnTakePictureClickListener(new ImagePicker.OnTakePhotoListener() {
			
			@Override
			public void onTakePicture() {
				// A visible logo progress bar means an upload is running, so a new pick is refused
				// with a toast until handleModifyingHeadEvent hides the bar.
				if(mUserLogoProgress.getVisibility() ==View.GONE){
					takePhoto();
				}else{
					showToast(getString(R.string.updating_user_logo));
				}
			}
			
			@Override
			public void onLocalPicture() {
				if(mUserLogoProgress.getVisibility() ==View.GONE){
					selectPhoto();
				}else{
					showToast(getString(R.string.updating_user_logo));
				}
				
			}
		});
		/*性别监听*/
		mSexPicker.setOnSexPickedListener(new SexPicker.OnSexPickedListener() {
			@Override
			public void onPicked(Sex sex) {
				// modifySex ignores a null pick.
				modifySex(sex);
			}
		});
	}

	@Override
	protected int loadLayout() {
		return R.layout.homepage_activity_edit_info;
	}

	
	/**
	 * 传输修改后的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled camera or edit screen, is ignored, so nothing
		// is uploaded or submitted.
		if (resultCode == RESULT_OK) {
			if (requestCode == RECODE_NIKE) {
				// The edited text comes back under KEY_INFO. updateNike returns at once on null or
				// empty, but mUserNike is still assigned that value.
				String info = data.getStringExtra(KEY_INFO);
				updateNike(info);
				mUserNike = info;
			} else if (requestCode == RECODE_EMIAL) {
				String info = data.getStringExtra(KEY_INFO);
				updateEmail(info);
				mEmail = info;
			}else if(requestCode == REQUEST_CAMERA){
				  // The camera wrote to the path chosen in takePhoto; cropPhoto reads it and
				  // writes its output to a new mTempHeadPath.
				  Uri uri = Uri.fromFile(new File(mTempPhotoPath));
				  cropPhoto(uri);
			}else if(requestCode == REQUEST_CROP){
				// The cropped file written by cropPhoto is uploaded as is.
				startUpload(mTempHeadPath);
			}else if(requestCode == REQUEST_PHOTO){
				// The selector returns a serialized list under "photos". Only the first entry's
				// original path is uploaded, and a null or empty list does nothing.
				List<PhotoModel> photos = (List<PhotoModel>) data.getSerializableExtra("photos");
				if (photos != null && photos.size() > 0){
					startUpload(photos.get(0).getOriginalPath());
				} 
			}
		}
	}
	
	
	
	private void cropPhoto(Uri uri) {
		// Each crop gets a fresh random .jpg in the temp image folder. It is passed as the output
		// extra, and because return-data is false the image is read back from this file.
		mTempHeadPath = FileUtils.generateRandomFile(
				FilePathManager.getTempPathOfImg(this), ".jpg");
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("crop", "true");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(new File(mTempHeadPath)));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.name());// 返回格式
		// Requests a 1:1 crop box with a 300 by 300 JPEG output.
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CROP);
	}
	
	
	/*开始上传头像*/
	private void startUpload(String imagePath) {
		// Showing the bar here also blocks further camera or gallery picks until a handle call
		// hides it.
		mUserLogoProgress.setVisibility(View.VISIBLE);
		mUserLogoArrowImage.setVisibility(View.GONE);
		uploadImage(imagePath);
	}

	/*修改邮箱*/
	private void updateEmail(String email) {
		// Null or empty input is dropped without touching the UI. Otherwise the new email is shown
		// at once, before the server replies.
		if (!StringUtils.isNullOrEmpty(email)) {
			mUserEmailArrowImage.setVisibility(View.GONE);
			mUserEmailProgress.setVisibility(View.VISIBLE);
			mShowEmial.setText(email);
			// The params start from the current user id, and only the email setter is called on
			// them.
			HttpCustomParam.ParamHomePage.ModifyPersonalInfoParams params = HttpCustomParam.ParamHomePage.getModifyPersonalInfoParam(UserMannager.getUserId(EditUserInfoActivity.this));
			params.setEmail(email);
			updatePersonalInfo(params, EVENT_EMAIL);
		}
	}

	/*修改昵称*/
	private void updateNike(String nickName) {
		// Same flow as updateEmail: empty input is dropped, and the text is shown before the
		// reply.
		if (!StringUtils.isNullOrEmpty(nickName)) {
			mShowNike.setText(nickName);
			mUserNikeArrowImage.setVisibility(View.GONE);
			mUserNikeProgress.setVisibility(View.VISIBLE);
			HttpCustomParam.ParamHomePage.ModifyPersonalInfoParams params = HttpCustomParam.ParamHomePage.getModifyPersonalInfoParam(UserMannager.getUserId(EditUserInfoActivity.this));
			params.setNickName(nickName);
			updatePersonalInfo(params, EVENT_NIKE);
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param imagePath
	 */
	private void uploadImage(String imagePath) {
		// limitImageSize returns a path to a size-limited JPEG, or null. Null is handled like a
		// failed upload, so the spinner stops through handleModifyingHeadEvent(null).
		String smallImagePath = ImageLoader.limitImageSize(getApplicationContext(), imagePath, Bitmap.CompressFormat.JPEG);
		if (smallImagePath == null) {
			handleModifyingHeadEvent(null);
		} else {
			File imageFile = new File(smallImagePath);
			HttpRequestUtil<UploadedImage> mRequestUtil = new HttpRequestUtil<UploadedImage>();
			// Two requests in a row: the file upload first, then, only if it returns a non-empty
			// path, a personal-info update that sets that path as the user head.
			mRequestUtil.HttpRequestFile(HttpCustomParam.ParamHomePage.getUploadImageParam(imageFile), new CustomRequestListener<UploadedImage>() {

				@Override
				public void onSuccess(ResponseInfo<UploadedImage> responseInfo,
						Object object) {
					UploadedImage result = (UploadedImage) object;
					if(null != result && !TextUtils.isEmpty(result.path)){
						HttpCustomParam.ParamHomePage.ModifyPersonalInfoParams params = HttpCustomParam.ParamHomePage.getModifyPersonalInfoParam(UserMannager.getUserId(EditUserInfoActivity.this));
						params.setUserHead(result.path);
						// Kept so handleModifyingHeadEvent can build the display URL and the
						// stored path once the update succeeds.
						mLogoPath = result.path;
						updatePersonalInfo(params, EVENT_PHOTO);
					}else{
						handleModifyingHeadEvent(null);
					}
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					handleModifyingHeadEvent(null);
				}
			});
		}
	}

	/**
	 * 提交个人信息修改
	 * @param param 修改参数
	 * @param event 事件标识
	 */
	private void updatePersonalInfo(HttpCustomParam.ParamHomePage.ModifyPersonalInfoParams param, final int event){
		// The event id decides which handle method receives the reply. An id outside the four
		// cases reaches no handle method, so no progress bar is hidden.
		HttpRequestUtil<BaseData> mRequestUtil=new HttpRequestUtil<BaseData>();
		mRequestUtil.HttpRequest(param, new CustomRequestListener<BaseData>() {

			@Override
			public void onSuccess(ResponseInfo<BaseData> responseInfo,
					Object object) {
				// A reply can arrive with success false, and the handle methods then show its
				// message.
				final BaseData result = (BaseData) object;
				switch (event) {
				case EVENT_EMAIL:
					handlEmialModifyEvent(result);
					break;
				case EVENT_SEX:
					handlSexModifyEvent(result);
					break;
				case EVENT_NIKE:
					handlNikeModifyEvent(result);
					break;
				case EVENT_PHOTO:
					handleModifyingHeadEvent(result);
					break;
				default:
					break;
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network or server failures pass null, and each handle method turns null into its
				// generic failure toast.
				switch (event) {
				case EVENT_EMAIL:
					handlEmialModifyEvent(null);
					break;
				case EVENT_SEX:
					handlSexModifyEvent(null);
					break;	
				case EVENT_NIKE:
					handlNikeModifyEvent(null);
					break;
				case EVENT_PHOTO:
					handleModifyingHeadEvent(null);
					break;
				default:
					break;
				}
				
			}
		});
	}
	
	/*性别选择区域开始*/
	private void initDialog() {
		// 性别选择器
		mSexPicker = new SexPicker(EditUserInfoActivity.this);
		// Every Sex constant is offered, in declaration order.
		List<Sex> sexList = new ArrayList<Sex>();
		for (Sex sex : Sex.values()) {
			sexList.add(sex);
		}
		mSexPicker.setPickerList(sexList);
	}

	/*初始化界面*/
	private void fillData() {
		// An empty stored nickname, email or phone leaves the layout's default text in place.
		String nickName = UserMannager.getNikeName(EditUserInfoActivity.this);
		if (!TextUtils.isEmpty(nickName)) {
			mShowNike.setText(nickName);
		}
		// Any code that matches neither Female nor Male shows the unknown label.
		int secCode = UserMannager.getSex(EditUserInfoActivity.this);
		if(secCode ==(Sex.Female.getCode())){
			mShowSex.setText(getString(R.string.female));
		}else if(secCode == Sex.Male.getCode()){
			mShowSex.setText(getString(R.string.male));
		}else{
			mShowSex.setText(getString(R.string.unKown));
		}
		String userEmail = UserMannager.getEmail(EditUserInfoActivity.this);
		if (!TextUtils.isEmpty(userEmail)) {
			mShowEmial.setText(userEmail);
		}
		String userNumber = UserMannager.getPhone(EditUserInfoActivity.this);
		if (!TextUtils.isEmpty(userNumber)) {
			mShowNumber.setText(userNumber);
		}
		String userLogoPath = UserMannager.getLogoPath(this);	
		loadUserImg(userLogoPath);
	}
	
	/**
	 * 设置用户头像
	 * @param userLogoPath
	 */
	private void loadUserImg(String userLogoPath){
		// On load, the avatar image replaces the text placeholder; if the load fails, the image is
		// hidden and the placeholder text is shown.
		GlideUtils.displayUserIco(EditUserInfoActivity.this, userLogoPath, mUserLogoImage,new SimpleTarget <GlideDrawable>() {
			@Override
			public void onResourceReady(GlideDrawable arg0, GlideAnimation<? super GlideDrawable> arg1) {
				mUserLogoImage.setImageDrawable(arg0);
				mUserLogoImage.setVisibility(View.VISIBLE);
				mUserLogoTv.setVisibility(View.GONE);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				mUserLogoImage.setVisibility(View.GONE);
				mUserLogoTv.setVisibility(View.VISIBLE);
			}
			
		});
	}

	/** 拍摄照片 */
	private void takePhoto() {
		// Without external storage a toast is shown and nothing is launched.
		if (!StorageUtils.hasExternalStorage()) {
			showToast(getString(R.string.tip_no_sdcard));
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Only when some app can handle the capture intent; otherwise nothing happens and no temp
		// path is made. The camera writes its full image to the EXTRA_OUTPUT file.
		if (IntentChecker.isAvailable(this, intent)) {
			mTempPhotoPath = FileUtils.generateRandomFile(FilePathManager.getTempPathOfImg(this),".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempPhotoPath)));
			startActivityForResult(intent, REQUEST_CAMERA);
		}
	}

	/** 从本地图库选择图片 */

	private void selectPhoto() {
		if (!StorageUtils.hasExternalStorage()) {
			showToast(getString(R.string.tip_no_sdcard));
			return;
		}
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
	    // Asks the selector for a single photo and passes crop settings of 300 by 300.
	    intent.putExtra("single",true);
	    //设置裁剪功能
	    intent.putExtra("crop", true);
	    intent.putExtra("outputX", 300);
	    intent.putExtra("outputY", 300);
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	/*修改性别*/
	private void modifySex(Sex sex) {
		// A Sex value other than Male or Female keeps the current label but is still submitted.
		// mUserSex keeps its code for saving on success.
		if (null != sex) {
			if (sex == Sex.Male) {
				mShowSex.setText(getString(R.string.male));
			} else if (sex == Sex.Female) {
				mShowSex.setText(getString(R.string.female));
			}
			mUserSexArrowImage.setVisibility(View.GONE);
			mUserSexProgress.setVisibility(View.VISIBLE);
			HttpCustomParam.ParamHomePage.ModifyPersonalInfoParams params = HttpCustomParam.ParamHomePage.getModifyPersonalInfoParam(UserMannager.getUserId(EditUserInfoActivity.this));
			params.setSex(sex);
			mUserSex = sex.getCode();
			updatePersonalInfo(params, EVENT_SEX);
		}
	}

	@Override
	public void finish() {
		// Every exit, by back image or otherwise, reports RESULT_OK to the caller, whether or not
		// anything changed.
		setResult(RESULT_OK);
		super.finish();
	}

	/*修改邮箱*/
	private void updateEmial() {
		Intent intent = new Intent(this, InputEditInfoActivity.class);
		String userEmail = UserMannager.getEmail(EditUserInfoActivity.this);
		// With a stored email, the input screen gets type "eamil" and the current value; with
		// null, it starts with neither extra.
		if (userEmail != null) {
			intent.putExtra("input_editType","eamil");
			intent.putExtra("input_editInfo", userEmail);
		}
		startActivityForResult(intent, RECODE_EMIAL);
	}

	/*修改电话号码*/
	private void updateNumber() {
		showToast(getString(R.string.number_not_edit));
	}

	
	private class UserOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ids not listed here are ignored.
			int id = v.getId();
			if(id == R.id.back_image){
				finish();	 
			}else if (id == R.id.my_logo_layout) {
				updateHead();
			} else if (id == R.id.nike_layout) {
				startNikeActivity();
			} else if (id == R.id.sex_layout) {
				checkSex();
			} else if (id == R.id.number_layout) {
				updateNumber();
			} else if (id == R.id.emil_text_layout) {
				updateEmial();
			}
		}
	}

	/*修改性别*/
	private void checkSex() {
		// Both popups are shown centred, anchored to the back image's window.
		mSexPicker.showAtLocation(mBackImage, Gravity.CENTER, 0, 0);
	}

	/*修改昵称*/
	private void startNikeActivity() {
		Intent intent = new Intent(this, InputEditInfoActivity.class);
		String userNick = UserMannager.getNikeName(EditUserInfoActivity.this);
		if (userNick != null) {
			intent.putExtra("input_editType","name");
			intent.putExtra("input_editInfo", userNick);
		}
		startActivityForResult(intent, RECODE_NIKE);
	}

	/*修改头像*/
	private void updateHead() {
		mImagePicker.showAtLocation(mBackImage, Gravity.CENTER, 0, 0);
	}


	/**
	 * 处理修改邮箱结果
	 * @param result BaseData
	 */
	private void handlEmialModifyEvent(BaseData result){
		// The spinner and arrow are restored first, whatever the outcome. Success saves mEmail
		// under "user"/"userEmail". A reply with success false shows the server message, and a
		// null result shows the generic failure text.
		mUserEmailArrowImage.setVisibility(View.VISIBLE);
		mUserEmailProgress.setVisibility(View.GONE);
		if(null != result && result.success){
			PreferenceUtils.putString(EditUserInfoActivity.this,"user","userEmail",mEmail);
			showToast(getString(R.string.modify_success));
		}else{
			showToast( null != result && !result.success?result.message:getString(R.string.modify_file));
		}
	} 
	  
	/**
	 * 处理修改性别结果
	 * @param result BaseData
	 */
	private void handlSexModifyEvent(BaseData result){
		// Same pattern as the email handler; on success the int code in mUserSex is saved under
		// "userSex".
		mUserSexProgress.setVisibility(View.GONE);
		mUserSexArrowImage.setVisibility(View.VISIBLE);
		if(null != result && result.success){
			showToast(getString(R.string.modify_success));
			PreferenceUtils.putInt(EditUserInfoActivity.this,"user","userSex",mUserSex);
		}else{
			showToast(null != result && !result.success?result.message:getString(R.string.modify_file));
		}
	}	
	
	/**
	 * 处理修改昵称结果
	 * @param result BaseData
	 */
	private void handlNikeModifyEvent(BaseData result){
		// Same pattern; on success mUserNike is saved under "nikeName".
		mUserNikeProgress.setVisibility(View.GONE);
		mUserNikeArrowImage.setVisibility(View.VISIBLE);
		if(null != result && result.success){
			PreferenceUtils.putString(EditUserInfoActivity.this,"user","nikeName",mUserNike);
			showToast(getString(R.string.modify_success));
		}else{
			showToast(null != result && !result.success?result.message:getString(R.string.modify_file));
		}
	}	
	/**
	 * 处理修改头像结果
	 * @param result BaseData
	 */
	private void handleModifyingHeadEvent(BaseData result){
		// On success with a path of "a.jpg", the avatar reloads from "files/user/a.jpg" and
		// "/files/user/a.jpg" (with a leading slash) is saved as logoPath. If mLogoPath is empty,
		// the success toast still shows but nothing reloads or is saved.
		mUserLogoProgress.setVisibility(View.GONE);
		mUserLogoArrowImage.setVisibility(View.VISIBLE);
		if(null != result && result.success){
			if(!StringUtils.isNullOrEmpty(mLogoPath)){
				String userLogoUrl = "files/user/"+mLogoPath;
				loadUserImg(userLogoUrl);
				String path ="/files/user/"+mLogoPath;
				PreferenceUtils.putString(EditUserInfoActivity.this,"user","logoPath",path);
			}
			showToast(getString(R.string.uploading_head_success));
		}else{
			showToast( null != result && !result.success?result.message:getString(R.string.uploading_head_fail));
		}
	}
	
	/**
	 * 按事件更新UI的Handler
	 */
	private static class CustomHandler extends Handler{
		/**
		 * A weak reference, so pending messages do not keep a finished activity in memory.
		 */
		private WeakReference<EditUserInfoActivity> mActivityRef;
		
		public CustomHandler(EditUserInfoActivity task) {
			this.mActivityRef = new WeakReference<EditUserInfoActivity>(task);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has been collected are dropped.
			EditUserInfoActivity task = this.mActivityRef.get();
			if(null == task){
				return;
			}
			
			// msg.what is compared to the EVENT_* ids, and msg.obj must be a BaseData or null,
			// since it is cast before the handle call.
			if(msg.what == task.EVENT_NIKE){
				task.handlNikeModifyEvent((BaseData)msg.obj);
			}else if(msg.what == task.EVENT_SEX){
				task.handlSexModifyEvent((BaseData)msg.obj);
			}else if(msg.what == task.EVENT_EMAIL){
				task.handlEmialModifyEvent((BaseData)msg.obj);
			}else if(msg.what == task.EVENT_PHOTO){
				task.handleModifyingHeadEvent((BaseData)msg.obj);
			}
		}
	}
}
