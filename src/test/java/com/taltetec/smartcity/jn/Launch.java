package com.taltetec.smartcity.jn;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.common.activitys.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (mvn -q test -Dtest=Launch; left out of the plain test run): starts the server
 * stand-in behind the proxy setting, launches the launcher activity under Robolectric as its host, follows
 * it to the screen it opens and prints that screen's visible views (and a popup shown over it).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in on 127.0.0.1:" + AppTestSupport.startServer());
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1500, MILLISECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		final long until = System.currentTimeMillis() + 3000;
		Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
		System.out.println("== " + shown.getClass().getSimpleName() + " ==");
		print(shown.getWindow().getDecorView(), "");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			System.out.println("== popup ==");
			print(popup.getContentView(), "");
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), id.isEmpty() && text.isEmpty() ? indent : indent + "  ");
			}
		}
	}
}
