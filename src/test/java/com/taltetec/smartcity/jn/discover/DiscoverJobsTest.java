/*
 * Covers the discover area: the hot feed in MainActivity's bbs tab, the channel screens of
 * DiscoverMainActivity, post rows, and BbsDetailActivity's comments and likes. It also covers the
 * share and report menu and the emoticon keyboard. The tests change posts, comments, likes,
 * reports and collections in StandInServer's store. setUp copies those five lists and tearDown
 * puts the copies back, so each test starts from the same seeded data. The helpers unwrap
 * XListView's header adapter to reach data rows, poll for row counts, find the channel list inside
 * nested fragments, and open the detail screen.
 */
package com.taltetec.smartcity.jn.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.AppTestSupport;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.ServiceWebViewFragment;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.discover.activitys.DiscoverMainActivity;
import com.taltetec.smartcity.jn.discover.activitys.ReportActivity;
import com.taltetec.smartcity.jn.discover.bean.PostComment;
import com.taltetec.smartcity.jn.discover.bean.PostSet;
import com.taltetec.smartcity.jn.discover.fragments.DiscoverPublicFragment;
import com.taltetec.smartcity.jn.homepage.activitys.PersonBbsActivity;
import com.taltetec.smartcity.jn.widget.CustomViewPager;
import com.taltetec.smartcity.jn.widget.XListView;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** The discover tab: the feed, channels, rows, post detail, share, report and emoticons. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

	/**
	 * Copies of the five store lists, in the order posts, comments, praises, reports, collects.
	 * restoreStore depends on that same order.
	 */
	private List<List<?>> mSaved;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		mSaved = saveStore();
	}

	@After
	public void tearDown() {
		restoreStore(mSaved);
	}

	/** What the area's tests change in the stand-in: posts, comments, likes, reports, collections. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List<List<?>> saveStore() {
		Store s = StandInServer.store();
		List<List<?>> saved = new ArrayList<List<?>>();
		// Each list is copied into a new ArrayList that holds the same element objects. Restoring
		// therefore brings back which items exist and their order.
		for (List list : new List[] { s.posts, s.comments, s.praises, s.reports, s.collects }) {
			saved.add(new ArrayList(list));
		}
		return saved;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void restoreStore(List<List<?>> saved) {
		Store s = StandInServer.store();
		List[] lists = { s.posts, s.comments, s.praises, s.reports, s.collects };
		for (int i = 0; i < lists.length; i++) {
			// The lists are refilled in place, so the store's own list objects end up holding the
			// saved items.
			lists[i].clear();
			lists[i].addAll(saved.get(i));
		}
	}

	/**
	 * XListView wraps its adapter in a HeaderViewListAdapter. The wrapped adapter holds only the
	 * data rows, so counts and positions taken from it leave out headers and footer.
	 */
	static ListAdapter rows(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static void waitRows(final XListView list, final int count) {
		// Polls until the number of data rows equals count.
		AppTestSupport.waitFor(() -> rows(list).getCount() == count);
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * A synthetic drag: down at y 10, a move 400 px lower, and up there. This is enough to trigger
	 * the list's pull-to-refresh.
	 */
	private static void pullDown(XListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 410, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 410, 0));
	}

	/** The channel's post list in DiscoverMainActivity. */
	private static XListView channel(DiscoverMainActivity activity) {
		// DiscoverMainActivity's fragments keep the channel list one level down, in their child
		// fragment managers. The first DiscoverPublicFragment found there wins. Finding none fails
		// the test.
		for (Fragment main : activity.getSupportFragmentManager().getFragments()) {
			for (Fragment f : main.getChildFragmentManager().getFragments()) {
				if (f instanceof DiscoverPublicFragment) {
					return (XListView) f.getView().findViewById(R.id.discovery_list);
				}
			}
		}
		throw new AssertionError("no channel list");
	}

	/**
	 * The channel is chosen by the "dynamic" extra.
	 */
	private static DiscoverMainActivity openChannel(String dynamic) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverMainActivity.class);
		intent.putExtra("dynamic", dynamic);
		return Robolectric.buildActivity(DiscoverMainActivity.class, intent).setup().get();
	}

	static BbsDetailActivity openDetail(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsDetailActivity.class);
		intent.putExtra("dynamicId", id);
		final BbsDetailActivity detail = Robolectric.buildActivity(BbsDetailActivity.class, intent).setup().get();
		// Returns only once menu_image is visible, which the tests treat as the point where the
		// post is loaded.
		AppTestSupport.waitFor(() -> detail.findViewById(R.id.menu_image).getVisibility() == View.VISIBLE);
		return detail;
	}

	/**
	 * Counts the stored comments on one post, which is the expected number of comment rows.
	 */
	static int commentsOn(int postId) {
		int n = 0;
		for (Store.Comment c : StandInServer.store().comments) {
			n += c.dynamicId == postId ? 1 : 0;
		}
		return n;
	}

	@Test
	public void feedShowsHotPostsWithBannerPagesAndChannelIcons() {
		// Ten extra posts by user 2, dated two to eleven days back at 86400000 ms a day. They join
		// the store only after the first load.
		List<Store.Post> extra = new ArrayList<Store.Post>();
		for (int i = 0; i < 10; i++) {
			Store.Post p = new Store.Post();
			p.id = 9000 + i;
			p.userId = 2;
			p.dType = "shop";
			p.content = "测试帖子" + i;
			p.addTime = System.currentTimeMillis() - 86400000L * (i + 2);
			extra.add(p);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_discover).performClick();
		// The tab switch commits later, so the test waits until the bbs fragment can be found by
		// tag.
		AppTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("bbsfragment") != null);
		Fragment bbs = main.getSupportFragmentManager().findFragmentByTag("bbsfragment");
		// The feed is the first child fragment of the bbs fragment.
		View feed = bbs.getChildFragmentManager().getFragments().get(0).getView();
		final XListView list = (XListView) feed.findViewById(R.id.discovery_list);
		int seeded = StandInServer.store().posts.size();
		// The first load shows exactly the seeded posts.
		waitRows(list, seeded);
		// the most liked first
		for (int i = 1; i < seeded; i++) {
			// Neighbouring rows must have non-increasing like counts.
			PostSet prev = (PostSet) rows(list).getItem(i - 1);
			assertTrue(prev.praiseList.size() >= ((PostSet) rows(list).getItem(i)).praiseList.size());
		}
		PostSet first = (PostSet) rows(list).getItem(0);
		View row = rows(list).getView(0, null, list);
		assertEquals(first.dynamic.content, ((TextView) row.findViewById(R.id.title)).getText().toString());
		// Position 1 of the full adapter is the header holding the banner, whose pager must reach
		// two pages.
		final CustomViewPager banner = (CustomViewPager) list.getAdapter().getView(1, null, list).findViewById(R.id.banner);
		AppTestSupport.waitFor(() -> banner.getViewCount() == 2);

		// refresh reads page one again, load-more the next page
		StandInServer.store().posts.addAll(extra);
		// After the extra posts are added, a pull-down reloads page one. Page one holds ten rows,
		// so the list drops to 10 rather than growing.
		pullDown(list);
		waitRows(list, 10);
		ListAdapter all = list.getAdapter();
		// The last position of the full adapter is the footer. Clicking it loads the next page and
		// brings the total to seeded + 10.
		all.getView(all.getCount() - 1, null, list).performClick();
		waitRows(list, seeded + 10);

		// The header's eat icon opens DiscoverMainActivity with "eat" as its channel.
		list.getAdapter().getView(1, null, list).findViewById(R.id.dynamic_eat).performClick();
		Intent channel = shadowOf(main).getNextStartedActivity();
		assertEquals(DiscoverMainActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals("eat", channel.getStringExtra("dynamic"));
		// publishing needs a login first
		bbs.getView().findViewById(R.id.push_bbs).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void channelsListTheirPostsAndEatShowsNearbyFoodPage() {
		// The stored location feeds the eat page's url, where longitude 116.58 goes into nb_x and
		// latitude 35.41 into nb_y.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("userLatitude", "35.41").putString("userLontitude", "116.58").commit();
		DiscoverMainActivity eat = openChannel("eat");
		XListView list = channel(eat);
		waitRows(list, 1);
		// Post 501 is the only seeded post in the eat channel.
		assertEquals(501, ((PostSet) rows(list).getItem(0)).dynamic.id);
		WebView web = null;
		// The nearby-food page is a ServiceWebViewFragment among the eat fragment's children.
		for (Fragment f : eat.getSupportFragmentManager().findFragmentByTag("eatfragment").getChildFragmentManager().getFragments()) {
			if (f instanceof ServiceWebViewFragment) {
				web = (WebView) f.getView().findViewById(R.id.web_content);
			}
		}
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("wd=美食&c=286") && url.contains("nb_x=116.58&nb_y=35.41"));

		XListView curious = channel(openChannel("curious"));
		waitRows(curious, 1);
		assertEquals("微山湖上的日落", ((PostSet) rows(curious).getItem(0)).dynamic.content);
		// The back image finishes the channel screen.
		eat.findViewById(R.id.img_back).performClick();
		assertTrue(eat.isFinishing());
	}

	@Test
	public void rowLikesCommentsOpensImagesAndAuthor() {
		// Logs in as user 1, the author of post 502, which the author check at the end relies on.
		AppTestSupport.login("13800000000", "123456");
		DiscoverMainActivity trip = openChannel("trip");
		final XListView list = channel(trip);
		waitRows(list, 1);
		final PostSet post = (PostSet) rows(list).getItem(0);
		assertEquals(502, post.dynamic.id);
		View row = rows(list).getView(0, null, list);

		// like: the row is read again from the post's detail
		final boolean liked = post.isPraise;
		row.findViewById(R.id.collection).performClick();
		// The wait watches the same PostSet object, which the screen updates in place. A freshly
		// built row view must then show the new like state as selected.
		AppTestSupport.waitFor(() -> post.isPraise != liked);
		assertEquals(!liked, rows(list).getView(0, null, list).findViewById(R.id.collection).isSelected());

		// inline comment
		int before = post.commentList.size();
		// The comment button opens the screen's shared comment bar for this row.
		row.findViewById(R.id.comment).performClick();
		View bar = trip.findViewById(R.id.comment_layout);
		assertEquals(View.VISIBLE, bar.getVisibility());
		((EditText) trip.findViewById(R.id.comment_edittext)).setText("夜里的孔庙很美");
		trip.findViewById(R.id.comment_btn).performClick();
		// The new comment is appended to this same post's commentList.
		AppTestSupport.waitFor(() -> post.commentList.size() == before + 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// two images: a pager whose page opens the full-screen viewer at that page
		ViewPager pager = (ViewPager) row.findViewById(R.id.bbs_view_pager);
		// A post with two images gets a two-page pager. Clicking page 0 opens a dialog whose pager
		// holds both images.
		assertEquals(2, pager.getAdapter().getCount());
		((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
		Dialog viewer = ShadowDialog.getLatestDialog();
		assertTrue(viewer.isShowing());
		assertEquals(2, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());

		// the author is the logged-in user: own page
		row.findViewById(R.id.user_logo).performClick();
		// Because the author is the logged-in user, the avatar opens PersonBbsActivity.
		assertEquals(PersonBbsActivity.class.getName(), shadowOf(trip).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailThatFailedToLoadLoadsOnRetry() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsDetailActivity.class).putExtra("dynamicId", "501");
		BbsDetailActivity detail = AppTestSupport.failThenRetry(() -> Robolectric.buildActivity(BbsDetailActivity.class, intent).setup().get());
		// The title holding post 501's content shows that the retried load filled the screen.
		assertEquals("今天吃到一家很地道的甏肉干饭！", ((TextView) detail.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void detailRepliesToACommentAndLikes() {
		AppTestSupport.login("13800000000", "123456");
		final BbsDetailActivity detail = openDetail("501");
		assertEquals("今天吃到一家很地道的甏肉干饭！", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		final XListView list = (XListView) detail.findViewById(R.id.topic_comment_listveiw);
		final int before = commentsOn(501);
		// The comment tab shows one row per stored comment on post 501.
		waitRows(list, before);

		// tap the seeded comment of 济宁市民 (user 1): reply mode
		int seeded = -1;
		// Finds the seeded comment by its content. If no row matched, seeded would stay -1.
		for (int i = 0; i < before; i++) {
			if ("在哪条街？".equals(((PostComment) rows(list).getItem(i)).content)) {
				seeded = i;
			}
		}
		rows(list).getView(seeded, null, list).findViewById(R.id.all_layout).performClick();
		EditText edit = (EditText) detail.findViewById(R.id.comment_edittext);
		// Tapping a comment prefills the field with a reply prefix naming that comment's author.
		// append keeps the prefix in front of the typed text.
		assertEquals("回复济宁市民:", edit.getText().toString());
		edit.append("古槐路");
		detail.findViewById(R.id.comment_btn).performClick();
		waitRows(list, before + 1);
		// The last stored comment is the reply just sent.
		Store.Comment last = StandInServer.store().comments.get(StandInServer.store().comments.size() - 1);
		assertEquals("回复济宁市民:古槐路", last.content);
		// The reply is stored with type 3, replied-to user 1, and the post's author, user 2.
		assertEquals(3, last.type);
		assertEquals(1, last.yourUserId);
		assertEquals(2, last.dynamicUserId);

		// like, then the likes tab lists the likers; a comment row reused for a liker asks for no reply
		View reused = rows(list).getView(seeded, null, list);
		final View like = detail.findViewById(R.id.collection);
		final boolean liked = like.isSelected();
		like.performClick();
		AppTestSupport.waitFor(() -> like.isSelected() != liked);
		// xh_tv switches the list to likers. Its row count must equal the stored likes on post
		// 501.
		detail.findViewById(R.id.xh_tv).performClick();
		int likes = 0;
		for (Store.Praise p : StandInServer.store().praises) {
			likes += p.dynamicId == 501 ? 1 : 0;
		}
		assertEquals(likes, rows(list).getCount());
		assertTrue(detail.findViewById(R.id.xh_tv).isSelected());
		edit.setText("");
		// Reusing the comment row for a liker must not fill in a reply prefix when tapped.
		rows(list).getView(0, reused, list).findViewById(R.id.all_layout).performClick();
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void likesTabEmptiesWhenTheOnlyLikeIsTakenBack() {
		AppTestSupport.login("13800000000", "123456");
		BbsDetailActivity detail = openDetail("503");
		XListView list = (XListView) detail.findViewById(R.id.topic_comment_listveiw);
		View like = detail.findViewById(R.id.collection);
		like.performClick();
		AppTestSupport.waitFor(() -> like.isSelected());
		detail.findViewById(R.id.xh_tv).performClick();
		// Post 503 starts with no likes, so one like gives one liker row. Taking the like back
		// empties the tab.
		assertEquals(1, rows(list).getCount());
		like.performClick();
		AppTestSupport.waitFor(() -> !like.isSelected());
		assertEquals(0, rows(list).getCount());
	}

	@Test
	public void menuSharesThePostAndReportsIt() {
		AppTestSupport.login("13800000000", "123456");
		BbsDetailActivity detail = openDetail("501");
		detail.findViewById(R.id.menu_image).performClick();
		// Share, then the QQ zone option. The share carries the post's image and a share page
		// addressed by post id and the logged-in user's id.
		latestPopup().getContentView().findViewById(R.id.tv_share).performClick();
		latestPopup().getContentView().findViewById(R.id.share_qqkj).performClick();
		assertEquals("http://203.0.113.10:8088/Civic_JN/files/dynamic/d501.png",
				Tencent.lastShare.getStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL).get(0));
		assertEquals("http://203.0.113.10:8088/Civic_JN/share/dynamicDetails?dynamicId=501&userId=1",
				Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TARGET_URL));

		detail.findViewById(R.id.menu_image).performClick();
		latestPopup().getContentView().findViewById(R.id.tv_report).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
		final ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		// Choosing cheat shows its tick and hides the others. It is sent as reportType "2".
		report.findViewById(R.id.cheat).performClick();
		assertEquals(View.VISIBLE, report.findViewById(R.id.cheat_image).getVisibility());
		assertEquals(View.GONE, report.findViewById(R.id.pornographic_image).getVisibility());

		// a reason over 50 characters is refused before anything is sent
		int reports = StandInServer.store().reports.size();
		EditText reason = (EditText) report.findViewById(R.id.report_edit);
		// new String(new char[51]) gives 51 NUL chars, which replace turns into 51 copies of one
		// character, one past the limit.
		reason.setText(new String(new char[51]).replace('\0', '假'));
		report.findViewById(R.id.btn_confirm).performClick();
		assertEquals("举报说明不能超过50个字", ShadowToast.getTextOfLatestToast());
		// The refusal happens on the screen, so no report reaches the store.
		assertEquals(reports, StandInServer.store().reports.size());

		reason.setText("虚假信息");
		report.findViewById(R.id.btn_confirm).performClick();
		AppTestSupport.waitFor(() -> report.isFinishing());
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		// The last stored report holds the form's fields as sent.
		Map<String, String> sent = StandInServer.store().reports.get(StandInServer.store().reports.size() - 1);
		assertEquals("2", sent.get("reportType"));
		assertEquals("501", sent.get("reportId"));
		assertEquals("虚假信息", sent.get("reportExplain"));
	}

	@Test
	public void emoticonsAreInsertedAndSentButSystemEmojiIsRefused() {
		AppTestSupport.login("13800000000", "123456");
		BbsDetailActivity detail = openDetail("502");
		final XListView list = (XListView) detail.findViewById(R.id.topic_comment_listveiw);
		final int before = commentsOn(502);
		waitRows(list, before);
		EditText edit = (EditText) detail.findViewById(R.id.comment_edittext);

		// The emoji button shows experience_view and a popup whose pager holds the emoticon pages.
		detail.findViewById(R.id.emoji_image).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.experience_view).getVisibility());
		ViewPager pages = ((CustomViewPager) latestPopup().getContentView().findViewById(R.id.expression_pager)).getViewPager();
		assertEquals(3, pages.getAdapter().getCount()); // 35 emoticons, 15 a page
		View first = (View) pages.getAdapter().instantiateItem(pages, 0);
		GridView grid = (GridView) first.findViewById(R.id.expression_gridview);
		// Position 1 inserts code [$ee_2$], so codes number from 1 at position 0.
		grid.performItemClick(null, 1, 1);
		assertEquals("[$ee_2$]", edit.getText().toString());
		grid.performItemClick(null, 15, 15); // the delete key takes the whole code
		assertEquals("", edit.getText().toString());
		// Position 0 inserts [$ee_1$], and the comment is stored exactly as that code.
		grid.performItemClick(null, 0, 0);
		detail.findViewById(R.id.comment_btn).performClick();
		waitRows(list, before + 1);
		assertEquals("[$ee_1$]", StandInServer.store().comments.get(StandInServer.store().comments.size() - 1).content);

		// A surrogate-pair emoji is refused on the screen with a toast, so the stored count stays
		// at before + 1.
		edit.setText("好吃\uD83D\uDE00");
		detail.findViewById(R.id.comment_btn).performClick();
		assertEquals("只支持输入文字、数字、英文和表情", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, commentsOn(502));
	}
}
