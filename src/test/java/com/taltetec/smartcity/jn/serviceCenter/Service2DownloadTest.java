/*
 * Robolectric tests that drive the partner-app pages through a whole download lifecycle, from
 * first tap to installer. The pages record their DownloadManager ids in the "downloadingApps"
 * preferences, keyed by package name, and reach the system service through DownloadUtils. setUp
 * starts the server the downloads fetch from, and the helpers status, localUri and waitForText
 * read back each step. Downloads finish asynchronously, so every test polls with
 * AppTestSupport.waitFor before checking button labels, broadcasts, toasts or the installer
 * intent.
 */
package com.taltetec.smartcity.jn.serviceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;

import com.taltetec.smartcity.jn.AppTestSupport;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CultureCityActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.HandOutpatientActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceAlipayActivity;
import com.taltetec.smartcity.jn.utils.DownloadUtils;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The partner-app pages and the app's download manager behind them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Service2DownloadTest {

	/**
	 * Application context set in setUp; the cursor helpers and the direct DownloadUtils calls all
	 * use it.
	 */
	private Context mContext;

	@Before
	public void setUp() {
		// The server must be running before any download starts, because every download in these
		// tests fetches from it.
		AppTestSupport.startServer();
		mContext = RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the status of the single row for this id, or -1 when the cursor is empty, meaning
	 * the download no longer exists; the failed-download test relies on that -1. The finally block
	 * closes the cursor even if the column lookup throws.
	 */
	private int status(long id) {
		Cursor cursor = DownloadUtils.queryDownload(mContext, id);
		try {
			return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Only call this for an id whose row still exists: the moveToFirst result is ignored, so the
	 * read expects a current row.
	 */
	private String localUri(long id) {
		Cursor cursor = DownloadUtils.queryDownload(mContext, id);
		cursor.moveToFirst();
		String uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
		cursor.close();
		return uri;
	}

	/**
	 * Polls until the button shows the given label, because label changes arrive after the
	 * download service reports them, not during the click.
	 */
	private static void waitForText(final Button button, final String text) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(button.getText().toString());
			}
		});
	}

	@Test
	public void cultureCityDownloadRunsPausesResumesAndCompletes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_service_whjn).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CultureCityActivity.class.getName(), open.getComponent().getClassName());
		CultureCityActivity page = Robolectric.buildActivity(CultureCityActivity.class, open).setup().get();
		Button button = (Button) page.findViewById(R.id.dowload_btn);
		assertEquals(page.getString(R.string.free_dowload), button.getText().toString());

		// running: while the stand-in holds its lock (it answers each request under it), the download
		// waits for the answer
		final long id;
		// Holding the lock keeps the server from answering, so the download stays RUNNING with 0
		// progress while both the running and the paused checks run; leaving the block lets it
		// answer.
		synchronized (StandInServer.class) {
			button.performClick();
			// The click must have recorded a DownloadManager id under the page's package name; -1
			// is the "nothing recorded" default.
			id = PreferenceUtils.getLong(page, "downloadingApps", CultureCityActivity.PACKAGE_NAME, -1L);
			assertTrue(id != -1);
			AppTestSupport.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return status(id) == DownloadManager.STATUS_RUNNING;
				}
			});
			assertEquals(page.getString(R.string.app_download_progress_arg, 0), button.getText().toString());

			// paused
			button.performClick();
			// The pause shows in the status at once, but the label only changes later, so the
			// label is polled after the block.
			assertEquals(DownloadManager.STATUS_PAUSED, status(id));
		}
		waitForText(button, page.getString(R.string.download_paused));

		// resumed, then successful with the complete broadcast, which opens the installer
		button.performClick();
		waitForText(button, page.getString(R.string.install_app));
		assertEquals(DownloadManager.STATUS_SUCCESSFUL, status(id));
		boolean broadcast = false;
		// Scans every broadcast sent so far; only one with the completion action and this exact
		// download id counts.
		for (Intent sent : shadowOf((Application) mContext).getBroadcastIntents()) {
			if ("com.hnzteict.action.APP_DOWNLOAD_COMPLETE".equals(sent.getAction())
					&& sent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
				broadcast = true;
			}
		}
		assertTrue(broadcast);
		// The completion opens an installer whose data is the downloaded file's URI, and that file
		// must be non-empty.
		Intent installer = shadowOf((Application) mContext).getNextStartedActivity();
		assertNotNull(installer);
		assertEquals(localUri(id), installer.getDataString());
		assertTrue(new java.io.File(android.net.Uri.parse(localUri(id)).getPath()).length() > 0);
	}

	@Test
	public void handOutpatientShowsAFinishedDownloadOnStartAndInstallsIt() {
		// Starts the download without the page and records it the way the page would, so the page
		// first sees it on start-up.
		final long id = DownloadUtils.downloadApp(mContext, "http://203.0.113.23/app/healthCare.apk");
		PreferenceUtils.putLong(mContext, "downloadingApps", HandOutpatientActivity.PACKAGE_NAME, id);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return status(id) == DownloadManager.STATUS_SUCCESSFUL;
			}
		});
		// Drops activities started by the completion (it opens the installer), so the next started
		// activity is the one from the button click.
		shadowOf((Application) mContext).clearNextStartedActivities();

		Activity page = Robolectric.buildActivity(HandOutpatientActivity.class).setup().get();
		Button button = (Button) page.findViewById(R.id.dowload_btn);
		assertEquals(page.getString(R.string.install_app), button.getText().toString());
		button.performClick();
		assertEquals(localUri(id), shadowOf((Application) mContext).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFailedDownloadIsDroppedAndOfferedAgain() {
		// This path is expected to end FAILED, which the wait below relies on.
		final long id = DownloadUtils.downloadApp(mContext, "http://203.0.113.10:8088/Civic_JN/apk/missing.apk");
		PreferenceUtils.putLong(mContext, "downloadingApps", ServiceAlipayActivity.PACKAGE_NAME, id);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return status(id) == DownloadManager.STATUS_FAILED;
			}
		});

		Activity page = Robolectric.buildActivity(ServiceAlipayActivity.class).setup().get();
		assertEquals(page.getString(R.string.free_dowload),
				((Button) page.findViewById(R.id.dowload_btn)).getText().toString());
		assertEquals(page.getString(R.string.tip_download_failed), ShadowToast.getTextOfLatestToast());
		// On start the page drops both the record (back to the -1 default) and the download itself
		// (status -1).
		assertEquals(-1L, PreferenceUtils.getLong(page, "downloadingApps", ServiceAlipayActivity.PACKAGE_NAME, -1L));
		assertEquals(-1, status(id));
	}
}
