/*
 * Tests the my-page tab and the profile editor: the shown profile and counts, the manual update
 * check, logout, and edits to nickname, sex and avatar. Edits go through the editor's child
 * screens, whose results are passed back by hand with receiveResult. The test then checks the
 * StandInServer user record and the "user" preferences. Avatar tests write real JPEGs with
 * Android's Bitmap. They read only the bounds of the uploaded bytes to check the size the server
 * received.
 */
package com.taltetec.smartcity.jn.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.homepage.activitys.EditUserInfoActivity;
import com.taltetec.smartcity.jn.homepage.activitys.InputEditInfoActivity;
import com.taltetec.smartcity.jn.photoselector.TestMediaStore;
import com.taltetec.smartcity.jn.photoselector.crop.CropImage;
import com.taltetec.smartcity.jn.photoselector.model.PhotoModel;
import com.taltetec.smartcity.jn.photoselector.ui.PhotoSelectorActivity;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** The my-page tab: profile, update check, logout, and editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class HomepageProfileTest extends HomepageTestBase {

	/**
	 * Polls until the view with that id shows exactly the expected text.
	 */
	private static void waitForText(final Activity activity, final int id, final String expected) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(activity, id).equals(expected);
			}
		});
	}

	/** Opens the profile editor on a device with its storage mounted. */
	private static EditUserInfoActivity editor() {
		// Mounted storage and the write permission let the editor write its photo files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return open(EditUserInfoActivity.class, null);
	}

	private static Store.User user(int id) {
		return StandInServer.store().user(id);
	}

	/**
	 * The newest popup shown by any window of the application.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Writes a JPEG of the given size and returns its file. */
	private static File jpeg(String name, int width, int height) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Fills every pixel with one colour before compressing at quality 90.
		bitmap.eraseColor(0xff3f8fd2);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** The size of the image the stand-in last received as an avatar. */
	private static int[] lastAvatarSize() {
		// The user's iconPic is the key under which the upload bytes were stored.
		String name = user(1).iconPic;
		byte[] bytes = StandInServer.store().uploads.get(name);
		assertNotNull(name, bytes);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the width and height are decoded; no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		return new int[] { options.outWidth, options.outHeight };
	}

	/** Waits until the editor shows the uploaded avatar. */
	private static void waitForAvatar(final ImageView logo) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return logo.getDrawable() != null;
			}
		});
	}

	@Test
	public void myPageShowsTheProfileAndCounts() {
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		// Waits for the follower count, which marks the profile as loaded, before checking the
		// other fields.
		waitForText(main, R.id.fans_count, "粉丝 1");
		assertEquals("济宁市民", text(main, R.id.user_name));
		assertEquals("关注 0", text(main, R.id.follow_count));
		assertTrue(main.findViewById(R.id.user_name).isSelected());
	}

	@Test
	public void manualUpdateCheckOffersTheNewVersion() {
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		main.findViewById(R.id.update_layout).performClick();
		final View badge = main.findViewById(R.id.tv_update_new);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE && latestPopup() != null && latestPopup().isShowing();
			}
		});
	}

	@Test
	public void manualUpdateCheckSaysUpToDateWithoutANewVersion() {
		// With no versions on the server, nothing newer is offered. The cached versionName under
		// "appParams" is removed before the tap.
		StandInServer.store().versions.clear();
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		idle();
		PreferenceUtils.remove(main, "appParams", "versionName");
		main.findViewById(R.id.update_layout).performClick();
		// The toast is read straight after the click, without waiting.
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsTheUserAndShowsTheNews() {
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		main.findViewById(R.id.logout_layout).performClick();
		answerDialog(true);
		// Logout removes the stored userId and nickname.
		assertNull(PreferenceUtils.getString(main, "user", "userId", null));
		assertNull(PreferenceUtils.getString(main, "user", "nikeName", null));
		assertTrue(main.findViewById(R.id.tv_city).isSelected());
	}

	@Test
	public void editNicknameSavesItAndTheTabReloads() {
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		main.findViewById(R.id.edit_info).performClick();
		Intent editIntent = next(main, EditUserInfoActivity.class);
		EditUserInfoActivity edit = open(EditUserInfoActivity.class, editIntent);
		assertEquals("济宁市民", text(edit, R.id.tv_show_nike));

		InputEditInfoActivity input = tapAndOpen(edit, R.id.nike_layout, InputEditInfoActivity.class);
		Intent inputIntent = shadowOf(edit).peekNextStartedActivity();
		((EditText) input.findViewById(R.id.info_edit)).setText(" 运河人家 ");
		input.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		// The result goes to the editor under an intent for the input screen.
		shadowOf(edit).receiveResult(new Intent(edit, InputEditInfoActivity.class), Activity.RESULT_OK,
				shadowOf(input).getResultIntent());
		waitForToast("修改成功");
		assertEquals("运河人家", user(1).nickName);
		assertEquals("运河人家", PreferenceUtils.getString(edit, "user", "nikeName", null));

		edit.findViewById(R.id.back_image).performClick();
		// Passes the editor's result code to the tab, which reloads the profile and shows the new
		// name.
		shadowOf(main).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
		waitForText(main, R.id.user_name, "运河人家");
	}

	@Test
	public void pickingASexSavesIt() {
		myPage(PHONE_1, PASSWORD_1);
		EditUserInfoActivity edit = open(EditUserInfoActivity.class, null);
		edit.findViewById(R.id.sex_layout).performClick();
		PopupWindow picker = latestPopup();
		assertTrue(picker.isShowing());
		ListView list = (ListView) picker.getContentView().findViewById(R.id.popup_list);
		// Row 0 of the sex picker is the one checked and tapped here.
		assertEquals("女", text(list.getAdapter().getView(0, null, list), R.id.infos));
		clickItem(list, 0);
		assertFalse(picker.isShowing());
		assertEquals("女", text(edit, R.id.tv_show_sex));
		waitForToast("修改成功");
		// Choosing that row stores gender 0 both on the server and in preferences.
		assertEquals(0, user(1).gender);
		assertEquals(0, PreferenceUtils.getInt(edit, "user", "userSex", -1));
	}

	@Test
	public void avatarFromTheGalleryUploadsTheReducedCopyAndShowsIt() throws Exception {
		myPage(PHONE_1, PASSWORD_1);
		EditUserInfoActivity edit = editor();
		ImageView logo = (ImageView) edit.findViewById(R.id.user_logo);
		edit.findViewById(R.id.my_logo_layout).performClick();
		latestPopup().getContentView().findViewById(R.id.local_picture).performClick();
		Intent pick = next(edit, PhotoSelectorActivity.class);
		// The avatar picker is opened for a single photo with cropping.
		assertTrue(pick.getBooleanExtra("single", false));
		assertTrue(pick.getBooleanExtra("crop", false));

		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		photos.add(new PhotoModel(jpeg("big.jpg", 1600, 1200).getAbsolutePath()));
		// The logo is cleared so waitForAvatar sees only the new image.
		logo.setImageDrawable(null);
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		waitForToast("头像上传成功");
		int[] size = lastAvatarSize();
		// The upload must be narrower than 1600 and keep the 4:3 ratio, so width * 3 == height *
		// 4; for example 800x600 passes.
		assertTrue(size[0] + "x" + size[1], size[0] < 1600 && size[0] * 3 == size[1] * 4);
		// The stored logo path is the upload's name with a leading slash.
		assertEquals("/" + user(1).iconPic, PreferenceUtils.getString(edit, "user", "logoPath", null));
		waitForAvatar(logo);
	}

	@Test
	public void avatarFromTheCameraUploadsTheCroppedPhoto() throws Exception {
		myPage(PHONE_1, PASSWORD_1);
		TestMediaStore.install();
		EditUserInfoActivity edit = editor();
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "Camera";
		// Registers an activity for the capture action so the editor finds a camera to start.
		shadowOf(edit.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		edit.findViewById(R.id.my_logo_layout).performClick();
		latestPopup().getContentView().findViewById(R.id.take_picture).performClick();
		idle();
		Intent capture = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Moves a 600x400 JPEG to the output path that the capture intent named, in place of a
		// camera's photo.
		jpeg("photo.jpg", 600, 400).renameTo(new File(output.getPath()));

		// The capture result carries no data; the editor reads the file and opens the cropper.
		shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
		Intent cropIntent = next(edit, CropImage.class);
		CropImage crop = open(CropImage.class, cropIntent);
		crop.findViewById(R.id.crop_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

		shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		waitForToast("头像上传成功");
		int[] size = lastAvatarSize();
		// After the crop, the avatar sent to the server is 300x300.
		assertEquals(300, size[0]);
		assertEquals(300, size[1]);
	}
}
