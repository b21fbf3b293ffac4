/*
 * Drives the my-page screens through Robolectric against the server's seeded store, checking their
 * input and list rules. It covers the email field of InputEditInfoActivity, cancelling a
 * collection delete, empty and failed list states, loading after a failure, another user's page
 * without a user id, and the two guards on sending feedback. Data a test adds through
 * HomepageListsTest.collect or complaint lasts only for that test, because HomepageTestBase resets
 * the server before and after each test. Loads finish asynchronously, so each test waits with
 * waitFor for the awaited RequestState, row count or toast before it asserts.
 */
package com.taltetec.smartcity.jn.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.taltetec.smartcity.jn.AppTestSupport;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.homepage.activitys.CollectionActicity;
import com.taltetec.smartcity.jn.homepage.activitys.FansMeActivity;
import com.taltetec.smartcity.jn.homepage.activitys.FeedbackActivity;
import com.taltetec.smartcity.jn.homepage.activitys.FollowMeActivity;
import com.taltetec.smartcity.jn.homepage.activitys.GovernmentReportActivity;
import com.taltetec.smartcity.jn.homepage.activitys.InputEditInfoActivity;
import com.taltetec.smartcity.jn.homepage.activitys.OtherHomePageActivity;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.RequestStateView.RequestState;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules under the my-page jobs: the email check, delete confirmation, empty and failed lists. */
@RunWith(RobolectricTestRunner.class)
public class HomepageRulesTest extends HomepageTestBase {

	/**
	 * Polls until the activity's net_state_view reports the given RequestState. The view is looked
	 * up again on each poll, so this works for any activity whose layout has that id.
	 */
	private static void waitForState(final Activity activity, final RequestState state) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((RequestStateView) activity.findViewById(R.id.net_state_view)).getRequestState() == state;
			}
		});
	}

	/**
	 * Opens InputEditInfoActivity with INPUT_TYPE set to the given type, types the text and taps
	 * save, then returns the activity. Nothing is awaited, so the caller's checks on isFinishing,
	 * the toast and the result intent rely on save handling the input synchronously.
	 */
	private static InputEditInfoActivity save(String type, String text) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputEditInfoActivity.class);
		intent.putExtra(InputEditInfoActivity.INPUT_TYPE, type);
		InputEditInfoActivity input = open(InputEditInfoActivity.class, intent);
		((EditText) input.findViewById(R.id.info_edit)).setText(text);
		input.findViewById(R.id.save).performClick();
		return input;
	}

	@Test
	public void emailMustBeWellFormedAndAtMostTwentyCharacters() {
		// A value with no @ fails the format check: the screen stays open and the format toast is
		// shown.
		InputEditInfoActivity input = save("eamil", "li.example.com");
		assertFalse(input.isFinishing());
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

		// This address is well formed but 22 characters long (12 before the @, 1 for the @, 9
		// after), over the limit of 20, so the length toast is shown instead of the format one.
		input = save("eamil", "li1234567890@qq.com.cn");
		assertFalse(input.isFinishing());
		assertEquals("邮箱不能超过20个字符", ShadowToast.getTextOfLatestToast());

		// The surrounding spaces are trimmed before the checks. The 14-character address passes,
		// the screen finishes, and return_info holds the address without the spaces.
		input = save("eamil", " li@example.com ");
		assertTrue(input.isFinishing());
		assertEquals("li@example.com", shadowOf(input).getResultIntent().getStringExtra("return_info"));

		// With type name, the same text that failed as an email is accepted, so the email checks
		// do not apply to the name input.
		input = save("name", "li.example.com");
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
	}

	@Test
	public void cancelledDeleteKeepsTheCollection() {
		// Seeds exactly one collection for user 1, so the list has a single row to try to delete.
		HomepageListsTest.collect(1, "guide", 41, "身份证办理");
		myPage(PHONE_1, PASSWORD_1);
		CollectionActicity collections = open(CollectionActicity.class, null);
		ListView list = (ListView) collections.findViewById(R.id.collection_list);
		waitForRows(list, 1);
		row(list, 0).findViewById(R.id.delete_image).performClick();
		// Cancelling the confirmation must leave both the shown row and the server's stored
		// collection in place. idle runs any queued work before the two counts are read.
		answerDialog(false);
		idle();
		assertEquals(1, dataRows(list));
		assertEquals(1, HomepageListsTest.store().collects.size());
	}

	@Test
	public void emptyListsShowNothingAndFailedOnesShowTheServersMessage() {
		// User 2 has no collections and no fans, so both lists must settle in the Nothing state
		// rather than in Failed.
		myPage(PHONE_2, PASSWORD_2);
		CollectionActicity collections = open(CollectionActicity.class, null);
		waitForState(collections, RequestState.Nothing);
		FansMeActivity fans = open(FansMeActivity.class, null);
		waitForState(fans, RequestState.Nothing);

		// Removing the stored userId from the user preferences, with the first activity as
		// Context, makes the next collection load end Failed with the login-first toast.
		PreferenceUtils.remove(collections, "user", "userId");
		collections = open(CollectionActicity.class, null);
		waitForState(collections, RequestState.Failed);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedListsLoadOnRetry() {
		// One news collection and one complaint for user 1 give each of the next three lists
		// exactly one row.
		HomepageListsTest.collect(1, "news", 101, "新闻");
		HomepageListsTest.complaint(1, "噪音扰民", null);
		myPage(PHONE_1, PASSWORD_1);
		// Each list is opened inside AppTestSupport.failThenRetry, and the single data row
		// afterwards shows that the list still loaded its data.
		CollectionActicity collections = AppTestSupport.failThenRetry(() -> open(CollectionActicity.class, null));
		assertEquals(1, dataRows((ListView) collections.findViewById(R.id.collection_list)));
		FansMeActivity fans = AppTestSupport.failThenRetry(() -> open(FansMeActivity.class, null));
		assertEquals(1, dataRows((ListView) fans.findViewById(R.id.info_list)));
		GovernmentReportActivity complaints = AppTestSupport.failThenRetry(() -> open(GovernmentReportActivity.class, null));
		assertEquals(1, dataRows((ListView) complaints.findViewById(R.id.info_list)));
		// The follow list is checked as user 2, whose one follow fills it.
		myPage(PHONE_2, PASSWORD_2);
		FollowMeActivity follows = AppTestSupport.failThenRetry(() -> open(FollowMeActivity.class, null));
		assertEquals(1, dataRows((ListView) follows.findViewById(R.id.info_list)));
	}

	@Test
	public void anotherUsersPageWithoutAUserFails() {
		// Opened with no intent, so OTHER_USER_ID is never set. The page ends Failed with the
		// user-not-found toast.
		OtherHomePageActivity page = open(OtherHomePageActivity.class, null);
		waitForState(page, RequestState.Failed);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsNotSent() {
		myPage(PHONE_1, PASSWORD_1);
		FeedbackActivity feedback = open(FeedbackActivity.class, null);
		// Send is tapped with the edit box untouched. The screen must toast and stay open, and an
		// empty opinions store shows that nothing reached the server.
		feedback.findViewById(R.id.send_tv).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertTrue(HomepageListsTest.store().opinions.isEmpty());
	}

	@Test
	public void feedbackWithoutTheProfileIsNotSent() {
		// No myPage login comes first here. The wait lets the profile request post its toast
		// before the text is typed, and send then refuses with the profile-failure toast.
		FeedbackActivity feedback = open(FeedbackActivity.class, null);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		((EditText) feedback.findViewById(R.id.report_edit)).setText("路灯坏了");
		feedback.findViewById(R.id.send_tv).performClick();
		assertEquals("获取个人信息失败", ShadowToast.getTextOfLatestToast());
		assertTrue(HomepageListsTest.store().opinions.isEmpty());
	}
}
