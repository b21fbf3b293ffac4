/*
 * Exercises the services hub and the government service screens under Robolectric against
 * StandInServer. The server's Store records the collects, complaints and snapshots that the app
 * posts. Each test starts from a reset store, so lists show the server's seeded data and each
 * recorded post is the test's own. Helpers open each activity from the intent that the previous
 * screen started and poll for network-driven UI. They use reflection to reach private popup fields
 * and tap menu entries, and they read the WebView's last loaded URL. Tests follow each flow from
 * list to detail to a stored record, then check form rules, empty and failed states, and retries.
 */
package com.taltetec.smartcity.jn.serviceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.AppTestSupport;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LocationActivity;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.common.activitys.PublishActivity;
import com.taltetec.smartcity.jn.common.activitys.SearOtherActivity;
import com.taltetec.smartcity.jn.common.activitys.ServiceWebViewActivity;
import com.taltetec.smartcity.jn.homepage.activitys.GovernmentReportActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.AddFunctionActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.AdministrativeInstitutionActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.AdministrativeInstitutionDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CityMapActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CityStyleActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CityStyleDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CityStyleListActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.GovernmentAffairsReportActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.RegulatoryPolicyActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.RegulatoryPolicyDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.RegulatoryPolicySubItemActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ReportTypeListActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceAssessmentActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceAssessmentDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceAssessmentSubItemActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceMainActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SnapshotListActivity;
import com.taltetec.smartcity.jn.serviceCenter.bean.Complaint;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.widget.CustomViewPager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** Services tab, part 1: the hub, the editor and the government services, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class Service1JobsTest {

	/**
	 * Root that every loaded detail URL and share image is expected to start with. The app's
	 * server address must match it.
	 */
	private static final String BASE = "http://203.0.113.10:8088/Civic_JN/";

	@Before
	public void setUp() {
		// Reset runs before each test, so collects.get(0) and complaints.get(0) are always the
		// records this test caused.
		AppTestSupport.startServer();
		StandInServer.reset();
	}

	// ---- helpers

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The failure message names the screen that was expected but never started.
		assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void waitFor(Callable<Boolean> cond) {
		AppTestSupport.waitFor(cond);
	}

	private static void waitForCount(final AdapterView<?> list, final int count) {
		// Also waits for the adapter itself, since some lists set it only once their data has
		// arrived.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	private static void waitForVisible(final View view) {
		// The detail screens show menu_image only after their content has loaded, so the tests use
		// it as the loaded signal.
		waitFor(() -> view.getVisibility() == View.VISIBLE);
	}

	/** Taps a grid cell through the adapter's own click target (trem_layout). */
	private static void tapCell(AdapterView<?> grid, int position) {
		ListAdapter adapter = (ListAdapter) grid.getAdapter();
		// A cell built with no convertView carries the listener that getView wires for that
		// position.
		adapter.getView(position, null, grid).findViewById(R.id.trem_layout).performClick();
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so the named field must be declared on
		// the concrete activity and not on a superclass.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** Taps an entry of the detail screen's menu popup (tv_size / tv_collection / tv_share). */
	private static void menu(Activity activity, String dialogField, int entryId) throws Exception {
		// The menu icon is tapped first. The entry is then found in the content view of the
		// PopupWindow held by the named private field.
		activity.findViewById(R.id.menu_image).performClick();
		((PopupWindow) field(activity, dialogField)).getContentView().findViewById(entryId).performClick();
	}

	private static String loadedUrl(Activity activity) {
		// Returns null when the WebView has loaded nothing, which the missing-detail check relies
		// on.
		return shadowOf((WebView) activity.findViewById(R.id.new_content)).getLastLoadedUrl();
	}

	private static Store.Collect waitForCollect(final String type) {
		// Takes the first stored collect once any exists. userId 1 is the account that the tests
		// log in with.
		waitFor(() -> !StandInServer.store().collects.isEmpty());
		Store.Collect c = StandInServer.store().collects.get(0);
		assertEquals(type, c.type);
		assertEquals(1, c.userId);
		return c;
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	private static void installCameraApp() {
		// Registers the camera app's package with the package manager. This switches its tiles
		// from opening the download page to launching the app.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.jinye.cameracity";
		shadowOf(ctx().getPackageManager()).installPackage(info);
	}

	// ---- A: the hub

	@Test
	public void serviceTabShowsBannerStoresTheFixAndSearchesNearby() {
		// The hub lives on the main screen's service tab.
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.tv_service).performClick();
		final CustomViewPager banner = (CustomViewPager) main.findViewById(R.id.banner);
		waitFor(() -> banner.getAdapter().getCount() == 2);
		// The stand-in's fix (35.41459 N, 116.58724 E) is stored the right way round.
		waitFor(() -> PreferenceUtils.getString(ctx(), "user", "cityCode", null) != null);
		assertEquals("35.41459", PreferenceUtils.getString(ctx(), "user", "userLatitude", null));
		assertEquals("116.58724", PreferenceUtils.getString(ctx(), "user", "userLontitude", null));

		// The bus-query tile builds a web search URL from city code 286, with nb_x set to the
		// longitude and nb_y to the latitude.
		main.findViewById(R.id.rl_service_gjcx).performClick();
		String url = next(main, ServiceWebViewActivity.class).getStringExtra("url");
		assertTrue(url, url.contains("wd=公交查询&c=286&") && url.contains("&nb_x=116.58724&nb_y=35.41459&"));
		// rl_more opens the full services screen.
		main.findViewById(R.id.rl_more).performClick();
		next(main, ServiceMainActivity.class);
	}

	@Test
	public void allServicesGridsOpenTheGovernmentScreens() {
		ServiceMainActivity all = open(ServiceMainActivity.class, null);
		int[] grids = { R.id.gv_government, R.id.gv_traffic, R.id.gv_live, R.id.gv_education, R.id.gv_medical,
				R.id.gv_tourism };
		// Item counts expected for each grid, in the order of the grids array.
		int[] sizes = { 7, 8, 13, 5, 3, 3 };
		for (int i = 0; i < grids.length; i++) {
			assertEquals(sizes[i], ((GridView) all.findViewById(grids[i])).getAdapter().getCount());
		}
		// The first six government tiles in order. Position 4 leads to login here because no user
		// is logged in. The complaint test logs in first and gets the report form from the same
		// tile.
		Class<?>[] government = { ServiceAssessmentActivity.class, AdministrativeInstitutionActivity.class,
				RegulatoryPolicyActivity.class, CityStyleActivity.class, LoginActivity.class,
				SnapshotListActivity.class };
		GridView gv = (GridView) all.findViewById(R.id.gv_government);
		for (int i = 0; i < government.length; i++) {
			// A null view is enough, because the grid's item listener only uses the position.
			gv.performItemClick(null, i, i);
			next(all, government[i]);
		}
		((GridView) all.findViewById(R.id.gv_education)).performItemClick(null, 2, 2);
		assertEquals(all.getString(R.string.service_not_open), ShadowToast.getTextOfLatestToast());
		// This screen's own fix is stored the right way round too.
		assertEquals("35.41459", PreferenceUtils.getString(all, "user", "userLatitude", null));
		assertEquals("116.58724", PreferenceUtils.getString(all, "user", "userLontitude", null));
	}

	@Test
	public void commonServiceEditorShowsSavedPicksAndTogglesThem() throws Exception {
		// Saves one pick before the main screen opens: module 0, service 1. The key names are as
		// the app writes them.
		PreferenceUtils.putString(ctx(), "commonService", "service", "[{\"modulePostion\":0,\"servicePostion\":1}]");
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.tv_service).performClick();
		// Runs the work posted by the tab switch before the editor entry is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.service_item).performClick();
		// The editor is started for a result, so it is read from the for-result queue.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(AddFunctionActivity.class.getName(), intent.getComponent().getClassName());

		AddFunctionActivity editor = open(AddFunctionActivity.class, intent);
		shadowOf(Looper.getMainLooper()).idle();
		// Six pages of service modules, and six rows in the list for the current module.
		assertEquals(6, ((ViewPager) editor.findViewById(R.id.news_pagers)).getAdapter().getCount());
		AdapterView<?> list = (AdapterView<?>) editor.findViewById(R.id.info_list);
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		assertEquals(6, adapter.getCount());
		View picked = adapter.getView(1, null, list);
		// Row 1 is selected because it matches the saved servicePostion 1, while row 0 is not.
		assertTrue(picked.findViewById(R.id.add_function).isSelected());
		assertFalse(adapter.getView(0, null, list).findViewById(R.id.add_function).isSelected());

		// Tapping a picked row removes it, leaving an empty JSON array.
		picked.findViewById(R.id.all_layout).performClick();
		assertEquals("[]", PreferenceUtils.getString(ctx(), "commonService", "service", null));
		// Tapping row 3 adds it as module 0, service 3.
		adapter.getView(3, null, list).findViewById(R.id.all_layout).performClick();
		assertEquals("[{\"modulePostion\":0,\"servicePostion\":3}]",
				PreferenceUtils.getString(ctx(), "commonService", "service", null));
		editor.findViewById(R.id.back_image).performClick();
		// Back always finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
	}

	// ---- B: government services

	@Test
	public void serviceGuidesOpenListAndDetailAndCollect() throws Exception {
		// Logging in gives the collect a userId of 1.
		AppTestSupport.login("13800000000", "123456");
		ServiceAssessmentActivity types = open(ServiceAssessmentActivity.class, null);
		AdapterView<?> grid = (AdapterView<?>) types.findViewById(R.id.all_department);
		// The server returns three guide categories.
		waitForCount(grid, 3);
		types.findViewById(R.id.search_image).performClick();
		next(types, SearOtherActivity.class);
		// The first category passes id "1" and its name to the guide list, which uses the name as
		// its title.
		tapCell(grid, 0);
		Intent intent = next(types, ServiceAssessmentSubItemActivity.class);
		assertEquals("1", intent.getStringExtra("id"));

		ServiceAssessmentSubItemActivity guides = open(ServiceAssessmentSubItemActivity.class, intent);
		assertEquals("户籍办理", ((TextView) guides.findViewById(R.id.title)).getText().toString());
		AdapterView<?> list = (AdapterView<?>) guides.findViewById(R.id.info_list);
		waitForCount(list, 2);
		list.performItemClick(null, 0, 0);
		intent = next(guides, ServiceAssessmentDetailActivity.class);

		ServiceAssessmentDetailActivity detail = open(ServiceAssessmentDetailActivity.class, intent);
		waitForVisible(detail.findViewById(R.id.menu_image));
		// The detail loads the server's share page for guide 11.
		assertEquals(BASE + "share/guideView?guideId=11", loadedUrl(detail));
		menu(detail, "mDialog", R.id.tv_collection);
		// The server stores the collect with type "guide", the guide's id and the guide's title.
		Store.Collect c = waitForCollect("guide");
		assertEquals(11, c.collectId);
		assertEquals("新生儿落户", c.title);
	}

	@Test
	public void institutionsOpenDetailAndCollect() throws Exception {
		AppTestSupport.login("13800000000", "123456");
		AdministrativeInstitutionActivity list = open(AdministrativeInstitutionActivity.class, null);
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.all_department);
		waitForCount(grid, 3);
		tapCell(grid, 0);
		Intent intent = next(list, AdministrativeInstitutionDetailActivity.class);
		// The first institution passes its id as "Id".
		assertEquals("41", intent.getStringExtra("Id"));

		AdministrativeInstitutionDetailActivity detail = open(AdministrativeInstitutionDetailActivity.class, intent);
		waitForVisible(detail.findViewById(R.id.menu_image));
		assertEquals(BASE + "share/govDivisionView?govDivisionId=41", loadedUrl(detail));
		menu(detail, "mDialog", R.id.tv_collection);
		// Institutions are collected with type "regdivorce".
		assertEquals("济宁市为民服务中心", waitForCollect("regdivorce").title);
	}

	@Test
	public void policiesOpenListDetailAndCollect() throws Exception {
		AppTestSupport.login("13800000000", "123456");
		RegulatoryPolicyActivity types = open(RegulatoryPolicyActivity.class, null);
		AdapterView<?> grid = (AdapterView<?>) types.findViewById(R.id.semester_service);
		// The server returns two policy categories, and the first passes its department name.
		waitForCount(grid, 2);
		tapCell(grid, 0);
		Intent intent = next(types, RegulatoryPolicySubItemActivity.class);
		assertEquals("民生保障", intent.getStringExtra("department"));

		RegulatoryPolicySubItemActivity regulations = open(RegulatoryPolicySubItemActivity.class, intent);
		AdapterView<?> list = (AdapterView<?>) regulations.findViewById(R.id.info_list);
		// Only checks that rows arrived, since the exact number of regulations is not tested.
		waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		intent = next(regulations, RegulatoryPolicyDetailActivity.class);
		assertEquals("61", intent.getStringExtra("Id"));

		RegulatoryPolicyDetailActivity detail = open(RegulatoryPolicyDetailActivity.class, intent);
		waitForVisible(detail.findViewById(R.id.menu_image));
		assertEquals(BASE + "share/govRegulationView?govRegulationId=61", loadedUrl(detail));
		menu(detail, "mDialog", R.id.tv_collection);
		// Regulations are collected with type "agency".
		assertEquals("济宁市居民最低生活保障办法", waitForCollect("agency").title);
	}

	@Test
	public void cityStyleListsShowOneInlineAndOpenDetailAndMap() throws Exception {
		// City style needs no login.
		CityStyleActivity menuScreen = open(CityStyleActivity.class, null);
		menuScreen.findViewById(R.id.city_style).performClick();
		Intent intent = next(menuScreen, CityStyleListActivity.class);
		// The extra key "cytyType" is spelled as the app reads it.
		assertEquals("1", intent.getStringExtra("cytyType"));

		CityStyleListActivity several = open(CityStyleListActivity.class, intent);
		AdapterView<?> list = (AdapterView<?>) several.findViewById(R.id.info_list);
		waitForCount(list, 2);
		// a row shows the title alone: source is the article's image, not text
		View row = ((ListAdapter) list.getAdapter()).getView(0, null, list);
		// The subtitle stays empty even though the article has a source field.
		assertEquals("", ((TextView) row.findViewById(R.id.info_subtitle)).getText().toString());
		list.performItemClick(null, 0, 0);
		intent = next(several, CityStyleDetailActivity.class);
		CityStyleDetailActivity detail = open(CityStyleDetailActivity.class, intent);
		waitForVisible(detail.findViewById(R.id.menu_image));
		// The detail URL uses the article id passed in "cityId".
		assertEquals(BASE + "share/cityStyleView?cityStyleId=" + intent.getStringExtra("cityId"), loadedUrl(detail));
		// its QZone share carries the article's image, which the server serves
		menu(detail, "mMenuDialog", R.id.tv_share);
		((PopupWindow) field(detail, "mShareDialog")).getContentView().findViewById(R.id.share_qqkj).performClick();
		// Tencent.lastShare holds the bundle of the most recent share. The image URL is built from
		// the article's source under files/cityStyle.
		String image = Tencent.lastShare.getStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL).get(0);
		assertEquals(BASE + "files/cityStyle/cs" + intent.getStringExtra("cityId") + ".png", image);
		// A real HTTP request checks that the server serves that image.
		assertEquals(200, ((HttpURLConnection) new URL(image).openConnection()).getResponseCode());

		// "自然地理" holds a single item: it is shown inline, and its share sends no "null" image.
		for (com.google.gson.JsonObject o : StandInServer.store().cityStyles) {
			// Removing source from every stored article lets the next share prove that a missing
			// source gives no image entry.
			o.remove("source");
		}
		menuScreen.findViewById(R.id.citystyle_zrdl).performClick();
		CityStyleListActivity single = open(CityStyleListActivity.class, next(menuScreen, CityStyleListActivity.class));
		waitForVisible(single.findViewById(R.id.menu_image));
		// With a single item the list is hidden and the article loads in place, under the detail
		// title.
		assertEquals(View.GONE, single.findViewById(R.id.info_list).getVisibility());
		assertEquals(single.getString(R.string.new_detail), ((TextView) single.findViewById(R.id.title)).getText());
		assertTrue(loadedUrl(single).startsWith(BASE + "share/cityStyleView?cityStyleId="));
		// Cleared so the following check sees only this share.
		Tencent.lastShare = null;
		menu(single, "mMenuDialog", R.id.tv_share);
		((PopupWindow) field(single, "mShareDialog")).getContentView().findViewById(R.id.share_qqkj).performClick();
		assertTrue(Tencent.lastShare.getStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL).isEmpty());

		menuScreen.findViewById(R.id.city_map).performClick();
		CityMapActivity map = open(CityMapActivity.class, next(menuScreen, CityMapActivity.class));
		assertEquals(map.getString(R.string.city_style_map), ((TextView) map.findViewById(R.id.title)).getText());
		// The city map hides the traffic switch.
		assertEquals(View.GONE, map.findViewById(R.id.trafic_switch).getVisibility());
	}

	@Test
	public void complaintIsFiledWithTypeAndPlace() {
		AppTestSupport.login("13800000000", "123456");
		ServiceMainActivity all = open(ServiceMainActivity.class, null);
		((GridView) all.findViewById(R.id.gv_government)).performItemClick(null, 4, 4);
		Intent intent = next(all, GovernmentAffairsReportActivity.class);
		GovernmentAffairsReportActivity report = open(GovernmentAffairsReportActivity.class, intent);

		report.findViewById(R.id.show_type).performClick();
		Intent typeIntent = next(report, ReportTypeListActivity.class);
		ReportTypeListActivity types = open(ReportTypeListActivity.class, typeIntent);
		AdapterView<?> list = (AdapterView<?>) types.findViewById(R.id.info_list);
		// Three complaint types, and row 1 is picked.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		// Picking a type finishes the type list at once. Its result then fills the form's type
		// label.
		assertTrue(types.isFinishing());
		shadowOf(report).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		assertEquals("意见建议", ((TextView) report.findViewById(R.id.type_name)).getText().toString());

		report.findViewById(R.id.show_location).performClick();
		Intent placeIntent = next(report, LocationActivity.class);
		// The location screen is never built. Its result is handed over directly, with the place
		// in "locationName".
		shadowOf(report).receiveResult(placeIntent, Activity.RESULT_OK,
				new Intent().putExtra("locationName", "济宁市为民服务中心"));
		((EditText) report.findViewById(R.id.title_edit)).setText("路灯不亮");
		((EditText) report.findViewById(R.id.content_edit)).setText("共青团路路灯坏了");
		report.findViewById(R.id.send_tv).performClick();

		waitFor(() -> !StandInServer.store().complaints.isEmpty());
		Store.Complaint c = StandInServer.store().complaints.get(0);
		assertEquals(1, c.userId);
		// Type row 1 is stored as the code of ComplaintType.Suggestion.
		assertEquals(Complaint.ComplaintType.Suggestion.getCode(), c.type);
		assertEquals("路灯不亮", c.title);
		assertEquals("济宁市为民服务中心", c.location);
		// The success toast comes after the server has answered.
		waitFor(() -> report.getString(R.string.government_message_success).equals(ShadowToast.getTextOfLatestToast()));
		// After 2 s the user's complaint list opens and the form closes.
		waitFor(() -> report.isFinishing());
		// The form then starts the user's complaint list.
		next(report, GovernmentReportActivity.class);
	}

	@Test
	public void snapshotListPagesRefreshesAndPublishes() throws Exception {
		// Seeds twelve snapshots for user 1 in city 286, with ids 900 to 911 and rising addDate.
		// Together with the two the server already holds, that makes fourteen.
		for (int i = 0; i < 12; i++) {
			Store.Snapshot sn = new Store.Snapshot();
			sn.id = 900 + i;
			sn.userId = 1;
			sn.cityId = 286;
			sn.content = "随手拍" + i;
			sn.result = "";
			sn.addDate = i;
			StandInServer.store().snapshots.add(sn);
		}
		SnapshotListActivity snapshots = open(SnapshotListActivity.class, null);
		XListView list = (XListView) snapshots.findViewById(R.id.bbs_list);
		// XListView adds header and footer views, so they are subtracted. The first page shows 10
		// rows.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		assertEquals(View.VISIBLE, list.getVisibility());

		// Read from a private field. A null value means refresh and load-more were never wired to
		// the list.
		XListView.IXListViewListener listener = (XListView.IXListViewListener) field(list, "mListViewListener");
		assertNotNull("refresh and load-more are joined", listener);
		// Load-more fetches the remaining 4 rows, giving 14.
		listener.onLoadMore();
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 14);
		// Refresh starts again from the first page, so the count falls back to 10 instead of
		// growing.
		listener.onRefresh();
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		assertEquals("the rows stay shown", View.VISIBLE, list.getVisibility());

		// Publishing needs a login, so the first tap opens the login screen.
		snapshots.findViewById(R.id.push_bbs_image).performClick();
		next(snapshots, LoginActivity.class);
		AppTestSupport.login("13800000000", "123456");
		snapshots.findViewById(R.id.push_bbs_image).performClick();
		Intent publish = shadowOf(snapshots).getNextStartedActivityForResult().intent;
		assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
		// Publish is started for a result with type 2 and isPushHome false.
		assertEquals(2, publish.getIntExtra("type", 0));
		assertFalse(publish.getBooleanExtra("isPushHome", true));
	}

	@Test
	public void videoTilesOpenTheCameraAppOrItsDownloadPage() {
		ServiceMainActivity all = open(ServiceMainActivity.class, null);
		((GridView) all.findViewById(R.id.gv_government)).performItemClick(null, 6, 6);
		Intent store = shadowOf(all).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://app.qq.com/#id=detail&appid=1105475008", store.getDataString());

		installCameraApp();
		((GridView) all.findViewById(R.id.gv_tourism)).performItemClick(null, 2, 2);
		Intent app = shadowOf(all).getNextStartedActivity();
		assertEquals("com.jinye.cameracity.MainActivity", app.getComponent().getClassName());
		assertEquals("15", app.getStringExtra("code"));

		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.tv_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_service_zhsp).performClick();
		// The hub's tile launches the same app with the code extra as the text "null".
		assertEquals("null", shadowOf(main).getNextStartedActivity().getStringExtra("code"));
	}

	// ---- rules and states

	@Test
	public void complaintFieldRulesStopTheSend() {
		AppTestSupport.login("13800000000", "123456");
		// The form opens without an intent, so no type is chosen yet.
		GovernmentAffairsReportActivity report = open(GovernmentAffairsReportActivity.class, null);
		EditText title = (EditText) report.findViewById(R.id.title_edit);
		EditText content = (EditText) report.findViewById(R.id.content_edit);
		title.setText("标题");
		content.setText("内容");
		// Title and content are set, but with no type the send stops with the info_null toast.
		report.findViewById(R.id.send_tv).performClick();
		assertEquals(report.getString(R.string.government_info_null), ShadowToast.getTextOfLatestToast());

		report.findViewById(R.id.show_type).performClick();
		// The type arrives as the ComplaintType.Tip enum under "key_type", with no type list
		// built.
		shadowOf(report).receiveResult(next(report, ReportTypeListActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("key_type", Complaint.ComplaintType.Tip));
		title.setText("");
		report.findViewById(R.id.send_tv).performClick();
		assertEquals(report.getString(R.string.government_subject_null), ShadowToast.getTextOfLatestToast());
		// A title of 37 characters is too long, while 36 passes. Content of 501 characters is too
		// long.
		title.setText(new String(new char[37]).replace('\0', '题'));
		report.findViewById(R.id.send_tv).performClick();
		assertEquals(report.getString(R.string.government_subject_to_long), ShadowToast.getTextOfLatestToast());
		title.setText(new String(new char[36]).replace('\0', '题'));
		content.setText(new String(new char[501]).replace('\0', '容'));
		report.findViewById(R.id.send_tv).performClick();
		assertEquals(report.getString(R.string.government_content_to_long), ShadowToast.getTextOfLatestToast());
		// Empty content counts as missing info, the same toast as a missing type.
		content.setText("");
		report.findViewById(R.id.send_tv).performClick();
		assertEquals(report.getString(R.string.government_info_null), ShadowToast.getTextOfLatestToast());
		// Runs anything posted by the taps so the check below cannot miss a late send.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StandInServer.store().complaints.isEmpty());
	}

	@Test
	public void listsShowEmptyAndFailedStatesAndRetry() {
		// A guide category without guides shows the empty state.
		ServiceAssessmentSubItemActivity empty = open(ServiceAssessmentSubItemActivity.class,
				new Intent(ctx(), ServiceAssessmentSubItemActivity.class).putExtra("id", "99").putExtra("name", "空"));
		final RequestStateView emptyState = (RequestStateView) empty.findViewById(R.id.net_state_view);
		waitFor(() -> emptyState.getRequestState() == RequestStateView.RequestState.Nothing);
		assertEquals(View.GONE, empty.findViewById(R.id.info_list).getVisibility());

		// With the server out of reach the snapshot list fails; a tap on the failed view retries.
		String port = System.getProperty("http.proxyPort");
		// Pointing http.proxyPort at port 1 makes the request fail. The saved value is restored
		// before the retry so the retry can reach the server.
		System.setProperty("http.proxyPort", "1");
		SnapshotListActivity snapshots = open(SnapshotListActivity.class, null);
		final RequestStateView state = (RequestStateView) snapshots.findViewById(R.id.net_state_view);
		waitFor(() -> state.getRequestState() == RequestStateView.RequestState.Failed);
		assertEquals(snapshots.getString(R.string.request_info_file), ShadowToast.getTextOfLatestToast());
		System.setProperty("http.proxyPort", port);
		// Tapping the failed view reloads. The list then shows the server's two seeded snapshots.
		snapshots.findViewById(R.id.state_query_failed).performClick();
		waitFor(() -> state.getRequestState() == RequestStateView.RequestState.Success);
		assertEquals(2, ((XListView) snapshots.findViewById(R.id.bbs_list)).getAdapter().getCount()
				- ((XListView) snapshots.findViewById(R.id.bbs_list)).getHeaderViewsCount()
				- ((XListView) snapshots.findViewById(R.id.bbs_list)).getFooterViewsCount());

		// The guide, institution and policy lists load again the same way.
		AppTestSupport.failThenRetry(() -> open(ServiceAssessmentActivity.class, null));
		AppTestSupport.failThenRetry(() -> open(ServiceAssessmentSubItemActivity.class,
				new Intent(ctx(), ServiceAssessmentSubItemActivity.class).putExtra("id", "1")));
		AppTestSupport.failThenRetry(() -> open(AdministrativeInstitutionActivity.class, null));
		AppTestSupport.failThenRetry(() -> open(RegulatoryPolicyActivity.class, null));
		AppTestSupport.failThenRetry(() -> open(RegulatoryPolicySubItemActivity.class,
				new Intent(ctx(), RegulatoryPolicySubItemActivity.class).putExtra("id", "51")));

		// A detail that does not exist only tells so; its menu stays hidden.
		ServiceAssessmentDetailActivity detail = open(ServiceAssessmentDetailActivity.class,
				new Intent(ctx(), ServiceAssessmentDetailActivity.class).putExtra("Id", "404"));
		waitFor(() -> detail.getString(R.string.request_info_file).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, detail.findViewById(R.id.menu_image).getVisibility());
		assertNull(loadedUrl(detail));
	}
}
