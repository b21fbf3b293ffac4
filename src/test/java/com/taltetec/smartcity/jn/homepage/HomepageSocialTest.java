/*
 * Exercises follows, fans, another user's page and the own-posts screen through Robolectric. Each
 * test logs in with myPage, acts on the screen, and checks both what the screen shows and what the
 * server's store recorded. The tests rely on the data the base class restores before each test:
 * user 2 follows user 1, and user 1's posts list holds posts 502 and 505. follows reads the store
 * directly, so a button tap is confirmed by server state and not only by its toast.
 */
package com.taltetec.smartcity.jn.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.common.activitys.PublishActivity;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.homepage.activitys.FansMeActivity;
import com.taltetec.smartcity.jn.homepage.activitys.FollowMeActivity;
import com.taltetec.smartcity.jn.homepage.activitys.OtherHomePageActivity;
import com.taltetec.smartcity.jn.homepage.activitys.PersonBbsActivity;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.RequestStateView.RequestState;
import com.taltetec.smartcity.jn.widget.XListView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.Store;

/** Follows, fans, another user's page and my own posts. */
@RunWith(RobolectricTestRunner.class)
public class HomepageSocialTest extends HomepageTestBase {

	/**
	 * Reads the follow relation from StandInServer's store, so the assertions see what the server
	 * kept rather than what the row displays.
	 */
	private static boolean follows(int meId, int youId) {
		return StandInServer.store().follows(meId, youId);
	}

	/**
	 * Polls until the view is VISIBLE. It is used where the change comes only after an
	 * asynchronous server reply.
	 */
	private static void waitForVisible(final View view) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void myFollowsListsWhomIFollowAndUnfollows() {
		// User 2's follow list has one row, user 1, showing the unfollow button. The tap must
		// clear the relation on the server and turn the row back to the follow button.
		MainActivity main = myPage(PHONE_2, PASSWORD_2);
		FollowMeActivity follows = tapAndOpen(main, R.id.follow_count, FollowMeActivity.class);
		ListView list = (ListView) follows.findViewById(R.id.info_list);
		waitForRows(list, 1);
		View row = row(list, 0);
		assertEquals("济宁市民", text(row, R.id.user_name));
		assertEquals(View.VISIBLE, row.findViewById(R.id.follow_tv_one).getVisibility());
		row.findViewById(R.id.follow_tv_one).performClick();
		waitForToast("已取消关注");
		assertFalse(follows(2, 1));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.follow_tv).getVisibility());
	}

	@Test
	public void myFansListsWhoFollowsMeAndFollowsBack() {
		// User 1's fans list shows user 2. Following back must record the relation from 1 to 2 and
		// switch the row to follow_tv_other.
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		FansMeActivity fans = tapAndOpen(main, R.id.fans_count, FansMeActivity.class);
		assertEquals("粉丝", text(fans, R.id.title));
		ListView list = (ListView) fans.findViewById(R.id.info_list);
		waitForRows(list, 1);
		View row = row(list, 0);
		assertEquals("运河边的小李", text(row, R.id.user_name));
		row.findViewById(R.id.follow_tv).performClick();
		waitForToast("关注成功");
		assertTrue(follows(1, 2));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.follow_tv_other).getVisibility());
	}

	@Test
	public void anotherUsersPageShowsTheirCountsAndFollowChangesTheButtons() {
		myPage(PHONE_1, PASSWORD_1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherHomePageActivity.class);
		// The other user's id is passed as a String extra, not an int.
		intent.putExtra(OtherHomePageActivity.OTHER_USER_ID, "2");
		OtherHomePageActivity page = open(OtherHomePageActivity.class, intent);
		ListView list = (ListView) page.findViewById(R.id.info_list);
		// User 2 has three posts. The counts of 1 follow and 0 fans match the single seeded
		// relation from 2 to 1, and delete_bbs stays hidden on another user's posts.
		waitForRows(list, 3);
		assertEquals("运河边的小李", text(page, R.id.title));
		assertEquals("关注 1", text(page, R.id.follow_count));
		assertEquals("粉丝 0", text(page, R.id.fans_count));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.delete_bbs).getVisibility());

		// Follow is tapped, and the test waits for follow_other to become visible. It then checks
		// that add_follow is hidden and that the relation reached the store.
		page.findViewById(R.id.add_follow).performClick();
		waitForVisible(page.findViewById(R.id.follow_other));
		assertEquals("关注成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.add_follow).getVisibility());
		assertTrue(follows(1, 2));
	}

	@Test
	public void anotherUsersPageStaysShownAfterLoadingMore() throws Exception {
		// Adds ten older posts for user 2, each dated i + 2 days back, so the three existing posts
		// plus these make 13. That is more than the first page of 10, so loading more adds 3.
		for (int i = 0; i < 10; i++) {
			Store.Post p = new Store.Post();
			p.id = 9100 + i;
			p.userId = 2;
			p.dType = "shop";
			p.content = "运河边的帖子" + i;
			p.addTime = System.currentTimeMillis() - 86400000L * (i + 2);
			StandInServer.store().posts.add(p);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherHomePageActivity.class);
		intent.putExtra(OtherHomePageActivity.OTHER_USER_ID, "2");
		OtherHomePageActivity page = open(OtherHomePageActivity.class, intent);
		ListView list = (ListView) page.findViewById(R.id.info_list);
		waitForRows(list, 10);
		// XListView keeps its listener in a private field. Reflection fetches it so onLoadMore can
		// be called without a scroll gesture.
		Field listener = XListView.class.getDeclaredField("mListViewListener");
		listener.setAccessible(true);
		((XListView.IXListViewListener) listener.get(list)).onLoadMore();
		waitForRows(list, 13);
		// The state view must still read Success after the append, so loading more must not move
		// the page away from its list.
		assertEquals(RequestState.Success, ((RequestStateView) page.findViewById(R.id.net_state_view)).getRequestState());
	}

	@Test
	public void myPostsOpenAndPublish() {
		MainActivity main = myPage(PHONE_1, PASSWORD_1);
		PersonBbsActivity posts = tapAndOpen(main, R.id.bbs_layout, PersonBbsActivity.class);
		ListView list = (ListView) posts.findViewById(R.id.bbs_list);
		waitForRows(list, 2);
		View row = row(list, 0);
		// Row 0 is post 502, and it shows the delete button and the comment area because the post
		// is the viewer's own.
		assertEquals("三孔夜游很值得一去", text(row, R.id.title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.delete_bbs).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_list_layout).getVisibility());
		// On a post row, collection_list holds the text naming who liked the post.
		assertEquals("运河边的小李", text(row, R.id.collection_list));

		// The first data position comes after the header views. The click must start
		// BbsDetailActivity with the post id as a String.
		clickItem(list, list.getHeaderViewsCount());
		assertEquals("502", next(posts, BbsDetailActivity.class).getStringExtra("dynamicId"));
		posts.findViewById(R.id.push_bbs_image).performClick();
		// The publish button starts PublishActivity with int type 1.
		assertEquals(1, next(posts, PublishActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void myPostsDeleteLikeAndComment() {
		myPage(PHONE_1, PASSWORD_1);
		final PersonBbsActivity posts = open(PersonBbsActivity.class, null);
		final ListView list = (ListView) posts.findViewById(R.id.bbs_list);
		waitForRows(list, 2);

		// Row 1 is post 505. After the confirm tap the list drops to one row, and the store no
		// longer finds that post.
		row(list, 1).findViewById(R.id.delete_bbs).performClick();
		answerDialog(true);
		waitForRows(list, 1);
		assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertNull(StandInServer.store().post("505"));

		// Here the collection view is the like button. After the tap, the like text must list both
		// users and a count of 2.
		row(list, 0).findViewById(R.id.collection).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(row(list, 0), R.id.collection_list).equals("济宁市民,运河边的小李等2人觉得很赞");
			}
		});

		// Comment opens the input bar, the emoji button opens the emoji panel, and sending must
		// store a comment on post 502 by user 1.
		row(list, 0).findViewById(R.id.comment).performClick();
		assertEquals(View.VISIBLE, posts.findViewById(R.id.comment_layout).getVisibility());
		posts.findViewById(R.id.emoji_image).performClick();
		assertEquals(View.VISIBLE, posts.findViewById(R.id.experience_view).getVisibility());
		((EditText) posts.findViewById(R.id.comment_edittext)).setText("我也想去");
		posts.findViewById(R.id.comment_btn).performClick();
		waitForToast("评论成功");
		boolean found = false;
		// The or-assign lets the loop check every stored comment, and any one match makes found
		// true.
		for (Store.Comment c : StandInServer.store().comments) {
			found |= c.dynamicId == 502 && c.userId == 1 && "我也想去".equals(c.content);
		}
		assertTrue(found);
	}
}
