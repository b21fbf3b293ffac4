/*
 * Tests the post editor and the full-screen image viewer in Robolectric. Every test starts with
 * AppTestSupport.startServer and a snapshot of the StandInServer store, and restores that snapshot
 * afterwards. The editor is driven through its grid cells, and the picker's answer is delivered as
 * an activity result carrying a "photos" list. The location and upload paths are steered by system
 * properties that the tests set before the tap. The viewer test sends a held touch to open the
 * save popup, then checks the photo directory.
 */
package com.taltetec.smartcity.jn.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.AppConfig;
import com.taltetec.smartcity.jn.AppTestSupport;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.ImageShowActivity;
import com.taltetec.smartcity.jn.common.activitys.LocationActivity;
import com.taltetec.smartcity.jn.common.activitys.PublishActivity;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoPreviewActivity;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** Publishing a post with images and a place, and the full-screen image viewer with saving. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPublishTest {

	/**
	 * Gives each test a fresh folder for its image files, removed after the test. newFile throws
	 * if the name already exists, so names must not repeat within one test.
	 */
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	/**
	 * Snapshot taken before each test and put back afterwards, so posts created here do not reach
	 * other tests.
	 */
	private List<List<?>> mSaved;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// The snapshot is taken after the server starts, so it holds the store that this test
		// begins with.
		mSaved = DiscoverJobsTest.saveStore();
	}

	@After
	public void tearDown() {
		DiscoverJobsTest.restoreStore(mSaved);
	}

	/**
	 * Type 1 and isPushHome true are the extras the editor is opened with here. setup() runs the
	 * activity through create, start and resume.
	 */
	private PublishActivity openPublish() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("isPushHome", true);
		return Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
	}

	/** Taps the grid cell at position; the last cell opens the picker, whose album entry is tapped. */
	private static Intent tapCell(PublishActivity publish, int position) {
		((GridView) publish.findViewById(R.id.Image_list)).performItemClick(null, position, position);
		// Only the add cell opens the popup. A tap on a photo cell starts its activity directly,
		// so the popup step is skipped.
		if (DiscoverJobsTest.latestPopup() != null && DiscoverJobsTest.latestPopup().isShowing()) {
			DiscoverJobsTest.latestPopup().getContentView().findViewById(R.id.local_picture).performClick();
		}
		// Consumes the started intent, so a second call returns null unless something new was
		// started.
		return shadowOf(publish).getNextStartedActivity();
	}

	/**
	 * Writes real 40x30 JPEGs named p0.jpg, p1.jpg and so on, because the publish path compresses
	 * the chosen files before upload.
	 */
	private ArrayList<PhotoModel> photos(int count) throws Exception {
		ArrayList<PhotoModel> list = new ArrayList<PhotoModel>();
		for (int i = 0; i < count; i++) {
			File file = mTemp.newFile("p" + i + ".jpg");
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
			list.add(new PhotoModel(file.getAbsolutePath()));
		}
		return list;
	}

	/**
	 * The request intent must be the one the editor started, or Robolectric cannot match the
	 * result to its request code.
	 */
	private static void pick(PublishActivity publish, Intent request, ArrayList<PhotoModel> photos) {
		Intent data = new Intent();
		data.putExtra("photos", photos);
		shadowOf(publish).receiveResult(request, Activity.RESULT_OK, data);
	}

	@Test
	public void publishesAPostWithAnImageAndAPlace() throws Exception {
		AppTestSupport.login("13800000000", "123456");
		PublishActivity publish = openPublish();

		// the place: the Baidu location and the places around it
		System.setProperty("baidu.geocoder.pois", "太白湖公园|太白湖新区");
		try {
			publish.findViewById(R.id.location_view).performClick();
			Intent where = shadowOf(publish).getNextStartedActivity();
			assertEquals(LocationActivity.class.getName(), where.getComponent().getClassName());
			LocationActivity location = Robolectric.buildActivity(LocationActivity.class, where).setup().get();
			final ListView places = (ListView) location.findViewById(R.id.location_listview);
			AppTestSupport.waitFor(() -> DiscoverJobsTest.rows((com.taltetec.smartcity.jn.widget.XListView) places).getCount() == 2);
			// Skips the header views and clicks the second of the two place rows.
			int poi = places.getHeaderViewsCount() + 1;
			places.performItemClick(null, poi, poi);
			assertTrue(location.isFinishing());
			assertEquals("太白湖新区", shadowOf(location).getResultIntent().getStringExtra("locationAddr"));
			shadowOf(publish).receiveResult(where, Activity.RESULT_OK, shadowOf(location).getResultIntent());
		} finally {
			System.clearProperty("baidu.geocoder.pois");
		}
		assertEquals("太白湖公园", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());

		// one image from the album: the photo cell and the add cell
		Intent album = tapCell(publish, 0);
		assertEquals(PhotoSelectorActivity.class.getName(), album.getComponent().getClassName());
		pick(publish, album, photos(1));
		// One photo plus the add cell gives a count of 2.
		assertEquals(2, ((GridView) publish.findViewById(R.id.Image_list)).getAdapter().getCount());

		((TextView) publish.findViewById(R.id.publish_edit_view)).setText("湖边散步");
		// The new post will sit at this index in the store's list.
		int posts = StandInServer.store().posts.size();
		// an upload that fails can be retried: the photo is compressed and sent again
		System.setProperty("http.proxyPort", "1");
		publish.findViewById(R.id.confrim_btn).performClick();
		AppTestSupport.waitFor(() -> publish.getString(R.string.image_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
		AppTestSupport.startServer();
		publish.findViewById(R.id.confrim_btn).performClick();
		AppTestSupport.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		Store.Post post = StandInServer.store().posts.get(posts);
		assertEquals("湖边散步", post.content);
		assertEquals("太白湖公园", post.location);
		assertEquals(1, post.pics.size());
		assertTrue(post.pics.get(0).url.startsWith("files/dynamic/"));
		// On success the editor finishes and returns RESULT_OK to its caller.
		AppTestSupport.waitFor(() -> publish.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
	}

	@Test
	public void nineImagesAtMost() throws Exception {
		PublishActivity publish = openPublish();
		pick(publish, tapCell(publish, 0), photos(3));
		// three chosen: the album may add six more
		Intent album = tapCell(publish, 3);
		// The limit is nine, so with three chosen the picker is offered 9 - 3 = 6.
		assertEquals(6, album.getIntExtra("maxCount", 0));
		ArrayList<PhotoModel> more = new ArrayList<PhotoModel>();
		for (int i = 0; i < 6; i++) {
			// These files stay empty; only their count matters to the grid.
			more.add(new PhotoModel(mTemp.newFile("m" + i + ".jpg").getAbsolutePath()));
		}
		pick(publish, album, more);
		// nine: no add cell, and the last cell previews its photo
		GridView grid = (GridView) publish.findViewById(R.id.Image_list);
		// At nine photos the grid has exactly nine cells and no add cell.
		assertEquals(9, grid.getAdapter().getCount());
		Intent preview = tapCell(publish, 8);
		assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(8, preview.getIntExtra("position", -1));
	}

	@Test
	public void fullScreenImagesCountPagesAndLongPressSaves() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class);
		// Two images in the JSON and position 0 give the counter "1/2".
		intent.putExtra("imageList", "{\"data\":[{\"url\":\"files/dynamic/d502a.png\",\"width\":240,\"height\":160},"
				+ "{\"url\":\"files/dynamic/d502b.png\",\"width\":160,\"height\":240}]}");
		intent.putExtra("imagePosition", 0);
		final ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		assertEquals("1/2", ((TextView) show.findViewById(R.id.image_count_view)).getText().toString());

		final ImageView image = (ImageView) show.findViewById(R.id.load_image);
		// The long press is sent only once the image has loaded.
		AppTestSupport.waitFor(() -> image.getDrawable() != null);
		long t = SystemClock.uptimeMillis();
		// A DOWN with no UP, followed by a second of main-looper time, lets the long-press timeout
		// fire.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppTestSupport.waitFor(() -> DiscoverJobsTest.latestPopup() != null && DiscoverJobsTest.latestPopup().isShowing());
		View save = DiscoverJobsTest.latestPopup().getContentView().findViewById(R.id.save_photo_view);
		try {
			save.performClick();
		} catch (NullPointerException e) {
			// Robolectric's default graphics cannot decode the file again for MediaStore.insertImage;
			// the JPEG is already written by then
		}
		// Exactly one non-empty .jpg must be in the photo directory, even when the click above
		// threw.
		File[] saved = new File(AppConfig.MEDIA_PHOTO_DIR).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
	}
}
