/*
 * Exercises the account screens against the server. LoginActivity writes the user into the "user"
 * SharedPreferences. RegisteredActivity and ForgetPasswordActivity need an SMS code that the
 * server stores per phone. ShareSdkUtils passes or refuses shares depending on which client
 * packages are installed. Each test types into EditTexts, clicks, and then polls with
 * AppTestSupport.waitFor, because answers arrive asynchronously. tearDown resets the server, so
 * accounts created or passwords changed here do not carry into other tests.
 */
package com.taltetec.smartcity.jn.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.taltetec.smartcity.jn.AppTestSupport;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.ForgetPasswordActivity;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.common.activitys.RegisteredActivity;
import com.taltetec.smartcity.jn.utils.ShareSdkUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Log in, register with an SMS code, reset a forgotten password, and the share SDK checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The application context, used both for the preferences file and for resolving string
	 * resources.
	 */
	private Context mContext;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		mContext = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StandInServer.reset();
	}

	/**
	 * Sets the text directly. The screens check input only when their confirm or send-code button
	 * is clicked.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The preferences file that login and registration write the user into.
	 */
	private SharedPreferences user() {
		return mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/**
	 * Compares against the resolved resource, so the check follows the test's locale.
	 */
	private void assertToast(int resId) {
		assertEquals(mContext.getString(resId), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks send-code and waits until the server's store holds a code for the phone. It then
	 * waits a further half second and returns the code for the test to type.
	 */
	private String sendCode(Activity activity, final String phone) {
		activity.findViewById(R.id.send_code).performClick();
		AppTestSupport.waitFor(() -> StandInServer.store().codes.containsKey(phone));
		// the answer reaches the screen a moment after the server has made the code
		final long until = System.currentTimeMillis() + 500;
		AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
		return StandInServer.store().codes.get(phone);
	}

	@Test
	public void loginWritesTheUserAndKeepsThePasswordOnlyWhenRemembered() {
		// Remember-password is on by default, so a successful login stores the password alongside
		// userId 1, the seeded account of this number.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_name, "13800000000");
		type(login, R.id.user_pass, "123456");
		login.findViewById(R.id.btn_confirm).performClick();
		AppTestSupport.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("1", user().getString("userId", null));
		assertEquals("123456", user().getString("password", null));

		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The remembered phone is prefilled on the next login screen.
		assertEquals("13800000000", ((EditText) again.findViewById(R.id.user_name)).getText().toString());
		// Clicking the checkbox turns remembering off, so this login removes both the stored
		// password and the stored phone.
		again.findViewById(R.id.check_pass).performClick();
		again.findViewById(R.id.btn_confirm).performClick();
		AppTestSupport.waitFor(again::isFinishing);
		assertNull(user().getString("password", null));
		assertNull(user().getString("phone", null));
	}

	@Test
	public void loginRefusesEmptyFieldsBadNumbersAndWrongPasswords() {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are refused first, before the number format is checked.
		login.findViewById(R.id.btn_confirm).performClick();
		assertToast(R.string.login_info_null);
		type(login, R.id.user_name, "12345");
		type(login, R.id.user_pass, "123456");
		login.findViewById(R.id.btn_confirm).performClick();
		assertToast(R.string.login_phonenumber_wrong);
		type(login, R.id.user_name, "13800000000");
		type(login, R.id.user_pass, "000000");
		login.findViewById(R.id.btn_confirm).performClick();
		// A wrong password is refused only after a round trip, so the test waits for the toast.
		// Nothing is written and the screen stays open.
		AppTestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(user().getString("userId", null));
	}

	@Test
	public void registerWithTheSmsCodeOpensMainLoggedIn() {
		final RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		type(register, R.id.user_name, "13700000001");
		String code = sendCode(register, "13700000001");
		// The send button stays disabled after a code is sent.
		assertFalse(register.findViewById(R.id.send_code).isEnabled());
		type(register, R.id.user_code, code);
		type(register, R.id.user_pass, "abcdef");
		register.findViewById(R.id.btn_confirm).performClick();
		AppTestSupport.waitFor(register::isFinishing);
		// A successful registration logs in and opens the main screen.
		assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13700000001", user().getString("phone", null));
		// The stored userId is the id the server gave the new account.
		assertEquals(String.valueOf(StandInServer.store().userByPhone("13700000001").id), user().getString("userId", null));
	}

	@Test
	public void registerRefusesBadNumberShortPasswordWrongCodeAndKnownPhone() {
		final RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		// A too-short number is refused before any request, and the send button stays enabled.
		type(register, R.id.user_name, "1380000");
		register.findViewById(R.id.send_code).performClick();
		assertToast(R.string.login_phonenumber_wrong);
		assertTrue(register.findViewById(R.id.send_code).isEnabled());

		type(register, R.id.user_name, "13800000000");
		String code = sendCode(register, "13800000000");
		type(register, R.id.user_code, code);
		// Five characters are refused, and six pass further down.
		type(register, R.id.user_pass, "12345");
		register.findViewById(R.id.btn_confirm).performClick();
		assertToast(R.string.password_is_long);
		type(register, R.id.user_pass, "123456");
		// Picks a code sure to differ from the real one: 222222 if the real code is 111111,
		// otherwise 111111.
		type(register, R.id.user_code, code.equals("111111") ? "222222" : "111111");
		register.findViewById(R.id.btn_confirm).performClick();
		assertToast(R.string.request_code_error);
		type(register, R.id.user_code, code);
		// the code counts only for the number it was sent to
		type(register, R.id.user_name, "13700000002");
		register.findViewById(R.id.btn_confirm).performClick();
		assertToast(R.string.request_code_error);
		// With the right number and code, the server refuses a phone that is already registered,
		// and the screen stays open.
		type(register, R.id.user_name, "13800000000");
		register.findViewById(R.id.btn_confirm).performClick();
		AppTestSupport.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The forgin_pass link opens ForgetPasswordActivity. A fresh instance is built below
		// instead of following that intent.
		login.findViewById(R.id.forgin_pass).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forget, R.id.user_name, "13800000000");
		String code = sendCode(forget, "13800000000");
		type(forget, R.id.user_code, code);
		type(forget, R.id.user_pass, "newpass1");
		// Changing the number after the code was sent gets the code refused.
		type(forget, R.id.user_name, "13700000002");
		forget.findViewById(R.id.btn_confirm).performClick();
		assertToast(R.string.request_code_error);
		type(forget, R.id.user_name, "13800000000");
		forget.findViewById(R.id.btn_confirm).performClick();
		AppTestSupport.waitFor(forget::isFinishing);
		assertToast(R.string.reset_password_success);

		// Logging in with the new password gives userId 1, so the seeded account now accepts it.
		// tearDown restores the server for other tests.
		AppTestSupport.login("13800000000", "newpass1");
		assertEquals("1", user().getString("userId", null));
	}

	@Test
	public void sharingNeedsTheClientApp() {
		// A bare Activity is enough as a host for ShareSdkUtils.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With no WeChat package installed, the share stops at a toast.
		ShareSdkUtils.shareUrlToWX(activity, "NEWS1", false, "http://x/share", "标题", "摘要", null);
		assertToast(R.string.weixin_not_installed);

		// lastShare is cleared so the asserts read this share. The QQ bundle gets the target url
		// and an app name taken from R.string.name.
		Tencent.lastShare = null;
		ShareSdkUtils.shareToQQ(activity, null, "http://x/share", "标题", "摘要", null);
		assertEquals("http://x/share", Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
		assertEquals(mContext.getString(R.string.name), Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_APP_NAME));

		// Installs a WeChat package with this exact version code, so the timeline share gets past
		// the install check and ends at the timeline-supported toast.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = 0x21020000;
		shadowOf(mContext.getPackageManager()).installPackage(wechat);
		ShareSdkUtils.shareUrlToWX(activity, "NEWS1", true, "http://x/share", "标题", "摘要", null);
		assertEquals(mContext.getString(R.string.weixin_timeline_supported), ShadowToast.getTextOfLatestToast());
	}
}
