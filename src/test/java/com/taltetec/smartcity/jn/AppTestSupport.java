package com.taltetec.smartcity.jn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.RequestStateView.RequestState;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Shared test helper: the server stand-in behind the JVM proxy, waiting, and logging in. */
public final class AppTestSupport {

	private static int sPort;

	private AppTestSupport() {
	}

	/** Starts the server stand-in once on a free port and points the JVM's HTTP proxy at it. */
	public static synchronized int startServer() {
		if (sPort == 0) {
			sPort = StandInServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(sPort));
		// https too, so that an https address (the Alipay package) cannot leave this machine either
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(sPort));
		System.clearProperty("http.nonProxyHosts");
		return sPort;
	}

	/** Runs the main looper until cond holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not met within 10 s");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens a screen while nothing answers, so its first load fails; once the server is back, a tap
	 * on the failed view must load the screen again.
	 */
	public static <T extends Activity> T failThenRetry(Callable<T> open) {
		System.setProperty("http.proxyPort", "1"); // nothing listens: every request fails
		final RequestStateView state;
		final T screen;
		try {
			screen = open.call();
			state = (RequestStateView) screen.findViewById(R.id.net_state_view);
			waitFor(() -> state.getRequestState() == RequestState.Failed);
		} catch (Exception e) {
			throw new AssertionError(e);
		} finally {
			startServer();
		}
		screen.findViewById(R.id.state_query_failed).performClick();
		waitFor(() -> state.getRequestState() == RequestState.Success || state.getRequestState() == RequestState.Nothing);
		return screen;
	}

	/** Logs in through LoginActivity against the stand-in, so the app writes its own "user" prefs. */
	public static void login(String phone, String password) {
		startServer();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		final LoginActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.user_name)).setText(phone);
		((EditText) activity.findViewById(R.id.user_pass)).setText(password);
		activity.findViewById(R.id.btn_confirm).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		controller.pause().stop().destroy();
	}
}
