/*
 * Tests the my-page lists and the screens reached from them: collections, comment and praise
 * messages, snapshots, complaints, feedback, about, add-friend and work progress. Records are put
 * straight into the StandInServer store through the collect and complaint helpers, which draw ids
 * from one shared counter. Each test logs in through myPage, opens a screen, waits for rows and
 * taps them. It then checks the next started intent and the store after confirming dialogs. The
 * add-friend and work-progress tests open their screens without logging in and check counts of
 * rows built without the server.
 */
package com.taltetec.smartcity.jn.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.ImageDemoShowActivity;
import com.taltetec.smartcity.jn.common.activitys.ImageShowActivity;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.common.activitys.PublishActivity;
import com.taltetec.smartcity.jn.common.activitys.SearContactsActivity;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.homepage.activitys.AboutActivity;
import com.taltetec.smartcity.jn.homepage.activitys.AddContentActivity;
import com.taltetec.smartcity.jn.homepage.activitys.AddFriendActivity;
import com.taltetec.smartcity.jn.homepage.activitys.CollectionActicity;
import com.taltetec.smartcity.jn.homepage.activitys.CommentMessageActivity;
import com.taltetec.smartcity.jn.homepage.activitys.FeedbackActivity;
import com.taltetec.smartcity.jn.homepage.activitys.GovernmentReportActivity;
import com.taltetec.smartcity.jn.homepage.activitys.GovernmentReportDetailActivity;
import com.taltetec.smartcity.jn.homepage.activitys.MyMessageActivity;
import com.taltetec.smartcity.jn.homepage.activitys.PraiseMessageActivity;
import com.taltetec.smartcity.jn.homepage.activitys.ReadilyReportActivity;
import com.taltetec.smartcity.jn.homepage.activitys.SystemMessageActivity;
import com.taltetec.smartcity.jn.homepage.activitys.WorkProgressListActivity;
import com.taltetec.smartcity.jn.news.activitys.NewsDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.GovernmentAffairsReportActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.RegulatoryPolicyDetailActivity;
import com.taltetec.smartcity.jn.serviceCenter.activitys.WorkProgressDetailActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** Collections, messages, snapshots, complaints, feedback, about, and the local-data screens. */
@RunWith(RobolectricTestRunner.class)
public class HomepageListsTest extends HomepageTestBase {

	/**
	 * Shared counter for the ids of records made here. Each helper pre-increments it, so the first
	 * id is 9001.
	 */
	private static int sId = 9000;

	static Store store() {
		return StandInServer.store();
	}

	/**
	 * Adds the record directly to the server store. The type picks the detail screen the row
	 * opens: "agency" opens the policy detail and "news" opens the news detail.
	 */
	static Store.Collect collect(int userId, String type, int collectId, String title) {
		Store.Collect c = new Store.Collect();
		c.id = ++sId;
		c.userId = userId;
		c.type = type;
		c.collectId = collectId;
		c.title = title;
		store().collects.add(c);
		return c;
	}

	/**
	 * City 286, a fixed location and the current time are filled in. A null result gives a
	 * complaint with no reply.
	 */
	static Store.Complaint complaint(int userId, String title, String result) {
		Store.Complaint c = new Store.Complaint();
		c.id = ++sId;
		c.userId = userId;
		c.cityId = 286;
		c.title = title;
		c.content = title;
		c.result = result;
		c.location = "济宁市任城区";
		c.commitDate = System.currentTimeMillis();
		store().complaints.add(c);
		return c;
	}

	@Test
	public void collectionsOpenEachKindAndDelete() {
		// Rows appear in insertion order, so row 0 is the agency entry and row 1 is the news
		// entry.
		collect(1, "agency", 61, "济宁市居民最低生活保障办法");
		collect(1, "news", 101, "新闻");
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		CollectionActicity collections = tapAndOpen(main, R.id.collection_layout, CollectionActicity.class);
		ListView list = (ListView) collections.findViewById(R.id.collection_list);
		waitForRows(list, 2);

		row(list, 0).findViewById(R.id.sliderholder_view_layout).performClick();
		// The numeric collectId is passed on as the string "61".
		assertEquals("61", next(collections, RegulatoryPolicyDetailActivity.class)
				.getStringExtra(RegulatoryPolicyDetailActivity.KEY_ID));
		row(list, 1).findViewById(R.id.sliderholder_view_layout).performClick();
		next(collections, NewsDetailActivity.class);

		// Deleting row 0 must leave one entry in the store and only the news row on screen.
		row(list, 0).findViewById(R.id.delete_image).performClick();
		answerDialog(true);
		waitForRows(list, 1);
		assertEquals(1, store().collects.size());
		assertEquals("新闻", text(row(list, 0), R.id.collection_title));
	}

	@Test
	public void twoCollectionsDeletedTogetherBothLeave() {
		collect(1, "agency", 61, "济宁市居民最低生活保障办法");
		collect(1, "news", 101, "新闻");
		myPage(PHONE_1, PASSWORD_1);
		CollectionActicity collections = open(CollectionActicity.class, null);
		ListView list = (ListView) collections.findViewById(R.id.collection_list);
		waitForRows(list, 2);
		// the second is confirmed before the first one's answer arrives
		row(list, 0).findViewById(R.id.delete_image).performClick();
		// Confirms the first dialog directly, without answerDialog, so no waiting happens before
		// the second delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		row(list, 1).findViewById(R.id.delete_image).performClick();
		answerDialog(true);
		waitForRows(list, 0);
		assertTrue(store().collects.isEmpty());
	}

	@Test
	public void messagesOpenCommentsAndSystemMessages() {
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		MyMessageActivity messages = tapAndOpen(main, R.id.message_layout, MyMessageActivity.class);

		CommentMessageActivity comments = tapAndOpen(messages, R.id.comment_message, CommentMessageActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.info_list);
		waitForRows(list, 1);
		assertEquals("周末就去", text(row(list, 0), R.id.info_text));
		// The header count is the position of the first data row.
		clickItem(list, list.getHeaderViewsCount());
		// The comment's dynamicId reaches the post detail as the string "502".
		assertEquals("502", next(comments, BbsDetailActivity.class).getStringExtra("dynamicId"));

		SystemMessageActivity system = tapAndOpen(messages, R.id.system_message, SystemMessageActivity.class);
		waitForRows((ListView) system.findViewById(R.id.info_list), 1);
	}

	@Test
	public void praiseMessagesKeepTheListShownAfterLoadingMore() {
		// Eleven praises on one post, more than a single page holds.
		for (int i = 0; i < 11; i++) {
			Store.Praise praise = new Store.Praise();
			praise.id = ++sId;
			praise.userId = 2;
			praise.dynamicId = 505;
			praise.time = i;
			store().praises.add(praise);
		}
		myPage(PHONE_1, PASSWORD_1);
		PraiseMessageActivity praises = open(PraiseMessageActivity.class, null);
		ListView list = (ListView) praises.findViewById(R.id.info_list);
		// The first page stops at ten rows.
		waitForRows(list, 10);
		clickItem(list, list.getHeaderViewsCount());
		next(praises, BbsDetailActivity.class);

		// The load-more footer is the adapter's last item, so its view is built and clicked
		// directly.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		waitForRows(list, 12);
		// After the second page loads, the list must still be visible.
		assertTrue(list.isShown());
	}

	@Test
	public void mySnapshotsShowImagesDeleteAndPublish() {
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		ReadilyReportActivity snapshots = tapAndOpen(main, R.id.ssp_layout, ReadilyReportActivity.class);
		ListView list = (ListView) snapshots.findViewById(R.id.bbs_list);
		waitForRows(list, 1);
		View row = row(list, 0);
		assertEquals("人行道上的井盖松动", text(row, R.id.report_title));
		row.findViewById(R.id.viewpager_image).performClick();
		Intent image = next(snapshots, ImageShowActivity.class);
		// The viewer receives the snapshot's images as a JSON string in the "imageList" extra.
		assertTrue(image.getStringExtra("imageList").contains("files/snapshot/s82a.png"));

		snapshots.findViewById(R.id.push_bbs_image).performClick();
		Intent publish = next(snapshots, PublishActivity.class);
		// The snapshot screen opens the editor with type 2, where posts use type 1.
		assertEquals(2, publish.getIntExtra("type", 0));
		assertTrue(publish.getBooleanExtra("isPushHome", false));

		row.findViewById(R.id.delete_bbs).performClick();
		answerDialog(true);
		waitForRows(list, 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// One snapshot stays in the store, so only the listed one was removed.
		assertEquals(1, store().snapshots.size());
	}

	@Test
	public void myComplaintsLongPressAsksToDeleteWithoutOpeningTheDetail() {
		complaint(1, "小区门口路灯不亮", null);
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		GovernmentReportActivity complaints = tapAndOpen(main, R.id.zwfk_layout, GovernmentReportActivity.class);
		ListView list = (ListView) complaints.findViewById(R.id.info_list);
		waitForRows(list, 1);
		View item = row(list, 0).findViewById(R.id.all_layout);
		assertEquals("小区门口路灯不亮", text(item, R.id.info_title));

		// performLongClick returns true only when the long press is handled.
		assertTrue(item.performLongClick());
		idle();
		// A long press must only ask to delete and must not open the detail.
		assertNull(shadowOf(complaints).getNextStartedActivity());
		answerDialog(true);
		waitForRows(list, 0);
		assertTrue(store().complaints.isEmpty());

		complaints.findViewById(R.id.push_report_image).performClick();
		// The add button opens the complaint form with isPushHome set.
		assertTrue(next(complaints, GovernmentAffairsReportActivity.class).getBooleanExtra("isPushHome", false));
	}

	@Test
	public void complaintDetailShowsItAndDeletes() {
		complaint(1, "噪音扰民", "已转交环保部门处理");
		myPage(PHONE_1, PASSWORD_1);
		GovernmentReportActivity complaints = open(GovernmentReportActivity.class, null);
		ListView list = (ListView) complaints.findViewById(R.id.info_list);
		waitForRows(list, 1);
		row(list, 0).findViewById(R.id.all_layout).performClick();
		// The detail is built from the intent the list started, so it gets the list's extras.
		final GovernmentReportDetailActivity detail = open(GovernmentReportDetailActivity.class,
				next(complaints, GovernmentReportDetailActivity.class));
		assertEquals("噪音扰民", text(detail, R.id.report_title));
		assertEquals("已转交环保部门处理", text(detail, R.id.detail_result));

		detail.findViewById(R.id.delete_tv).performClick();
		answerDialog(true);
		waitForToast("删除成功");
		// Deleting from the detail ends it with RESULT_OK, so the list can refresh.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(store().complaints.isEmpty());
	}

	@Test
	public void feedbackIsSentWithTheUsersEmail() {
		final MainActivity main = myPage(PHONE_1, PASSWORD_1);
		// Waits for the follower count so the profile, including the email sent with the feedback,
		// has loaded.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(main, R.id.fans_count).equals("粉丝 1");
			}
		});
		final FeedbackActivity feedback = tapAndOpen(main, R.id.feeback_layout, FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.report_edit)).setText("希望增加公交实时到站");
		feedback.findViewById(R.id.send_tv).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return feedback.isFinishing();
			}
		});
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("希望增加公交实时到站", store().opinions.get(0).get("content"));
		// The feedback record carries the logged-in user's email along with the text.
		assertEquals("citizen@example.com", store().opinions.get(0).get("email"));
	}

	@Test
	public void aboutShowsTheVersion() {
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		AboutActivity about = tapAndOpen(main, R.id.about_layout, AboutActivity.class);
		assertEquals("版本号：1.0", text(about, R.id.version));
	}

	@Test
	public void addFriendShowsPeopleImagesSearchAndContacts() {
		AddFriendActivity friends = open(AddFriendActivity.class, null);
		LinearLayout people = (LinearLayout) friends.findViewById(R.id.gxq_person);
		// Five people are shown; the first has three images in its grid.
		assertEquals(5, people.getChildCount());
		assertEquals("小白", text(people.getChildAt(0), R.id.user_name));
		android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) people.getChildAt(0).findViewById(R.id.image_person_listview);
		assertEquals(3, grid.getAdapter().getCount());
		// Tapping item 1 opens the viewer at the second image, so the counter reads "2/3".
		clickItem(grid, 1);
		ImageDemoShowActivity images = open(ImageDemoShowActivity.class, next(friends, ImageDemoShowActivity.class));
		assertEquals("2/3", text(images, R.id.image_count_view));

		friends.findViewById(R.id.search_laouyt).performClick();
		next(friends, SearContactsActivity.class);
		AddContentActivity contacts = tapAndOpen(friends, R.id.contect_laouyt, AddContentActivity.class);
		// The contacts screen lists 30 entries.
		assertEquals(30, ((ListView) contacts.findViewById(R.id.content_list)).getAdapter().getCount());
	}

	@Test
	public void workProgressListsItemsAndOpensTheDetail() {
		WorkProgressListActivity progress = open(WorkProgressListActivity.class, null);
		ListView list = (ListView) progress.findViewById(R.id.info_list);
		// The list is filled with 100 rows; the first row's name is checked.
		assertEquals(100, dataRows(list));
		assertEquals("测试数据测试数据测试", text(row(list, 0), R.id.info_name));
		clickItem(list, list.getHeaderViewsCount());
		next(progress, WorkProgressDetailActivity.class);
	}
}
