/*
 * Collects feedback text and submits it together with the user's email and phone. Profile data
 * comes from the userDetail intent extra or, when that is absent, from a profile request started
 * in initData, whose result is stored in mUserDetail. Pressing send checks the network and the
 * text, then shows a modal dialog and calls submitSuggestion, which needs mUserDetail to build the
 * request. handleReportEvent closes the dialog and either shows the error or finishes the screen.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.common.dialog.RemindDialog;
import com.taltetec.smartcity.jn.homepage.bean.PersonalInfomation;
import com.taltetec.smartcity.jn.homepage.bean.PersonalInfomation.PersonalInfomationData;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 意见反馈activity
 *
 */
public class FeedbackActivity extends CustomActivity {

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.send_tv)
	private TextView mSendTv;

	/**
	 * Intent key under which a caller can pass a serialized User; supplying it skips the profile
	 * request entirely.
	 */
	public static final String KEY_USER_DETAIL = "userDetail";

	@ViewInject(R.id.report_edit)
	private EditText mEditInfo;

	private User mUserDetail;

	/**
	 * Snapshot of the edit text taken in submitInfo and read later by submitSuggestion when it
	 * builds the request.
	 */
	private String mReportMessage;

	/**
	 * Progress dialog for submission; every path after submitInfo shows it also dismisses it,
	 * either in submitSuggestion's early return or in handleReportEvent.
	 */
	private RemindDialog mDialog;

	@Override
	protected int loadLayout() {
		return R.layout.homepager_activity_feedback;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(FeedbackActivity.this);
		mDialog = new RemindDialog(FeedbackActivity.this);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener clickListener = new UserOnclickListener();
		mSendTv.setOnClickListener(clickListener);
		mBackImage.setOnClickListener(clickListener);
	}

	@Override
	protected void initData() {
		// A missing extra yields null, which starts the profile query so email and phone can still
		// be filled in later.
		mUserDetail = (User) this.getIntent().getSerializableExtra(KEY_USER_DETAIL);
		if (mUserDetail == null) {
			queryPersonalInfo();
		}
	}

	@Override
	protected void destroyTasks() {
	}

	/**
	 * 查询个人信息
	 */
	private void queryPersonalInfo() {
		String userId = UserMannager.getUserId(FeedbackActivity.this);
		RequestParams requestParams = HttpCustomParam.ParamHomePage.getPersonalInfoParam(userId);
		new HttpRequestUtil<PersonalInfomationData>().HttpRequest(requestParams, new CustomRequestListener<PersonalInfomationData>() {

			@Override
			public void onSuccess(ResponseInfo<PersonalInfomationData> responseInfo, Object tag) {
				PersonalInfomationData bean = (PersonalInfomationData) tag;
				handlePersonInfoEvent(bean);
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				PersonalInfomation.PersonalInfomationData data = null;
				handlePersonInfoEvent(data);
			}
		});
	}

	/**
	 * 意见反馈 方法
	 */
	public void submitInfo() {
		mReportMessage = mEditInfo.getText().toString();

		// Network is checked before content, so with no connection the disconnected message
		// appears even when the text is empty.
		if (!NetUitls.hasNetwork(getApplicationContext())) {
			showToast(getString(R.string.network_is_disconnected));
		} else if (StringUtils.isNullOrEmpty(mReportMessage)) {
			showToast(getString(R.string.feedback_message_null));
		} else {
			mDialog.show();
			// Tapping outside the dialog cannot dismiss it while the request is pending.
			mDialog.setCanceledOnTouchOutside(false);
			submitSuggestion();
		}
	}

	private void submitSuggestion() {
		// Email and phone are read from mUserDetail, which is set either from the intent extra or
		// from a successful profile query. Until then nothing is sent.
		if (mUserDetail == null) {
			// Closes the dialog opened by submitInfo, because no request callback will run on this
			// path to close it.
			mDialog.dismiss();
			showToast(getString(R.string.person_info_file));
			return;
		}
		RequestParams entity = HttpCustomParam.ParamHomePage.getAddSuggestionParam(mReportMessage, mUserDetail.email, mUserDetail.phone,
				UserMannager.getUserId(FeedbackActivity.this));
		// Both callbacks end in handleReportEvent; a transport failure arrives there as null.
		new HttpRequestUtil<BaseData>().HttpRequest(entity, new CustomRequestListener<BaseData>() {
			@Override
			public void onFailure(HttpException err, String msg) {
				handleReportEvent(null);
			}

			@Override
			public void onSuccess(ResponseInfo<BaseData> arg0, Object tag) {
				handleReportEvent((BaseData) tag);
			}
		});
	}

	private class UserOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back_image) {
				// Hides the keyboard attached to the edit field before the screen closes.
				SoftKeyboardUtils.hideSystemKeyBoard(FeedbackActivity.this, mEditInfo);
				FeedbackActivity.this.finish();
			} else if (id == R.id.send_tv) {
				submitInfo();
			}
		}

	}

	/**
	 * Keeps the user only when every level down to data.user is present; otherwise mUserDetail
	 * keeps its previous value. An explicit failure (success false) toasts the server message,
	 * while null or a success missing data or user toasts the generic profile error.
	 */
	private void handlePersonInfoEvent(PersonalInfomationData bean) {
		if (bean == null || !bean.success || bean.data == null || bean.data.user == null) {
			showToast(bean == null || bean.success ? getString(R.string.person_info_file) : bean.message);
		} else {
			mUserDetail = bean.data.user;
		}
	}

	private void handleReportEvent(BaseData bean) {
		// Dismissed first, so the dialog closes on both the failure and the success outcome.
		mDialog.dismiss();
		if (bean == null || !bean.success) {
			showToast(bean == null ? getString(R.string.feedback_message_file) : bean.message);
		} else {
			// Success closes the screen first; the confirmation toast is still shown after that.
			finish();
			showToast(getString(R.string.feedback_message_success));
		}
	}

}
