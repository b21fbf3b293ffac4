package com.taltetec.smartcity.jn.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.taltetec.smartcity.jn.AppTestSupport;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Shared steps of the my-page tests: a fresh stand-in, a logged-in user and the screens the app opens. */
public abstract class HomepageTestBase {

	static final String PHONE_1 = "13800000000";
	static final String PASSWORD_1 = "123456";
	static final String PHONE_2 = "13900000000";
	static final String PASSWORD_2 = "654321";

	/** A fresh stand-in, and a fresh image loader: Glide is one per JVM and would keep loads of earlier tests. */
	@Before
	public void freshServer() throws Exception {
		AppTestSupport.startServer();
		StandInServer.reset();
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
	}

	/** Leaves the stand-in as seeded for the tests that run after these. */
	@After
	public void resetServer() {
		StandInServer.reset();
	}

	/** Logs in and opens the my-page tab of MainActivity. */
	static MainActivity myPage(String phone, String password) {
		AppTestSupport.login(phone, password);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_homepage).performClick();
		idle();
		return main;
	}

	/** Taps a view and opens the screen it starts. */
	static <T extends Activity> T tapAndOpen(Activity from, int viewId, Class<T> cls) {
		from.findViewById(viewId).performClick();
		return open(cls, next(from, cls));
	}

	static Intent next(Activity activity, Class<?> expected) {
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(Callable<Boolean> cond) {
		AppTestSupport.waitFor(cond);
	}

	/** Waits for a list to hold rows (beyond its header and footer views). */
	static ListAdapter waitForRows(final ListView list, final int rows) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && dataRows(list) == rows;
			}
		});
		return list.getAdapter();
	}

	static int dataRows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The shown view of a list row (laid out in the list), or else one bound by its adapter. */
	static View row(ListView list, int position) {
		idle();
		int index = position + list.getHeaderViewsCount();
		View child = list.getChildAt(index - list.getFirstVisiblePosition());
		return child != null ? child : list.getAdapter().getView(index, null, list);
	}

	static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Taps confirm (or cancel) in the latest CustomAlterDialog. */
	static void answerDialog(boolean confirm) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(confirm ? R.id.confirm_button : R.id.cancel_button).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}
}
