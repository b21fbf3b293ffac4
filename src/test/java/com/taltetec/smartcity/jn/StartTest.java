/*
 * Drives the launch path under Robolectric. StartPageActivity waits on the main looper and then
 * starts MainActivity. The main screen switches its tab fragments by tag. StartPageActivity
 * finishes only after two back presses close together. The looper is advanced by hand with
 * ShadowLooper, so the splash delay can be checked on both sides of its boundary. The server is
 * started before each test so the screens' requests get answers.
 */
package com.taltetec.smartcity.jn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.common.activitys.StartPageActivity;
import com.taltetec.smartcity.jn.discover.fragments.DiscoverMainFragment;
import com.taltetec.smartcity.jn.news.fragments.CityMainFragment;
import com.taltetec.smartcity.jn.serviceCenter.fragments.ServiceMainFragment;
import net.solvalia.eframe.app.ActivityManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, main tabs, and the back-twice-to-exit rule. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void splashOpensMainWithNewsTabAndTabsSwitch() {
		ActivityController<StartPageActivity> splash = Robolectric.buildActivity(StartPageActivity.class).setup();
		StartPageActivity start = splash.get();
		// After 1400 ms nothing has started, and after 100 ms more (1500 in all) MainActivity has,
		// so the splash delay lies in (1400, 1500] ms.
		ShadowLooper.idleMainLooper(1400, MILLISECONDS);
		assertNull(shadowOf(start).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it starts the main screen.
		assertTrue(start.isFinishing());

		// The splash's own intent builds MainActivity, so the main screen sees whatever extras the
		// splash set.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertShown(main, "cityfragment", CityMainFragment.class, R.id.tv_city);
		// the finished splash leaves the activity stack and the main screen stays in it
		splash.destroy();
		assertFalse(ActivityManager.mActivityStack.contains(start));
		assertTrue(ActivityManager.mActivityStack.contains(main));

		main.findViewById(R.id.tv_discover).performClick();
		// Tab clicks commit fragment transactions on the main looper, so the looper is idled
		// before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertShown(main, "bbsfragment", DiscoverMainFragment.class, R.id.tv_discover);
		// Switching tabs hides the previous fragment rather than removing it, so the city fragment
		// is still found by its tag.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("cityfragment").isHidden());

		main.findViewById(R.id.tv_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShown(main, "servicefragment", ServiceMainFragment.class, R.id.tv_service);

		main.findViewById(R.id.tv_city).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShown(main, "cityfragment", CityMainFragment.class, R.id.tv_city);

		// logged out: the home tab opens the login screen and the shown tab stays
		main.findViewById(R.id.tv_homepage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The home tab's selection is not kept, so the tab state still matches the city fragment.
		assertFalse(main.findViewById(R.id.tv_homepage).isSelected());
		assertShown(main, "cityfragment", CityMainFragment.class, R.id.tv_city);
	}

	@Test
	public void backTwiceExitsOnlyWithinTwoSeconds() throws Exception {
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		// The first press only shows the toast, and the activity stays open.
		start.onBackPressed();
		assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
		assertFalse(start.isFinishing());

		// Real time is slept past two seconds, so the window follows wall-clock time rather than
		// the paused looper clock. The next press therefore counts as a first press again.
		Thread.sleep(2100);
		// The reset makes sure the next assert sees the new toast and not the earlier one.
		ShadowToast.reset();
		start.onBackPressed();
		assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
		assertFalse(start.isFinishing());

		// A third press within two seconds of the second one finishes the activity.
		start.onBackPressed();
		assertTrue(start.isFinishing());
	}

	/**
	 * Asserts that the tagged fragment has the given type and is visible. It also asserts that
	 * exactly one of the four tab views, the given one, is selected.
	 */
	private static void assertShown(MainActivity main, String tag, Class<?> type, int tabId) {
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(type.isInstance(fragment));
		assertTrue(fragment.isVisible());
		assertTrue(main.findViewById(tabId).isSelected());
		int[] tabs = { R.id.tv_city, R.id.tv_discover, R.id.tv_service, R.id.tv_homepage };
		for (int id : tabs) {
			assertEquals(id == tabId, main.findViewById(id).isSelected());
		}
	}
}
