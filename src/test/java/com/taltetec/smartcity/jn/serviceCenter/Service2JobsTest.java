/*
 * Robolectric tests that open service screens the way the app does: by tapping a MainActivity
 * service tile or a ServiceMainActivity grid cell, then following each started Intent into the
 * next activity. next pops and checks the launched Intent, open builds the target with it, and for
 * pick-and-return flows the result intent is handed back through receiveResult. The assertions
 * cover loaded WebView URLs, list and pager sizes, toasts, preference side effects and map state,
 * read by reflection through field. Each test builds its own activities, so no state is shared
 * between tests beyond what the app keeps in preferences.
 */
package com.taltetec.smartcity.jn.serviceCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.common.activitys.ServicePeccancyWebViewActivity;
import com.taltetec.smartcity.jn.common.activitys.ServiceWebViewActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CommRequestBaiDuActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CorporateIntegrityActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.CorporateIntegrityDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.EnglishTalkActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ExamListActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ExpressCompanyActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.InstantTrafficActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.QueryScoreActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SchoolDetailIntroduceActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SchoolDistrictActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SchoolDistrictDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SchoolTeacherInfoActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ScoreResultActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SearchExpressActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SearchExpressDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.SearchScoreSchoolActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceExpressWebViewActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceGuideActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.ServiceMainActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.WorkProgressDetailActivity;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Service tab, part 2: traffic, life, partner-app and local-data screens, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class Service2JobsTest {

	/** Opens the service tab of MainActivity and taps one of its tiles. */
	private static Activity tapServiceTile(int tileId) {
		// Builds a fresh MainActivity on each call. It switches to the service tab and runs
		// pending main-looper work so the tab is in place before the tile is looked up and
		// clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the main activity, not the page; callers read the launch from it with next.
		main.findViewById(tileId).performClick();
		return main;
	}

	/**
	 * getNextStartedActivity removes the Intent it returns, so successive calls return successive
	 * launches in order. Each one must exist and target the expected class.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * setup drives the activity through its start-up lifecycle with the given Intent; null is
	 * passed for pages that need no extras.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * The URL most recently passed to load on that WebView, as recorded by its shadow.
	 */
	private static String loadedUrl(Activity activity, int webViewId) {
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
	}

	/**
	 * Passes no item view and uses the position as the row id, so the listener under test must not
	 * depend on the clicked view.
	 */
	private static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
	}

	/**
	 * Reflection on a private field; getDeclaredField looks only at the runtime class itself, not
	 * at its superclasses.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	@Test
	public void violationQueryOpensTheQueryPage() {
		Activity main = tapServiceTile(R.id.rl_service_wzcx);
		Intent intent = next(main, ServicePeccancyWebViewActivity.class);
		Activity page = open(ServicePeccancyWebViewActivity.class, intent);
		// The page must load this exact query URL, unchanged, when opened from the tile.
		assertEquals("http://m.cheshouye.com/api/weizhang/?dc=30&t=39afff", loadedUrl(page, R.id.web_content));
	}

	@Test
	public void nearbySearchWeatherAndTravelGuideOpenTheirPages() {
		ServiceMainActivity all = open(ServiceMainActivity.class, null);
		// Cell 1 of the traffic grid opens a map search page whose URL is built from the current
		// location.
		clickItem((GridView) all.findViewById(R.id.gv_traffic), 1);
		Intent bus = next(all, ServiceWebViewActivity.class);
		String url = bus.getStringExtra("url");
		// A fixed prefix is followed by the coordinates in nb_x and nb_y; the whole URL is passed
		// as the assertion message so a mismatch shows it.
		assertTrue(url, url.startsWith("http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=公交查询&c="));
		assertTrue(url, url.contains("&nb_x=") && url.contains("&nb_y="));
		// The page must load exactly the URL it was given as the "url" extra.
		assertEquals(url, loadedUrl(open(ServiceWebViewActivity.class, bus), R.id.web_content));

		// Cell 12 of the life grid and cell 1 of the tourism grid each hand ServiceWebViewActivity
		// a fixed URL.
		clickItem((GridView) all.findViewById(R.id.gv_live), 12);
		assertEquals("http://wx.weather.com.cn/mweather/101120701.shtml#1",
				next(all, ServiceWebViewActivity.class).getStringExtra("url"));
		clickItem((GridView) all.findViewById(R.id.gv_tourism), 1);
		assertEquals("https://m.mafengwo.cn/jd/13113/gonglve.html?myfontsize=16",
				next(all, ServiceWebViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void realTimeTrafficShowsTheFixAndTogglesTheTrafficLayer() throws Exception {
		Activity main = tapServiceTile(R.id.rl_service_sslk);
		InstantTrafficActivity traffic = open(InstantTrafficActivity.class, next(main, InstantTrafficActivity.class));
		// Runs the queued location callback so the fix has been handled before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		// The page stores the fix as text in the "user" preferences, so the expected values go
		// through String.valueOf to match that format exactly.
		String lat = String.valueOf(LocationClient.currentLocation().getLatitude());
		String lng = String.valueOf(LocationClient.currentLocation().getLongitude());
		assertEquals(lat, PreferenceUtils.getString(traffic, "user", "userLatitude", ""));
		assertEquals(lng, PreferenceUtils.getString(traffic, "user", "userLontitude", ""));
		BaiduMap map = ((MapView) traffic.findViewById(R.id.map_view)).getMap();
		// After the fix is shown the map holds exactly one overlay.
		assertEquals(1, ((List<?>) field(map, "mOverlays")).size());

		// The traffic layer starts enabled with its switch selected, and one click turns both off
		// together.
		View trafficSwitch = traffic.findViewById(R.id.trafic_switch);
		assertTrue(trafficSwitch.isSelected());
		assertTrue((Boolean) field(map, "mTrafficEnabled"));
		trafficSwitch.performClick();
		assertFalse(trafficSwitch.isSelected());
		assertFalse((Boolean) field(map, "mTrafficEnabled"));

		// After clear empties the map, the reset button must draw the overlay again, so the count
		// returns to 1 rather than 0.
		map.clear();
		traffic.findViewById(R.id.reset_loaction).performClick();
		assertEquals(1, ((List<?>) field(map, "mOverlays")).size());
	}

	@Test
	public void expressTrackingPicksACompanyAndOpensTheTrackingPage() {
		Activity main = tapServiceTile(R.id.rl_service_kdcx);
		SearchExpressActivity search = open(SearchExpressActivity.class, next(main, SearchExpressActivity.class));

		// The company picker is opened for a result, so it is read with
		// getNextStartedActivityForResult.
		search.findViewById(R.id.show_type).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(ExpressCompanyActivity.class.getName(), pick.intent.getComponent().getClassName());
		ExpressCompanyActivity companies = open(ExpressCompanyActivity.class, pick.intent);
		ExpandableListView list = (ExpandableListView) companies.findViewById(R.id.name_listview);
		// Grouped by initial letter, in order: AAE and 安信达 come first, under A.
		assertEquals("A", ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list)
				.findViewById(R.id.letter_view)).getText().toString());
		// Group 0 (A) holds exactly two companies.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		// Tapping that entry finishes the picker with RESULT_OK and the company name in
		// "Key_returnData".
		companies.findViewById(R.id.yt).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
		assertEquals("圆通快递", shadowOf(companies).getResultIntent().getStringExtra("Key_returnData"));

		// The two activities are built separately, so the picker's result is delivered by hand
		// through receiveResult, which runs the search page's result handling.
		shadowOf(search).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
		assertEquals("圆通快递", ((TextView) search.findViewById(R.id.name)).getText().toString());
		((EditText) search.findViewById(R.id.express_number)).setText("880123456789");
		// Confirm starts the tracking page, which loads a URL carrying the chosen company as type
		// and the entered number as postid.
		search.findViewById(R.id.btn_confirm).performClick();
		Intent track = next(search, ServiceExpressWebViewActivity.class);
		assertEquals("http://m.kuaidi100.com/index_all.html?type=圆通快递&postid=880123456789",
				loadedUrl(open(ServiceExpressWebViewActivity.class, track), R.id.web_content));
	}

	@Test
	public void expressNumberMustBe5To20CharactersAfterACompany() {
		// A number of valid length still gets the expressnumber_is_gs toast while no company is
		// chosen, so the company is checked before the number.
		SearchExpressActivity search = open(SearchExpressActivity.class, null);
		EditText number = (EditText) search.findViewById(R.id.express_number);
		View submit = search.findViewById(R.id.btn_confirm);

		number.setText("12345");
		submit.performClick();
		assertEquals(search.getString(R.string.expressnumber_is_gs), ShadowToast.getTextOfLatestToast());

		search.findViewById(R.id.show_type).performClick();
		Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
		shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Key_returnData", "顺丰快递"));
		// Drops the picker launch so the later null check only sees launches caused by submitting.
		shadowOf(search).clearNextStartedActivities();
		number.setText("");
		submit.performClick();
		assertEquals(search.getString(R.string.expressnumber_is_null), ShadowToast.getTextOfLatestToast());
		// Bounds of the length rule: an empty number has its own toast, 4 and 21 characters get
		// expressnumber_is_nerror, while 5 and 20 are accepted below.
		for (String bad : new String[] { "1234", "123456789012345678901" }) {
			number.setText(bad);
			submit.performClick();
			assertEquals(search.getString(R.string.expressnumber_is_nerror), ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected numbers may start the tracking page.
		assertEquals(null, shadowOf(search).getNextStartedActivity());
		for (String good : new String[] { "12345", "12345678901234567890" }) {
			number.setText(good);
			submit.performClick();
			// Each accepted number reaches the tracking page unchanged in the "expressNumber"
			// extra.
			assertEquals(good, next(search, ServiceExpressWebViewActivity.class).getStringExtra("expressNumber"));
		}
	}

	@Test
	public void familyBillOpensAlipayOrSaysItIsMissing() {
		Activity main = tapServiceTile(R.id.rl_service_jtzd);
		// The tile fires an ACTION_VIEW Intent with a custom-scheme URI. With activity checking
		// off, Robolectric records it whether or not anything can handle it.
		Intent bill = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, bill.getAction());
		assertEquals("alipays://platformapi/startapp?appId=20000193", bill.getDataString());

		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
		// With checking on, starting an Intent that nothing resolves fails, and the page must
		// answer with the not_fond_zfb toast.
		app.checkActivities(true);
		main.findViewById(R.id.rl_service_jtzd).performClick();
		assertEquals(main.getString(R.string.not_fond_zfb), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void englishTalkShowsOpenOnceThePackageIsInstalled() {
		ServiceMainActivity all = open(ServiceMainActivity.class, null);
		// Cell 0 of the education grid opens the English-talk page.
		clickItem((GridView) all.findViewById(R.id.gv_education), 0);
		Activity talk = open(EnglishTalkActivity.class,
				next(all, EnglishTalkActivity.class));
		TextView button = (TextView) talk.findViewById(R.id.dowload_btn);
		assertEquals(talk.getString(R.string.free_dowload), button.getText().toString());

		// Registering a PackageInfo with the shadow package manager makes the package count as
		// installed.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.chindle.talk915";
		shadowOf(talk.getPackageManager()).installPackage(info);
		// Records an arbitrary download id for the package, so the test can check that the
		// receiver clears it.
		PreferenceUtils.putLong(talk, "downloadingApps", info.packageName, 42L);
		// Robolectric registers the manifest's PackageStatusReceiver but drops its package: data filter,
		// so the system's broadcast is handed to that registered receiver directly.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED).setData(Uri.parse("package:" + info.packageName));
		Application app = (Application) RuntimeEnvironment.getApplication();
		// Each receiver matching the Intent is called directly with the application as context.
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
			receiver.onReceive(app, added);
		}
		// Runs whatever the receiver posted to the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		// The record is gone (the -1 default comes back) and the page's button now offers to start
		// the app.
		assertEquals(-1L, PreferenceUtils.getLong(talk, "downloadingApps", info.packageName, -1L));
		assertEquals(talk.getString(R.string.start_app), button.getText().toString());
	}

	@Test
	public void scoreQueryPicksASchoolThenListsExamsAndScores() {
		QueryScoreActivity query = open(QueryScoreActivity.class, null);
		query.findViewById(R.id.school_name).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(query).getNextStartedActivityForResult();
		SearchScoreSchoolActivity schools = open(SearchScoreSchoolActivity.class, pick.intent);
		ListView schoolList = (ListView) schools.findViewById(R.id.info_list);
		// The school picker lists 100 rows.
		assertEquals(100, schoolList.getAdapter().getCount());
		// Picking row 3 finishes the picker with a result that fills school_name once it is
		// delivered to the query page.
		clickItem(schoolList, 3);
		shadowOf(query).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(schools).getResultIntent());
		assertEquals("测试数据测试数据", ((EditText) query.findViewById(R.id.school_name)).getText().toString());

		// The query button opens the exam list, whose first row is an exam label; picking it opens
		// the score list of 100 rows.
		query.findViewById(R.id.btn_query).performClick();
		ExamListActivity exams = open(ExamListActivity.class, next(query, ExamListActivity.class));
		ListView examList = (ListView) exams.findViewById(R.id.info_list);
		assertEquals("第0学期考试", examList.getAdapter().getItem(0));
		clickItem(examList, 0);
		ScoreResultActivity scores = open(ScoreResultActivity.class, next(exams, ScoreResultActivity.class));
		assertEquals(100, ((ListView) scores.findViewById(R.id.info_list)).getAdapter().getCount());
	}

	@Test
	public void schoolDistrictLeadsToASchoolItsTeachersAndSharing() {
		SchoolDistrictActivity districts = open(SchoolDistrictActivity.class, null);
		// Row 0 opens the district detail, which pages through 4 fragments.
		clickItem((ListView) districts.findViewById(R.id.info_list), 0);
		SchoolDistrictDetailActivity detail = open(SchoolDistrictDetailActivity.class,
				next(districts, SchoolDistrictDetailActivity.class));
		assertEquals(4, ((ViewPager) detail.findViewById(R.id.news_pagers)).getAdapter().getCount());
		ListView schools = (ListView) firstFragmentView(detail).findViewById(R.id.info_list);
		clickItem(schools, 0);

		SchoolDetailIntroduceActivity school = open(SchoolDetailIntroduceActivity.class,
				next(detail, SchoolDetailIntroduceActivity.class));
		assertEquals(school.getString(R.string.school_detail),
				((TextView) school.findViewById(R.id.title)).getText().toString());
		assertEquals("http://www.hysbz.com/", loadedUrl(school, R.id.new_content));
		// The menu image opens a popup; tapping share must leave the most recent popup showing.
		school.findViewById(R.id.menu_image).performClick();
		latestPopup().getContentView().findViewById(R.id.tv_share).performClick();
		assertTrue(latestPopup().isShowing());
		// The menu is opened again so that its teacher entry can be tapped, which opens a 100-row
		// teacher list.
		school.findViewById(R.id.menu_image).performClick();
		latestPopup().getContentView().findViewById(R.id.show_teacher).performClick();
		SchoolTeacherInfoActivity teachers = open(SchoolTeacherInfoActivity.class,
				next(school, SchoolTeacherInfoActivity.class));
		assertEquals(100, ((ListView) teachers.findViewById(R.id.teacher_info)).getAdapter().getCount());
	}

	/**
	 * Runs pending main-looper work first so fragment transactions have run. The fragment list may
	 * hold null entries, so the first fragment with a view wins, in list order; if none has one,
	 * the test fails.
	 */
	private static View firstFragmentView(FragmentActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.getView() != null) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no fragment shown");
	}

	/**
	 * The most recent popup shown anywhere in the application, not only in one activity.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void corporateIntegrityListsEnterprisesInThreeTabs() {
		CorporateIntegrityActivity corporate = open(CorporateIntegrityActivity.class, null);
		// The enterprise pager has 3 pages, and the first fragment's list holds 100 rows.
		assertEquals(3, ((ViewPager) corporate.findViewById(R.id.news_pagers)).getAdapter().getCount());
		ListView list = (ListView) firstFragmentView(corporate).findViewById(R.id.info_list);
		assertEquals(100, list.getAdapter().getCount());
		clickItem(list, 0);
		// Opening the detail page from row 0 must not throw; nothing more is checked there.
		open(CorporateIntegrityDetailActivity.class, next(corporate, CorporateIntegrityDetailActivity.class));
	}

	@Test
	public void workProgressSearchOpensTheProgressDetail() {
		ServiceGuideActivity guide = open(ServiceGuideActivity.class, null);
		// Confirming with the form untouched still opens the progress detail.
		guide.findViewById(R.id.btn_confirm).performClick();
		WorkProgressDetailActivity detail = open(WorkProgressDetailActivity.class,
				next(guide, WorkProgressDetailActivity.class));
		ListView list = (ListView) detail.findViewById(R.id.info_list);
		// The header-wrapping adapter counts the header too, so 101 is 100 rows plus the one
		// header.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(101, list.getAdapter().getCount());
	}

	@Test
	public void expressDetailAndBaiduShellOpen() {
		SearchExpressDetailActivity detail = open(SearchExpressDetailActivity.class, null);
		assertEquals(detail.getString(R.string.express_text),
				((TextView) detail.findViewById(R.id.title)).getText().toString());
		// The detail list must report 101 entries.
		assertEquals(101, ((ListView) detail.findViewById(R.id.info_list)).getAdapter().getCount());
		// The Baidu request page must not finish itself during start-up.
		assertFalse(open(CommRequestBaiDuActivity.class, null).isFinishing());
	}
}
