/*
 * Phone-and-password login screen that returns the logged-in user id to its caller. initData
 * prefills both fields from stored credentials. The confirm button checks the network, non-empty
 * input and the mobile-number format, then sends the login request while a modal RemindDialog
 * waits. handleLoginEvent closes the dialog and, on success, writes the user's profile to the
 * "user" preferences, stores or removes the phone and password according to the remember toggle,
 * and finishes with RESULT_OK. Sent requests are kept so destroyTasks can cancel them, and the
 * other buttons toggle or clear the password or open recovery or registration.
 */
package com.taltetec.smartcity.jn.common.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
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
import com.taltetec.smartcity.jn.common.dialog.RemindDialog;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * <p>
 * 用户登录界面
 * </p>
 * 
 */
public class LoginActivity extends CustomActivity {
	@ViewInject(R.id.user_name)
	private EditText mUserName;
	@ViewInject(R.id.user_pass)
	private EditText mUserPass;
	@ViewInject(R.id.forgin_pass)
	private TextView mForginPass;
	@ViewInject(R.id.btn_confirm)
	private Button mConfimBtn;
	@ViewInject(R.id.show_pass)
	private ImageView mShowPass;
	@ViewInject(R.id.clear_pass)
	private ImageView mClearPass;
	@ViewInject(R.id.registered)
	private TextView mRegistered;
	/**
	 * Remember-password toggle. Its selected state is the setting, and initViews turns it on by
	 * default.
	 */
	@ViewInject(R.id.check_pass)
	private TextView mCheckPass;
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;
	private RemindDialog mDialog;
	/**
	 * Every request sent from this screen, kept so destroyTasks can cancel any still pending.
	 */
	private ArrayList<HttpRequestUtil<?>> mHttpRequestList;
	/**
	 * Password captured when the user submits, so edits to the field while the request runs don't
	 * change what handleLoginEvent stores.
	 */
	private String mUserPassword;

	@Override
	protected int loadLayout() {
		return R.layout.activity_login;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		mRequestStateView.setContentViewId(R.id.login_layout);
		mCheckPass.setSelected(true);
		mDialog = new RemindDialog(this);
	}

	@Override
	protected void initViewsListener() {
		UserOnClickListener listener = new UserOnClickListener();
		mForginPass.setOnClickListener(listener);
		mShowPass.setOnClickListener(listener);
		mClearPass.setOnClickListener(listener);
		mConfimBtn.setOnClickListener(listener);
		mRegistered.setOnClickListener(listener);
		mCheckPass.setOnClickListener(listener);
		mUserPass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon shows only while the password field has text.
				if (s.length() > 0) {
					mClearPass.setVisibility(View.VISIBLE);
				} else {
					mClearPass.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initData() {
		// Prefills only the values that were saved under the remember setting, leaving the other
		// field as it is.
		String userPhone = UserMannager.getPhone(this);
		String userPassword = UserMannager.getPassword(this);
		if (!StringUtils.isNullOrEmpty(userPhone)) {
			mUserName.setText(userPhone);
		}
		if (!StringUtils.isNullOrEmpty(userPassword)) {
			mUserPass.setText(userPassword);
		}
		// Created here, and destroyTasks iterates it, so destroyTasks expects initData to have
		// run.
		mHttpRequestList = new ArrayList<HttpRequestUtil<?>>();
	}

	@Override
	protected void destroyTasks() {
		for (HttpRequestUtil<?> request : mHttpRequestList) {
			request.HttpCancle();
		}
	}

	public void forginPassword() {
		Intent intent = new Intent(this, ForgetPasswordActivity.class);
		this.startActivity(intent);
	}

	private void rememberPass() {
		if (mCheckPass.isSelected()) {
			mCheckPass.setSelected(false);
		} else {
			mCheckPass.setSelected(true);
		}
	}

	private void showRegisterActivity() {
		Intent intent = new Intent(this, RegisteredActivity.class);
		this.startActivity(intent);
		// Login finishes, so registration takes its place rather than stacking above it.
		finish();
	}

	private void confirmLogin() {
		SoftKeyboardUtils.hideSystemKeyBoard(this, mConfimBtn);
		String name = mUserName.getText().toString();
		String password = mUserPass.getText().toString();
		// The checks run in order: network, then empty fields, then phone format. Each failure
		// shows its own toast and sends no request.
		if (!NetUitls.hasNetwork(this.getApplicationContext())) {
			showToast(getString(R.string.network_is_disconnected));
		} else if (!StringUtils.isNullOrEmpty(name) && !StringUtils.isNullOrEmpty(password)) {
			if (StringUtils.isMobileNumber(name)) {
				mUserPassword = password;
				login(name, password);
				// Outside touches can't dismiss the dialog, so it stays until handleLoginEvent
				// closes it.
				mDialog.show();
				mDialog.setCanceledOnTouchOutside(false);
			} else {
				showToast(getString(R.string.login_phonenumber_wrong));
			}
		} else {
			showToast(getString(R.string.login_info_null));
		}
	}

	private void login(String phone, String password) {
		RequestParams params = HttpCustomParam.ParamCommon.getLoginParam(phone, password);
		HttpRequestUtil<User.LoginUserData> request = new HttpRequestUtil<User.LoginUserData>();
		request.HttpRequest(params, new CustomRequestListener<User.LoginUserData>() {

			@Override
			public void onSuccess(ResponseInfo<User.LoginUserData> responseInfo, final Object state) {
				// The parsed response body is read from state, not from responseInfo.
				final User.LoginUserData data = (User.LoginUserData) state;
				LOG.i("Login", "data suc = " + data.success);
				handleLoginEvent(data);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport errors pass null, which makes handleLoginEvent show the generic
				// login_failed text.
				handleLoginEvent(null);
			}
		});
		mHttpRequestList.add(request);
	}

	private void clearPassword() {
		mUserPass.setText("");
	}

	private void showOrHidePassword() {
		if (mShowPass.isSelected()) {
			mShowPass.setSelected(false);
			mUserPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			mShowPass.setSelected(true);
			mUserPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}

		// Places the cursor after the last character once the display mode changes.
		Editable etable = mUserPass.getText();
		int position = etable.length();
		Selection.setSelection(etable, position);
	}

	private class UserOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.forgin_pass) {
				forginPassword();
			} else if (v.getId() == R.id.show_pass) {
				showOrHidePassword();
			} else if (v.getId() == R.id.clear_pass) {
				clearPassword();
			} else if (v.getId() == R.id.btn_confirm) {
				confirmLogin();
			} else if (v.getId() == R.id.registered) {
				showRegisterActivity();
			} else if (v.getId() == R.id.check_pass) {
				rememberPass();
			}
		}
	}

	private void handleLoginEvent(User.LoginUserData data) {
		mDialog.dismiss();
		// Success needs the server flag and a non-null data and user object; if any level is
		// missing, the error branch runs.
		if (data != null && data.success && data.data != null && data.data.user != null) {
			PreferenceUtils.putString(this, "user", "userId", data.data.user.id);
			PreferenceUtils.putString(this, "user", "nikeName", data.data.user.nickName);
			PreferenceUtils.putString(this, "user", "logoPath", data.data.user.iconPic);
			PreferenceUtils.putInt(this, "user", "userSex", data.data.user.gender);
			PreferenceUtils.putString(this, "user", "userEmail", data.data.user.email);
			// With remember selected, the submitted password and the server's phone are saved;
			// otherwise both stored values are removed, so the next visit starts empty.
			if (mCheckPass.isSelected()) {
				PreferenceUtils.putString(this, "user", "password", mUserPassword);
				PreferenceUtils.putString(this, "user", "phone", data.data.user.phone);
			} else {
				PreferenceUtils.remove(this, "user", "password");
				PreferenceUtils.remove(this, "user", "phone");
			}
			Intent intent = new Intent();
			intent.putExtra("userId", data.data.user.id);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			// The server's message is shown only when a response arrived with success false. A
			// null response, or a successful one without a user, shows login_failed.
			String message = data != null && !data.success ? data.message : getString(R.string.login_failed);
			showToast(message);
		}
	}
}
