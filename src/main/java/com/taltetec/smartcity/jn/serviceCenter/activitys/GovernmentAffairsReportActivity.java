/*
 * Collects a government-affairs complaint: the user picks a complaint type and, optionally, a
 * location on two screens started for a result, then types a subject and content and submits.
 * onActivityResult stores the picks in mType and mLocationInfo, and submitComplaint reads them
 * later. submitComplaint checks the inputs in a fixed order, shows a dialog that cannot be
 * cancelled, and sends a GET request. Both the success and the failure callback lead into
 * handleReportEvent. That method dismisses the dialog and then either shows an error toast or
 * closes the screen after a delay.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LocationActivity;
import com.taltetec.smartcity.jn.common.bean.LocationInfo;
import com.taltetec.smartcity.jn.common.dialog.RemindDialog;
import com.taltetec.smartcity.jn.homepage.activitys.GovernmentReportActivity;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.serviceCenter.bean.Complaint;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;

import java.util.Timer;
import java.util.TimerTask;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class GovernmentAffairsReportActivity extends CustomActivity {

	/**
	 * Intent extra key read in initData. When it is true, a successful report only finishes this
	 * screen instead of first opening GovernmentReportActivity.
	 */
	public static final String IS_PUSH = "isPushHome";
	private final int EVENT_POST_REPORT = 2 ;  
	/**
	 * Request code for LocationActivity. It must differ from REQUEST_ITEM (1) so onActivityResult
	 * can tell which screen returned.
	 */
	private final int REQUEST_LOCATION= 3;  

	/**
	 * Extra key under which the returned intent carries the selected complaint type.
	 */
	public static final String KEY_RESULT_DATA = "key_type";

	private static final int REQUEST_ITEM = 1;

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	
	@ViewInject(R.id.title_edit)
	private EditText mInfoTitle;

	@ViewInject(R.id.content_edit)
	private EditText mInfoContent;

	@ViewInject(R.id.send_tv)
	private TextView mSendTv;

	@ViewInject(R.id.show_type)
	private RelativeLayout mShowTypeLayout;

	@ViewInject(R.id.type_name)
	private TextView mTypeName;
	
	@ViewInject(R.id.show_location)
	private RelativeLayout mLocationLayout;
	
	@ViewInject(R.id.location)
	private TextView mLocation;

	/**
	 * Null until a type screen returns one. While it is null or its name is empty, submitComplaint
	 * refuses to send.
	 */
	private Complaint.ComplaintType mType;

	private Boolean mIsPushHome;

	private RemindDialog mDialog;

	private String mContentInput;
	private String mSubjectInput;
	/**
	 * Stays null if no location was ever picked. The request then carries a null location name.
	 */
	private LocationInfo mLocationInfo;

	/**
	 * Delay in milliseconds between the success toast and closing the screen: 2000 is two seconds.
	 */
	private final int DEALY_FINISH = 2000;

	@Override
	protected int loadLayout() {
		return R.layout.service_activity_government_affairsrepor;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		// Created once here, shown for the whole request and dismissed in handleReportEvent.
		mDialog = new RemindDialog(this);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener mUserOnclickListener = new UserOnclickListener();
		mBackImage.setOnClickListener(mUserOnclickListener);
		mSendTv.setOnClickListener(mUserOnclickListener);
		mShowTypeLayout.setOnClickListener(mUserOnclickListener);
		mLocationLayout.setOnClickListener(mUserOnclickListener);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Defaults to false when the extra is absent.
		mIsPushHome = intent.getBooleanExtra(IS_PUSH, false);
	}

	@Override
	protected void destroyTasks() {

	}

	// 应用内界面跳转 结果回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other resultCode, such as the user backing out, are ignored, so earlier
		// picks are kept.
		if (resultCode == RESULT_OK && requestCode == REQUEST_ITEM) {
			mType = (Complaint.ComplaintType) data.getSerializableExtra(KEY_RESULT_DATA);
			mTypeName.setText(mType.getName());
		}else if (resultCode == RESULT_OK && requestCode == REQUEST_LOCATION) {
			// Each returned location replaces the previous one with a new LocationInfo built from
			// the four extras.
			mLocationInfo=new LocationInfo();
			mLocationInfo.locationName=data.getStringExtra("locationName");
			mLocationInfo.locationAddress=data.getStringExtra("locationAddr");
			mLocationInfo.longitude=data.getStringExtra("longitude");
			mLocationInfo.latitude=data.getStringExtra("latitude");
			mLocation.setText(mLocationInfo.locationName);
		}
	}
	
	private class UserOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.show_type:
				startTypeActivity();
				break;
			case R.id.back_image:
				// Hides the keyboard using the clicked view's window token before leaving.
				SoftKeyboardUtils.hideSystemKeyBoard(GovernmentAffairsReportActivity.this,
						v.getApplicationWindowToken());
				finish();
				break;
			case R.id.send_tv:
				submitComplaint();
				break;
			case R.id.show_location:
				checkLocation();
				break;
			default:
				break;
			}
		}
	}

	// 发表投诉
	private void submitComplaint() {
		mSubjectInput = mInfoTitle.getText().toString();
		mContentInput = mInfoContent.getText().toString();

		// Only the first failing check is reported. For example, an empty subject together with
		// 600 characters of content shows only the missing-subject message, and the network check
		// runs before the length checks.
		if (mType == null || StringUtils.isNullOrEmpty(mType.getName())) {
			ToastUtils.showToast(this, R.string.government_info_null);
		} else if (StringUtils.isNullOrEmpty(mSubjectInput)) {
			ToastUtils.showToast(this, R.string.government_subject_null);
		} else if (StringUtils.isNullOrEmpty(mContentInput)) {
			ToastUtils.showToast(this, R.string.government_info_null);
		} else if (!NetUitls.hasNetwork(getApplicationContext())) {
			ToastUtils.showToast(this, R.string.network_is_disconnected);
		} else if (mSubjectInput.length() > 36) {
			ToastUtils.showToast(this, R.string.government_subject_to_long);
		} else if (mContentInput.length() > 500) {
			ToastUtils.showToast(this, R.string.government_content_to_long);
		} else {
			mDialog.show();
			// Keeps the dialog from being dismissed by a tap outside while the request is in
			// flight.
			mDialog.setCanceledOnTouchOutside(false);
			new HttpRequestUtil<BaseData>().HttpRequest(HttpCustomRequest.HttpMethod.GET,
					HttpCustomParam.ParamService.addComplaint(mSubjectInput, mContentInput,
							mType, UserMannager.getUserId(this),mLocationInfo == null ? null :mLocationInfo.locationName), new CustomRequestListener<BaseData>() {

						@Override
						public void onSuccess(ResponseInfo<BaseData> responseInfo, Object result) {
							handleReportEvent((BaseData) result);
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Null tells handleReportEvent to show the generic failure string
							// instead of a server message.
							handleReportEvent(null);
						}
					});
		}
	}
	
	//查看我的位置
	private void checkLocation() {
		Intent intent = new Intent(this, LocationActivity.class);
		startActivityForResult(intent, REQUEST_LOCATION);
	}

	public void startTypeActivity() {
		Intent intent = new Intent(this, ReportTypeListActivity.class);
		startActivityForResult(intent, REQUEST_ITEM);
	}

	private void handleReportEvent(BaseData data) {

		mDialog.dismiss();
		if (data != null && data.success) {
			ToastUtils.showToast(this, R.string.government_message_success);

			// One-shot timer: the task cancels its own timer when it runs after DEALY_FINISH. It
			// sets RESULT_OK and finishes, and when mIsPushHome is false it opens
			// GovernmentReportActivity first.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					if (!mIsPushHome) {
						Intent intent = new Intent(
								GovernmentAffairsReportActivity.this,
								GovernmentReportActivity.class);
						startActivity(intent);
						finish();
					}
					setResult(RESULT_OK);
					finish();
				}
			}, DEALY_FINISH);
		} else {
			// When the server answered but success is false, the server's own message is shown.
			ToastUtils.showToast(this, data == null ? getString(R.string.feedback_message_file) : data.message);
		}
	}
}
