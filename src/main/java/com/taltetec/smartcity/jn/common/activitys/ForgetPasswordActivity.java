/*
 * Resets a password by phone number. Tapping send requests an SMS code, remembers the number and
 * the code the server returns, and starts a countdown on the send button through mHandler. Tapping
 * confirm checks the inputs against that number and code, then posts the reset while a
 * RemindDialog stays up until the answer arrives. Each request is kept in mHttpRequestList, so
 * destroyTasks can cancel the requests along with any pending countdown tick.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.VerificationCodeData;
import com.taltetec.smartcity.jn.common.dialog.RemindDialog;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 类描述
 * 忘记密码：手机号 + 短信验证码 + 新密码
 */
public class ForgetPasswordActivity extends CustomActivity {
	/**
	 * Seconds the send button stays disabled after a code request.
	 */
	private final int DEFAULT_INTERVAL = 60;						// 获取验证码的间隔，默认为60s
	/**
	 * Created in initData; destroyTasks cancels every request in it.
	 */
	private ArrayList<HttpRequestUtil<?>> mHttpRequestList;			// 用于保存网络请求任务

	@ViewInject(R.id.user_name)
	private EditText mUserName;										// 手机号
	@ViewInject(R.id.user_pass)
	private EditText mUserPass;										// 新密码
	@ViewInject(R.id.user_code)
	private EditText mUserCode;										// 验证码
	@ViewInject(R.id.send_code)
	private TextView mSendCode;										// 发送验证码
	@ViewInject(R.id.btn_confirm)
	private Button mConfimBtn;										// 确认重置
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;									// 返回

	private Handler mHandler;
	/**
	 * Lowered once per tick of mCountDown; reaching 0 re-enables the send button.
	 */
	private int mRestInterval;										// 倒计时剩余秒数
	/**
	 * Set only from a successful answer that carries a numeric code, and emptied on any failure,
	 * in which case resetPassword refuses every entry.
	 */
	private String mResultCode = "";								// 服务端返回的验证码
	/**
	 * resetPassword requires the entered phone to equal this one, so changing the number after
	 * requesting a code fails the check.
	 */
	private String mPhoneNumber;									// 验证码发往的手机号
	private RemindDialog mDialog;

	/**
	 * Each run lowers the count and shows the seconds left, then posts itself again one second
	 * later; when the count hits 0 it restores the button text instead.
	 */
	private final Runnable mCountDown = new Runnable() {
		@Override
		public void run() {
			mRestInterval--;
			if (mRestInterval == 0) {
				mSendCode.setEnabled(true);
				mSendCode.setText(getString(R.string.get_validation_code_text));
			} else {
				mSendCode.setText(getString(R.string.get_validation_code_again, mRestInterval));
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected int loadLayout() {
		return R.layout.activity_forget_password;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mDialog = new RemindDialog(this);
	}

	@Override
	protected void initViewsListener() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.send_code) {
					getValidationCode();
				} else if (v.getId() == R.id.btn_confirm) {
					resetPassword();
				} else if (v.getId() == R.id.back_image) {
					finish();
				}
			}
		};
		mSendCode.setOnClickListener(listener);
		mConfimBtn.setOnClickListener(listener);
		mBackImage.setOnClickListener(listener);
	}

	@Override
	protected void initData() {
		mHandler = new Handler();
		mHttpRequestList = new ArrayList<HttpRequestUtil<?>>();
	}

	@Override
	protected void destroyTasks() {
		// Stops the countdown from touching views after the activity is gone.
		mHandler.removeCallbacks(mCountDown);
		for (HttpRequestUtil<?> request : mHttpRequestList) {
			request.HttpCancle();
		}
	}

	/**
	 * 获取验证码：手机号非空、有网络、号码格式正确时才发送，并开始60s倒计时
	 */
	private void getValidationCode() {
		SoftKeyboardUtils.hideSystemKeyBoard(this, mConfimBtn);
		String phone = mUserName.getText().toString();
		// Checks run in order: empty phone, then no network, then a malformed number. Only the
		// first one that fails is shown.
		if (StringUtils.isNullOrEmpty(phone)) {
			showToast(getString(R.string.number_login_username));
		} else if (!NetUitls.hasNetwork(getApplicationContext())) {
			showToast(getString(R.string.network_is_disconnected));
		} else if (!StringUtils.isMobileNumber(phone)) {
			showToast(getString(R.string.login_phonenumber_wrong));
		} else {
			HttpRequestUtil<VerificationCodeData> request = new HttpRequestUtil<VerificationCodeData>();
			request.HttpRequest(HttpCustomRequest.HttpMethod.GET, HttpCustomParam.ParamCommon.getVerificationCodeParam(phone),
					new CustomRequestListener<VerificationCodeData>() {
						@Override
						public void onSuccess(ResponseInfo<VerificationCodeData> responseInfo, Object state) {
							// The parsed response is read from state, not from responseInfo.
							VerificationCodeData data = (VerificationCodeData) state;
							if (data != null && data.success) {
								// A non-numeric code is stored as empty, so confirm rejects any
								// entry until a new code is fetched.
								mResultCode = StringUtils.isNumeric(data.data) ? data.data : "";
							} else {
								showToast(data == null ? getString(R.string.getvalidationcode_error) : data.message);
								mResultCode = "";
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showToast(getString(R.string.getvalidationcode_error));
							mResultCode = "";
						}
					});
			mHttpRequestList.add(request);
			// These run as soon as the request is sent, without waiting for its answer.
			mPhoneNumber = phone;
			mSendCode.setEnabled(false);
			// 60 + 1 = 61, and the immediate run lowers it to 60, so the button first shows 60 and
			// is re-enabled after 60 more one-second ticks.
			mRestInterval = DEFAULT_INTERVAL + 1;
			mCountDown.run();
		}
	}

	/**
	 * 重置密码：各项非空、密码6-12位、验证码与服务端一致后提交
	 */
	private void resetPassword() {
		String phone = mUserName.getText().toString();
		String password = mUserPass.getText().toString();
		String code = mUserCode.getText().toString();
		if (!NetUitls.hasNetwork(getApplicationContext())) {
			showToast(getString(R.string.network_is_disconnected));
		} else if (StringUtils.isNullOrEmpty(phone) || StringUtils.isNullOrEmpty(password) || StringUtils.isNullOrEmpty(code)) {
			showToast(getString(R.string.login_info_null));
		} else if (password.length() < 6 || password.length() > 12) {
			showToast(getString(R.string.password_is_long));
		} else if (StringUtils.isNullOrEmpty(mResultCode) || !mResultCode.equals(code) || !phone.equals(mPhoneNumber)) {
			showToast(getString(R.string.request_code_error));
		} else {
			mDialog.show();
			// The dialog cannot be dismissed by touching outside it, so it stays up until
			// handleResetEvent dismisses it.
			mDialog.setCanceledOnTouchOutside(false);
			HttpRequestUtil<BaseData> request = new HttpRequestUtil<BaseData>();
			request.HttpRequest(HttpCustomParam.ParamCommon.getResetPasswordParam(phone, password), new CustomRequestListener<BaseData>() {
				@Override
				public void onSuccess(ResponseInfo<BaseData> responseInfo, Object state) {
					handleResetEvent((BaseData) state);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure is handled like a failed answer and shows the generic
					// failure message.
					handleResetEvent(null);
				}
			});
			mHttpRequestList.add(request);
		}
	}

	/**
	 * Dismisses the dialog in every case. On success it closes the screen; otherwise it shows the
	 * server's message when one is present, else the generic failure text.
	 */
	private void handleResetEvent(BaseData data) {
		mDialog.dismiss();
		if (data != null && data.success) {
			showToast(getString(R.string.reset_password_success));
			finish();
		} else {
			showToast(data != null && !StringUtils.isNullOrEmpty(data.message) ? data.message : getString(R.string.reset_password_failed));
		}
	}
}
