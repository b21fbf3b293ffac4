/*
 * Drives the photo selector, its preview and its crop screen under Robolectric, against a media
 * store that the setup method fills with three JPEGs in two albums. Each test builds the selector
 * through selector(), which passes the limit, single and crop extras and then waits for the grid
 * to hold all three photos. Tests tap cells built through the adapter, read the button labels and
 * follow each started intent with next(). They build the next activity from that intent and feed
 * its result back through receiveResult to copy the round trip. The chosen photos are read from
 * the result's serializable "photos" list of PhotoModel.
 */
package com.taltetec.smartcity.jn.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.AppTestSupport;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.photoselector.crop.CropImage;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoPreviewActivity;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoSelectorActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Picking photos from the device's media store, previewing them and cropping one. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorTest {

	/**
	 * Absolute paths returned by addPhoto. DATE_ADDED comes from nanoTime, so the order of adding
	 * decides the age: mScreen is the newest, then mCamera, then mOld. The grid lists the newest
	 * first, so cells 0, 1 and 2 are mScreen, mCamera and mOld.
	 */
	private String mOld;
	private String mCamera;
	private String mScreen;

	@Before
	public void photos() throws Exception {
		// The store must be installed before addPhoto, because addPhoto writes into the database
		// that the provider's onCreate opens. Each test gets a fresh store with only these three
		// rows.
		TestMediaStore store = TestMediaStore.install();
		mOld = store.addPhoto("Camera", "old.jpg", 400, 300);
		mCamera = store.addPhoto("Camera", "new.jpg", 300, 400);
		mScreen = store.addPhoto("Screenshots", "screen.jpg", 320, 480);
	}

	/**
	 * The selector reads maxCount as the limit shown in the confirm label, single for one-photo
	 * picking, and crop to send that photo through CropImage.
	 */
	private static PhotoSelectorActivity selector(int maxCount, boolean single, boolean crop) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class);
		intent.putExtra("maxCount", maxCount);
		intent.putExtra("single", single);
		intent.putExtra("crop", crop);
		PhotoSelectorActivity activity = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
		// Polls until the adapter reports all three photos, so no test acts on a partly filled
		// grid.
		waitForCount(grid(activity), 3);
		return activity;
	}

	private static GridView grid(Activity activity) {
		return (GridView) activity.findViewById(R.id.gv_photos_ar);
	}

	/**
	 * Takes any AdapterView, so the same wait serves both the photo grid and the album list.
	 */
	private static void waitForCount(final android.widget.AdapterView<?> view, final int count) {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getAdapter().getCount() == count;
			}
		});
	}

	private static View cell(GridView grid, int position) {
		// Builds a fresh cell with no convertView. A click on it runs the listeners that getView
		// attaches for that position, without needing a laid-out grid.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static List<PhotoModel> resultPhotos(Activity activity) {
		// The selector and the preview both return their choice in the "photos" extra of the
		// intent given to setResult.
		return (List<PhotoModel>) shadowOf(activity).getResultIntent().getSerializableExtra("photos");
	}

	private static Intent next(Activity activity, Class<?> cls) {
		// Pops the next intent the activity started and checks which screen it targets, so each
		// test consumes the started intents in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void pickingListsRecentPhotosAndAlbumsAndReturnsTheChecked() {
		PhotoSelectorActivity activity = selector(9, false, false);
		GridView grid = grid(activity);
		// The newest photo comes first in the default "recent" grid.
		assertEquals(mScreen, ((PhotoModel) grid.getAdapter().getItem(0)).getOriginalPath());
		ListView albums = (ListView) activity.findViewById(R.id.lv_ablum_ar);
		// The album list has three rows: the all-photos entry followed by the two folders.
		waitForCount(albums, 3);
		View recent = albums.getAdapter().getView(0, null, albums);
		assertEquals("最近照片", ((TextView) recent.findViewById(R.id.tv_name_la)).getText().toString());
		// The first row's count covers every photo in the store.
		assertEquals("3张", ((TextView) recent.findViewById(R.id.tv_count_la)).getText().toString());
		// The preview button stays hidden while nothing is checked.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_preview_ar).getVisibility());

		// Checks cell 1, which holds mCamera.
		cell(grid, 1).findViewById(R.id.cb_photo_lpsi).performClick();
		assertEquals("确定(1/9)", text(activity, R.id.photo_index));
		assertEquals("预览(1)", text(activity, R.id.tv_preview_ar));
		// The confirm button carries the count label and finishes with the checked photos.
		activity.findViewById(R.id.photo_index).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(mCamera, resultPhotos(activity).get(0).getOriginalPath());
	}

	@Test
	public void choosingAnAlbumShowsOnlyItsPhotos() {
		PhotoSelectorActivity activity = selector(9, false, false);
		ListView albums = (ListView) activity.findViewById(R.id.lv_ablum_ar);
		waitForCount(albums, 3);
		activity.findViewById(R.id.tv_album_ar).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_album_ar).getVisibility());
		// Position 2 of the album list is the Camera folder. Choosing it renames the album button,
		// closes the panel and reloads the grid.
		albums.performItemClick(null, 2, 2);
		assertEquals("Camera", text(activity, R.id.tv_album_ar));
		assertEquals(View.GONE, activity.findViewById(R.id.layout_album_ar).getVisibility());
		// The Camera folder holds two photos, again newest first, so mOld is at index 1.
		waitForCount(grid(activity), 2);
		assertEquals(mOld, ((PhotoModel) grid(activity).getAdapter().getItem(1)).getOriginalPath());
	}

	@Test
	public void aMarkSurvivesRebindingAndCanBeUndone() {
		PhotoSelectorActivity activity = selector(9, false, false);
		GridView grid = grid(activity);
		// This one view is reused as convertView below, the way a scrolling grid would reuse it.
		View cell = cell(grid, 0);
		cell.findViewById(R.id.cb_photo_lpsi).performClick();
		// Rebinding the view to position 1 and then back to 0 shows that the mark follows the
		// photo, not the view.
		grid.getAdapter().getView(1, cell, grid);
		grid.getAdapter().getView(0, cell, grid);
		assertTrue(cell.findViewById(R.id.cb_photo_lpsi).isSelected());

		// A second tap on the same checkbox removes the mark. The label drops back to 0/9 and the
		// preview button hides again.
		cell.findViewById(R.id.cb_photo_lpsi).performClick();
		assertFalse(cell.findViewById(R.id.cb_photo_lpsi).isSelected());
		assertEquals("确定(0/9)", text(activity, R.id.photo_index));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_preview_ar).getVisibility());
	}

	@Test
	public void previewSelectsThePhotoShownAndReturnsTheSelection() {
		PhotoSelectorActivity activity = selector(9, false, false);
		// Tapping the image rather than the checkbox opens the preview over all photos ("isAll").
		cell(grid(activity), 2).findViewById(R.id.iv_photo_lpsi).performClick();
		Intent intent = next(activity, PhotoPreviewActivity.class);
		assertTrue(intent.getBooleanExtra("isAll", false));
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
		final ViewPager pager = (ViewPager) preview.findViewById(R.id.vp_base_app);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The pager adapter is set once the preview has loaded, so the check tolerates a
				// null adapter first.
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
			}
		});
		// The preview opens on the page of the cell that was tapped.
		assertEquals(2, pager.getCurrentItem());
		// The photo_state checkbox checks the photo on the current page.
		preview.findViewById(R.id.photo_state).performClick();
		assertEquals("确定(1/9)", text(preview, R.id.photo_index));
		// Back returns the preview's selection as its result.
		preview.findViewById(R.id.back_image).performClick();
		assertEquals(mOld, resultPhotos(preview).get(0).getOriginalPath());

		// Hands the preview's result to the selector as if the preview had finished. The selector
		// then takes over that selection and marks cell 2.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		assertEquals("确定(1/9)", text(activity, R.id.photo_index));
		assertTrue(cell(grid(activity), 2).findViewById(R.id.cb_photo_lpsi).isSelected());

		// The preview button opens a preview of the checked photos only: one page, already
		// checked.
		activity.findViewById(R.id.tv_preview_ar).performClick();
		Intent selected = next(activity, PhotoPreviewActivity.class);
		PhotoPreviewActivity again = Robolectric.buildActivity(PhotoPreviewActivity.class, selected).setup().get();
		assertEquals(1, ((ViewPager) again.findViewById(R.id.vp_base_app)).getAdapter().getCount());
		assertTrue(((android.widget.CheckBox) again.findViewById(R.id.photo_state)).isChecked());
	}

	@Test
	public void singlePickWithCropReturnsTheCroppedPhoto() {
		// In single mode with crop, the confirm button is hidden and the limit of 0 is not used.
		PhotoSelectorActivity activity = selector(0, true, true);
		assertEquals(View.GONE, activity.findViewById(R.id.photo_index).getVisibility());
		// In crop mode an image tap starts CropImage on the tapped file instead of opening the
		// preview.
		cell(grid(activity), 0).findViewById(R.id.iv_photo_lpsi).performClick();
		Intent intent = next(activity, CropImage.class);
		assertEquals(mScreen, intent.getData().getPath());
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		// Saving ends the crop screen with RESULT_OK and the output in its result intent.
		crop.findViewById(R.id.crop_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

		// The cropped result finishes the selector, returning the cropped file as the only photo.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertTrue(activity.isFinishing());
		String path = resultPhotos(activity).get(0).getOriginalPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the size of the saved file. The crop output is 800 by 800
		// even though the source was 320 by 480.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		assertEquals(800, options.outWidth);
		assertEquals(800, options.outHeight);
	}

	@Test
	public void cancelledCropLeavesTheSelectorOpen() {
		PhotoSelectorActivity activity = selector(0, true, true);
		cell(grid(activity), 0).findViewById(R.id.iv_photo_lpsi).performClick();
		Intent intent = next(activity, CropImage.class);
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		// Discard ends the crop with RESULT_CANCELED. That result is delivered with no data, and
		// the selector stays open for another choice.
		crop.findViewById(R.id.crop_discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noMoreThanTheLimitCanBeChecked() {
		// Limit of 1, so the second checkbox tap must be refused.
		PhotoSelectorActivity activity = selector(1, false, false);
		GridView grid = grid(activity);
		cell(grid, 0).findViewById(R.id.cb_photo_lpsi).performClick();
		View second = cell(grid, 1);
		second.findViewById(R.id.cb_photo_lpsi).performClick();
		// The refused tap shows the limit toast and leaves the cell unchecked at 1/1.
		assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
		assertFalse(second.findViewById(R.id.cb_photo_lpsi).isSelected());
		assertEquals("确定(1/1)", text(activity, R.id.photo_index));

		// the preview keeps to the limit as well
		second.findViewById(R.id.iv_photo_lpsi).performClick();
		// The second photo's image is tapped to open the preview over all three photos.
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
				next(activity, PhotoPreviewActivity.class)).setup().get();
		final ViewPager pager = (ViewPager) preview.findViewById(R.id.vp_base_app);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
			}
		});
		// Checking the shown photo in the preview is refused the same way, so the preview's count
		// stays at 1/1.
		preview.findViewById(R.id.photo_state).performClick();
		assertEquals("确定(1/1)", text(preview, R.id.photo_index));

		// The preview's result is never fed back here, so the selector returns only its own single
		// check.
		activity.findViewById(R.id.photo_index).performClick();
		assertEquals(1, resultPhotos(activity).size());
	}
}
