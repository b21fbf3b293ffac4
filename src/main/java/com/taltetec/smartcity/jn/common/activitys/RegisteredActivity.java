/*
 * Drives phone-number registration. The send-code label checks the number, requests a code and
 * starts a 60-second countdown. The confirm button checks the form against the stored reply before
 * it submits. Network replies come back through listener callbacks into handleValidationCodeEvent
 * and handleRegisterEvent, which share mResultCode and mPhoneNumber with register. The countdown
 * runs on a worker thread that posts each remaining second to CustomHandler, which updates the
 * label on the main thread. Each request is added to mHttpRequestList so destroyTasks can cancel
 * it, and destroyTasks also stops the countdown and drops queued ticks.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.User;
import com.taltetec.smartcity.jn.common.bean.VerificationCodeData;
import com.taltetec.smartcity.jn.common.dialog.RemindDialog;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 类描述
 * 注册页
 */
public class RegisteredActivity extends CustomActivity {
	private String TAG = RegisteredActivity.class.getName();		// 用于标示日志输出
	/**
	 * Message what value for countdown ticks; arg1 of each such message carries the seconds still
	 * left.
	 */
	private final int EVENT_COUNT_DOWN = 0x01;						// 计时事件
	/**
	 * Start value of the countdown loop and the first number shown, so 60 gives labels 60, 59 and
	 * so on down to 1, then the plain text.
	 */
	private final int DEFAULT_INTERVAL = 60;						// 用于获取验证码，默认为60s
	/**
	 * Only ever added to in the shown code, so destroyTasks walks every request sent during the
	 * page's life, finished or not.
	 */
	private ArrayList<HttpRequestUtil<?>> mHttpRequestList;			// 用于保存网络请求任务
	
	
	@ViewInject(R.id.user_name)
	private EditText mUserName;										// 用户名
	@ViewInject(R.id.user_pass)
	private EditText mUserPass;										// 用户密码
	@ViewInject(R.id.user_code)
	private EditText mUserCode;										// 验证码
	@ViewInject(R.id.show_pass)
	private ImageView mShowPass;									// 密码明文展示
	@ViewInject(R.id.clear_pass)
	private ImageView mClearPass;									// 清除密码
	@ViewInject(R.id.btn_confirm)
	private Button mConfimBtn;										// 确认注册
	@ViewInject(R.id.login)
	private TextView mLogin;										// 登录页
	@ViewInject(R.id.send_code)
	private TextView mSendCode;										// 发送验证码
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;									// 返回
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;						// 加载提示
	
	private CustomHandler mHandler;									// 用户消息处理
	/**
	 * Starts empty and is reset to empty on any failed code reply; register has already required a
	 * non-empty typed code, so an empty value here makes every submit fail the code check.
	 */
	private String mResultCode = "";								// 服务端返回的验证码
	/**
	 * Set from the name field on each send-code click, even when the later checks reject it;
	 * register requires the name at submit time to equal it.
	 */
	private String mPhoneNumber;									// 用于保存用户的手机号
	/**
	 * Only the latest countdown thread is kept, and only that one is interrupted on teardown.
	 */
	private Thread mCountDownThread;								// 倒计时线程
	private RemindDialog mDialog;									// 系统提示对话框
	
	@Override
	protected int loadLayout() {
		return R.layout.activity_registered;
	}

	@Override
	protected void initViews() {
		// Must run before the next line, which uses an injected field.
		ViewInjectUtils.inject(this);
		mRequestStateView.setContentViewId(R.id.login_layout);
		mDialog = new RemindDialog(this);
	}

	@Override
	protected void initViewsListener() {
		// One listener serves all six clickable views and picks the action by view id.
		ClickListener listener = new ClickListener();
		mShowPass.setOnClickListener(listener);
		mClearPass.setOnClickListener(listener);
		mConfimBtn.setOnClickListener(listener);
		mLogin.setOnClickListener(listener);
		mSendCode.setOnClickListener(listener);
		mBackImage.setOnClickListener(listener);
		mUserPass.addTextChangedListener(new CustomTextWatcher());
	}

	@Override
	protected void initData() {
		// Both objects are created here because countDown's thread posts to mHandler and
		// destroyTasks dereferences both.
		mHandler = new CustomHandler(this);
		mHttpRequestList = new ArrayList<HttpRequestUtil<?>>();
	}

	@Override
	protected void destroyTasks() {
		// 取消所有连接
		for (HttpRequestUtil<?> request : mHttpRequestList) {
			// Cancels each stored request so no reply callback runs against a closed page.
			request.HttpCancle();
		}
		// 停止倒计时
		if (mCountDownThread != null) {
			// Interrupting the thread while it sleeps makes it return, so no further ticks are
			// posted.
			mCountDownThread.interrupt();
		}
		// Ticks posted before the interrupt may still be queued; removing them stops
		// handleCountDown from touching the label after teardown.
		mHandler.removeMessages(EVENT_COUNT_DOWN);
	}
	
	/**
	 * 函数描述
	 * 用于获取验证码
	 * 	1、隐藏软键盘
	 * 	2、获取用户名，并判断是否为null
	 * 	3、检查网络
	 * 	4、判断用户名是否为手机号码
	 * 		a)查询验证码
	 * 	5、设置倒计时
	 */
	private void getValidationCode(){
		// step 1
		SoftKeyboardUtils.hideSystemKeyBoard(this, mConfimBtn);
		
		// step 2
		mPhoneNumber = mUserName.getText().toString();
		// mPhoneNumber is stored before this check, so the value used later by register is
		// whatever was typed at the last click.
		if(StringUtils.isNullOrEmpty(mPhoneNumber)){
			showToast(getString(R.string.number_login_username));
			return;
		}
		
		// step 3
		if(!NetUitls.hasNetwork(getApplicationContext())){
			showToast(getString(R.string.network_is_disconnected));
			return;
		}
		
		// step 4
		if(StringUtils.isMobileNumber(mPhoneNumber)){
			// The request runs asynchronously; the countdown below starts at once, not when the
			// reply arrives.
			queryValdationCode(mPhoneNumber);
		}else{
			showToast(getString(R.string.login_phonenumber_wrong));
			// Returning here skips the countdown, so the label stays enabled for a corrected
			// number.
			return;
		}
		
		// step 5
		countDown();
	}
	
	/**
	 * 函数描述
	 * 倒计时（大于60s，重复获取）
	 */
	private void countDown(){
		// Disabling the label blocks a second request during the countdown; handleCountDown
		// enables it again when a tick of 0 arrives.
		mSendCode.setEnabled(false);
		mSendCode.setText(getString(R.string.get_validation_code_again, DEFAULT_INTERVAL));
		
		mCountDownThread = new Thread(new Runnable() {
			@Override
			public void run() {				
				// Trace: from 60, each pass sleeps one second and pre-decrements, so the posted
				// values are 59, 58 and so on down to 0, and the loop ends after 0 is sent, about
				// 60 seconds in.
				int interval = DEFAULT_INTERVAL;
				while (interval != 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// On interrupt the thread returns without sending 0, so the label is not
						// re-enabled by this thread.
						return;
					}
					// Posting through the handler moves the label update onto the main thread.
					mHandler.obtainMessage(EVENT_COUNT_DOWN, --interval, 0).sendToTarget();
				}
			}
		});
		mCountDownThread.start();
	}

	/**
	 * 函数描述
	 * 用于获取验证码
	 * @param phoneNum	用户名
	 */
	private void queryValdationCode(String phoneNum){
		RequestParams params = HttpCustomParam.ParamCommon.getVerificationCodeParam(phoneNum);
		HttpRequestUtil<VerificationCodeData> request = new HttpRequestUtil<VerificationCodeData>() ;
		request.HttpRequest(HttpCustomRequest.HttpMethod.GET, params, new CustomRequestListener<VerificationCodeData>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LOG.i(TAG, arg1);
				// A failed request is passed on as null, which handleValidationCodeEvent shows as
				// the generic error and turns into an empty stored code.
				handleValidationCodeEvent(null);
			}

			@Override
			public void onSuccess(ResponseInfo<VerificationCodeData> arg0, Object arg1) {
				// The parsed body arrives as the second argument and is cast to the expected type
				// before use.
				VerificationCodeData data = (VerificationCodeData)arg1;
				LOG.i("Register", " data = " + data.success);
				handleValidationCodeEvent(data);
			}
		});
		// Kept so destroyTasks can cancel it if the page closes before the reply.
		mHttpRequestList.add(request);
	}
	
	/**
	 * 函数描述
	 * 用于处理倒计时事件
	 * @param restInterval	计时器传递的剩余时间
	 */
	private void handleCountDown(int restInterval){
		// 0 is the last tick, so the label gets back its normal text and is enabled; any other
		// value only refreshes the seconds shown.
		if(restInterval == 0){
			mSendCode.setEnabled(true);
			mSendCode.setText(getString(R.string.get_validation_code_text));
		}else{
			mSendCode.setText(getString(R.string.get_validation_code_again, restInterval));
		}
	}
	
	/**
	 * 函数描述
	 * 用于处理后台返回的注册请求
	 * 	1、判空
	 * 	2、设置成功以后，需要在登录状态保存的地方，存入数据
	 * 	3、退出该页面，进入首页
	 * 	4、判断错误信息，显示错误信息
	 * @param data	服务端返回的注册数据信息
	 */
	private void handleRegisterEvent(User.RegistrationUserData data){
		// The dialog opened by register is closed for every outcome, failures included.
		mDialog.dismiss();
		// step 1
		if(data == null || !data.success || data.data == null){
			// A reply with success false shows the server's message; a null reply, or one marked
			// success but with no payload, shows the generic failure text.
			showToast(data != null && !data.success ? data.message : getString(R.string.registered_failed));
			return;
		}
		
		// step 2
		PreferenceUtils.putString(this, "user", "userId", data.data.id);
		PreferenceUtils.putString(this, "user", "nikeName", data.data.nickName);
		PreferenceUtils.putString(this, "user", "logoPath", data.data.iconPic);
		PreferenceUtils.putInt(this, "user", "userSex", data.data.gender);
		PreferenceUtils.putString(this, "user", "phone", data.data.phone);
		PreferenceUtils.putString(this, "user", "userEmail", data.data.email);
		
		// step 3
		startMainActivity();
		// Finishing removes registration, so Back from the main page does not return here.
		finish();
	}
	
	/**
	 * 函数描述
	 * 进入app主页面
	 */
	private void startMainActivity(){
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 函数描述
	 * 用于处理返回的验证码信息
	 * 	1、判断是否正确，不对时，清空验证码信息
	 * 	2、请求不成功，进行提示
	 * @param data	验证码信息
	 */
	private void handleValidationCodeEvent(VerificationCodeData data){
		// step 1
		if(data != null && data.success){
			// Only a code that StringUtils.isNumeric accepts is kept; any other payload leaves the
			// stored code empty, so every later submit fails the code check.
			mResultCode = StringUtils.isNumeric(data.data) ? data.data : "";
		}else{
			// step 2
			showToast(data == null ? getString(R.string.getvalidationcode_error) : data.message);
			// The toast shows the generic error for a null reply and the server's message
			// otherwise.
			mResultCode = "";
		}
	}
	
	/**
	 * 函数描述
	 * 用于展示密码或者隐藏密码
	 * 	1、判断密码是处于明、密文的哪一种状态，然后改变状态
	 */
	private void showOrHidePassword(){
		// The icon's selected state records plain-text mode: selected means the password is
		// visible.
		if (mShowPass.isSelected()) {
			mShowPass.setSelected(false);
			mUserPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			mShowPass.setSelected(true);
			mUserPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Puts the cursor back at the end of the text after the display mode changes.
		mUserPass.setSelection(mUserPass.getText().length());
	}
	
	/**
	 * 函数描述
	 * 用于提交请求，进行注册
	 * 	1、判断网络
	 * 	2、判断用户名、密码、验证码是否为null
	 * 	3、判断密码长度，限制为6-12位
	 * 	4、判断验证码是否正确
	 * 	5、提交注册请求
	 */
	private void register(){	
		String name = mUserName.getText().toString();
		String password = mUserPass.getText().toString();
		String code = mUserCode.getText().toString();
		
		// step 1
		if(!NetUitls.hasNetwork(getApplicationContext())){
			showToast(getString(R.string.network_is_disconnected));
			return;
		}
		
		// step 2
		if(StringUtils.isNullOrEmpty(name) 
				|| StringUtils.isNullOrEmpty(password) 
				|| StringUtils.isNullOrEmpty(code)){
			showToast(getString(R.string.login_info_null));
			return;
		}
		
		// step 3
		if(password.length() < 6 || password.length() > 12){
			// Length must be 6 to 12 characters inclusive: 5 or 13 is rejected, while 6 and 12
			// pass.
			showToast(getString(R.string.password_is_long));
			return;
		}
		
		// step 4
		if(StringUtils.isEmail(mResultCode) || !mResultCode.equals(code) || !name.equals(mPhoneNumber)){
			// Besides the isEmail test, the typed code must equal the stored reply exactly, and
			// the name must be the number that requested it, so a code fetched for one number
			// cannot register another.
			showToast(getString(R.string.request_code_error));
			return;
		}
		
		// step 5
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(false);
		submitRegister(name, password);
	}
	
	/**
	 * 函数描述
	 * 用于提交账号和密码进行注册
	 * @param phone	用户名
	 * @param pwd	密码
	 */
	private void submitRegister(String phone, String pwd){
		RequestParams params = HttpCustomParam.ParamCommon.getRegistrationParam(phone, pwd);
		HttpRequestUtil<User.RegistrationUserData> request = new HttpRequestUtil<User.RegistrationUserData>();
		request.HttpRequest(params, new CustomRequestListener<User.RegistrationUserData>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed request is passed on as null and shown as the generic registration
				// failure.
				handleRegisterEvent(null);
			}
			
			@Override
			public void onSuccess(ResponseInfo<User.RegistrationUserData> arg0, Object arg1) {
				User.RegistrationUserData data = (User.RegistrationUserData)arg1;
				handleRegisterEvent(data);
			}
		});
		// Kept so destroyTasks can cancel it if the page closes before the reply.
		mHttpRequestList.add(request);
	}
	
	/**
	 * 函数描述
	 * 跳转到登录页面
	 */
	private void startLoginActivity(){
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Finishing closes registration so it is not left beneath the login page.
		finish();
	}
	
	/**
	 * 函数描述
	 * 清空用户密码
	 */
	private void clearPassword(){
		mUserPass.setText("");
		// Clearing also returns to hidden mode and unselects the eye icon, keeping the two in step
		// with showOrHidePassword.
		mShowPass.setSelected(false);
		mUserPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
	
	/**
	 * 
	 * 类描述	点击事件的监听类
	 */
	private class ClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.show_pass){
				showOrHidePassword();
			}else if(v.getId() == R.id.clear_pass){
				clearPassword();
			}else if(v.getId() == R.id.login){
				startLoginActivity();
			}else if(v.getId() == R.id.send_code){
				getValidationCode();
			}else if(v.getId() == R.id.btn_confirm){
				register();
			}else if(v.getId() == R.id.back_image){
				finish();
			}
		}
	}
	
	/**
	 * 
	 * 类描述	当密码EditText非空时，显示清空按钮，否则，不显示
	 */
	private class CustomTextWatcher implements TextWatcher {

		/**
		 * Only onTextChanged acts: the clear icon is visible while the password field has text and
		 * gone when it is empty.
		 */
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s.length() > 0){
				mClearPass.setVisibility(View.VISIBLE);
			}else{
				mClearPass.setVisibility(View.GONE);
			}
		}

		public void afterTextChanged(Editable s) {}
		
	}
	
	/**
	 * 
	 * 类描述	用于处理各种事件
	 */
	private static class CustomHandler extends Handler {
		/**
		 * A static class holds no implicit reference to the activity; through the weak reference,
		 * queued ticks do not keep a closed page alive and are dropped once it has been collected.
		 */
		private WeakReference<RegisteredActivity> mActivityRef;

		public CustomHandler(RegisteredActivity activity) {
			mActivityRef = new WeakReference<RegisteredActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RegisteredActivity activity = mActivityRef.get();
			if (activity != null) {
				if (msg.what == activity.EVENT_COUNT_DOWN) {	//用于显示获取验证码的剩余时间
					activity.handleCountDown(msg.arg1);
				}
			}
		}
	}
}
