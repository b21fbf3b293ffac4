/*
 * Follows the update path end to end. MainActivity's startup check shows an update popup, and its
 * confirm button starts VersionUpgradeService. The service downloads the package, opens the
 * installer and posts a notification. The tests poll with AppTestSupport.waitFor because requests
 * and downloads finish off the test thread. StandInServer's store is read to see that the download
 * was counted once. mApp is the Robolectric application, used for notification and preference
 * reads.
 */
package com.taltetec.smartcity.jn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.common.upgrade.VersionUpgradeService;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;
import standin.Store;

/** The daily update check of MainActivity and the package download of VersionUpgradeService. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	private Context mApp;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		mApp = RuntimeEnvironment.getApplication();
		// 100 MB free where the package goes
		ShadowStatFs.registerStats(new File(Constants.UPDATE_DIR), 100 * 256, 100 * 256, 100 * 256);
	}

	@Test
	public void dailyCheckOffersUpdateAndServiceDownloadsIt() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The popup appears only after the check's answer arrives, so the test polls for a showing
		// popup.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return pop != null && pop.isShowing();
			}
		});
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		String info = ((TextView) pop.getContentView().findViewById(R.id.tv_update_content)).getText().toString();
		assertTrue(info, info.length() > 0);
		// The check also keeps the offered version name in the appParams preferences.
		assertEquals("1.1", PreferenceUtils.getString(mApp, "appParams", "versionName", null));

		pop.getContentView().findViewById(R.id.tv_update_confirm).performClick();
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(VersionUpgradeService.class.getName(), intent.getComponent().getClassName());
		// The count is read before the service starts, so the wait below can require exactly one
		// more download.
		final int before = downloadTime();

		// startCommand(0, 1) delivers the intent with flags 0 and start id 1, the way startService
		// would.
		Robolectric.buildService(VersionUpgradeService.class, intent).create().startCommand(0, 1);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent in place for the get below. The condition waits for both
				// the install intent and the server's counter.
				Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				return install != null && Intent.ACTION_VIEW.equals(install.getAction()) && downloadTime() == before + 1;
			}
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The package is saved under a fixed name in UPDATE_DIR and must not be empty.
		assertEquals(new File(Constants.UPDATE_DIR, "smartcity.apk").getAbsolutePath(), apk.getAbsolutePath());
		assertTrue(apk.length() > 0);
		assertEquals("下载完成,点击安装。", shadowOf(notification()).getContentText());
	}

	@Test
	public void failedDownloadLeavesFailureNotice() {
		// The intent carries the same extras the popup passes, but with a url whose download
		// fails.
		Intent intent = new Intent(mApp, VersionUpgradeService.class);
		intent.putExtra("url", "version/none/smartcity_9.9.apk");
		intent.putExtra("id", "3");
		intent.putExtra("versonName", "9.9");
		Robolectric.buildService(VersionUpgradeService.class, intent).create().startCommand(0, 1);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Notification n = notification();
				// String.valueOf turns a still-missing content text into "null" instead of
				// throwing.
				return n != null && String.valueOf(shadowOf(n).getContentText()).endsWith("下载失败");
			}
		});
	}

	private Notification notification() {
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the notification with id 0, which is where both tests find the service's progress
		// and result.
		return shadowOf(nm).getNotification(0);
	}

	private static int downloadTime() {
		// Looks up version id 3, the one these tests download, and gives -1 when it is absent.
		for (Store.Version v : StandInServer.store().versions) {
			if (v.id == 3) {
				return v.downloadTime;
			}
		}
		return -1;
	}
}
