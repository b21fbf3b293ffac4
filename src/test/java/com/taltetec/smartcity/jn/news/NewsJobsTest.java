/*
 * Drives the news tab of MainActivity through Robolectric. It finds each CityBaseFragment by its
 * type argument, waits for its XListView to fill from the server, and checks row layouts, the
 * banner, load-more, and the article screen with its popup menu for text size, collecting and
 * sharing. setUp snapshots the store with DiscoverJobsTest.saveStore and tearDown restores it, so
 * a test may change news or collects. mMain is built on the first tab call and reused, so list
 * clicks, started intents and later tab lookups all act on one activity.
 */
package com.taltetec.smartcity.jn.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.AppTestSupport;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.discover.DiscoverJobsTest;
import com.taltetec.smartcity.jn.news.activitys.NewsDetailActivity;
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.news.fragments.CityBaseFragment;
import com.taltetec.smartcity.jn.widget.CustomViewPager;
import com.taltetec.smartcity.jn.widget.XListView;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** The news tab: lists by tag with a banner, reading, collecting and sharing an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/**
	 * Built by the first tab call and then reused within the test, because the fragments and
	 * started intents read later belong to it.
	 */
	private MainActivity mMain;

	/**
	 * Snapshot of the store's lists, taken in setUp and written back in tearDown.
	 */
	private List<List<?>> mSaved;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		mSaved = DiscoverJobsTest.saveStore();
	}

	@After
	public void tearDown() {
		DiscoverJobsTest.restoreStore(mSaved);
	}

	/**
	 * Returns the child fragment of cityfragment whose type argument matches. An unknown type
	 * fails with AssertionError rather than returning null.
	 */
	private CityBaseFragment tab(String type) {
		mMain = mMain != null ? mMain : Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment city = mMain.getSupportFragmentManager().findFragmentByTag("cityfragment");
		for (Fragment f : city.getChildFragmentManager().getFragments()) {
			if (type.equals(f.getArguments().getString("type"))) {
				return (CityBaseFragment) f;
			}
		}
		throw new AssertionError("no tab " + type);
	}

	private static XListView list(Fragment f) {
		return (XListView) f.getView().findViewById(R.id.new_list);
	}

	/**
	 * Unwraps the HeaderViewListAdapter, so counts and positions leave out the refresh header, the
	 * banner header and the footer.
	 */
	private static ListAdapter rows(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void waitRows(final XListView list, final int count) {
		AppTestSupport.waitFor(() -> rows(list).getCount() == count);
	}

	/** Opens a local news item's detail screen as a tap on the list does. */
	private NewsDetailActivity openLocal(int row) {
		// Waits for the first page of 10 rows. The click position adds the header count, because
		// item positions include the headers.
		XListView list = list(tab("local"));
		waitRows(list, 10);
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.new_content);
		// Robolectric's WebView does not finish real loads, so the client's onPageFinished is
		// called by hand with the last loaded URL. This lets the screen run its after-load work.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		return detail;
	}

	private static View menuItem(NewsDetailActivity detail, int id) {
		// Opens the menu again on each call and takes the item from the latest popup, so it is
		// called once for each menu action.
		detail.findViewById(R.id.menu_image).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void localTabShowsRowsByImageCountAndBannerOpensArticle() {
		XListView list = list(tab("local"));
		waitRows(list, 10);
		// newest first: 101 has one image, 102 none, 103 two, 104 three
		int[] shown = { R.id.layout_with_img1, R.id.city_noImage, R.id.layout_with_img2, R.id.layout_with_img3 };
		// For each of the first four rows, exactly one of the four layouts is visible: the one
		// that matches that article's image count.
		for (int i = 0; i < shown.length; i++) {
			View row = rows(list).getView(i, null, list);
			for (int id : shown) {
				assertEquals(id == shown[i], row.findViewById(id).getVisibility() == View.VISIBLE);
			}
		}
		assertEquals("太白湖新区开放春季赏花步道", ((News) rows(list).getItem(0)).title);

		// the banner is the list header after the pull-to-refresh header
		final CustomViewPager banner = (CustomViewPager) list.getAdapter().getView(1, null, list).findViewById(R.id.banner);
		// Waits for two banner pages. Measuring the pager at a fixed 720 by 468 lays out its page
		// views before child 0 is clicked.
		AppTestSupport.waitFor(() -> banner.getViewCount() == 2);
		ViewPager pager = banner.getViewPager();
		pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(468, View.MeasureSpec.EXACTLY));
		pager.getChildAt(0).performClick();
		// Clicking the first banner page starts the detail screen with article 103 as the
		// Serializable News extra.
		News news = (News) shadowOf(mMain).getNextStartedActivity().getSerializableExtra("News");
		assertEquals(103, news.id);
		assertEquals("运河文化节下月开幕", news.title);
		// the title under the banner follows its page
		pager.setCurrentItem(1);
		assertEquals("太白湖新区开放春季赏花步道", ((TextView) banner.findViewById(R.id.banner_title)).getText().toString());
	}

	@Test
	public void aRecentArticleShowsMinutesAgo() {
		// DateUtils counts from the city's zone, which the pom gives the host (user.timezone=Asia/Shanghai)
		for (Store.News n : StandInServer.store().news) {
			if (n.id == 101) {
				// Puts article 101's publish time three minutes back. The check accepts either the
				// just-now text or a minutes-ago text, so the exact cutoff between them does not
				// matter.
				n.fabuDate = System.currentTimeMillis() - 3 * 60000L;
			}
		}
		XListView list = list(tab("local"));
		waitRows(list, 10);
		String time = ((TextView) rows(list).getView(0, null, list).findViewById(R.id.time_one)).getText().toString();
		assertTrue(time, time.equals("刚刚") || time.endsWith("分钟前"));
	}

	@Test
	public void loadMoreAppendsTheNextPageUntilAllAreLoaded() {
		XListView list = list(tab("local"));
		waitRows(list, 10);
		ListAdapter all = list.getAdapter();
		// The last adapter view is the footer. Clicking it loads the second page, which holds one
		// more article, and then shows the all-loaded toast.
		all.getView(all.getCount() - 1, null, list).performClick();
		waitRows(list, 11);
		assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
		// the footer no longer loads
		all.getView(all.getCount() - 1, null, list).performClick();
		// The count stays at 11 after the second footer click.
		assertEquals(11, rows(list).getCount());
	}

	@Test
	public void articleLoadsItsPageAndMenuChangesTextSize() {
		NewsDetailActivity detail = openLocal(0);
		WebView web = (WebView) detail.findViewById(R.id.new_content);
		// The loaded page URL carries newsId 101, the first local row.
		assertEquals("http://203.0.113.10:8088/Civic_JN/share/newsView?newsId=101", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.menu_image).getVisibility());

		menuItem(detail, R.id.tv_size).performClick();
		PopupWindow sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Choosing the big size must set the WebView text size to LARGER and mark only that choice
		// as selected.
		sizes.getContentView().findViewById(R.id.tv_big).performClick();
		assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());
		assertTrue(sizes.getContentView().findViewById(R.id.tv_big).isSelected());
		assertFalse(sizes.getContentView().findViewById(R.id.tv_middle).isSelected());
	}

	@Test
	public void collectNeedsLoginThenStoresTheArticle() {
		NewsDetailActivity detail = openLocal(0);
		menuItem(detail, R.id.tv_collection).performClick();
		// Collecting while logged out starts LoginActivity and stores nothing.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// After login, the same menu item must store a news collect of article 101 for user 1.
		AppTestSupport.login("13800000000", "123456");
		menuItem(detail, R.id.tv_collection).performClick();
		AppTestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		boolean stored = false;
		for (Store.Collect c : StandInServer.store().collects) {
			stored |= c.collectId == 101 && "news".equals(c.type) && c.userId == 1;
		}
		assertTrue(stored);
	}

	@Test
	public void shareToQZoneGetsEachFullImageUrl() {
		// the third local article, 103, has two images
		NewsDetailActivity detail = openLocal(2);
		menuItem(detail, R.id.tv_share).performClick();
		// Tapping the QQ zone share builds the share bundle, and Tencent.lastShare is read back to
		// check its image and target URLs.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_qqkj).performClick();
		List<String> images = Tencent.lastShare.getStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL);
		assertEquals(Arrays.asList("http://203.0.113.10:8088/Civic_JN/files/news/n103a.png",
				"http://203.0.113.10:8088/Civic_JN/files/news/n103b.png"), images);
		assertEquals("http://203.0.113.10:8088/Civic_JN/share/newsView?newsId=103",
				Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
	}

	@Test
	public void failedListRetriesAndEmptyTagShowsNothing() {
		// The hot articles are set aside first, so the finally block can put them back.
		List<Store.News> hot = new ArrayList<Store.News>();
		for (Store.News n : StandInServer.store().news) {
			if ("hot".equals(n.tag)) {
				hot.add(n);
			}
		}
		System.setProperty("http.proxyPort", "1"); // nothing listens: every request fails
		try {
			CityBaseFragment local = tab("local");
			View root = local.getView();
			AppTestSupport.waitFor(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			// After the failure toast the list is hidden, so the failed-state view shows in its
			// place.
			assertEquals(View.GONE, list(local).getVisibility());
			// The server is started again so requests succeed. The retry tap on the failed-state
			// view must then load the ten rows and show the list.
			AppTestSupport.startServer();
			root.findViewById(R.id.state_query_failed).performClick();
			waitRows(list(local), 10);
			assertEquals(View.VISIBLE, list(local).getVisibility());

			// With every hot article removed, selecting pager page 1 brings up the hot tab, which
			// must show its empty-state view and no rows.
			StandInServer.store().news.removeAll(hot);
			final CityBaseFragment hotTab = tab("hot");
			((ViewPager) mMain.findViewById(R.id.news_pagers)).setCurrentItem(1);
			AppTestSupport.waitFor(() -> hotTab.getView().findViewById(R.id.state_database_null).getVisibility() == View.VISIBLE);
			assertEquals(0, rows(list(hotTab)).getCount());
		} finally {
			// Runs whether or not the assertions pass, so later tests are not left with failing
			// requests or missing hot articles.
			AppTestSupport.startServer();
			StandInServer.store().news.addAll(hot);
		}
	}
}
