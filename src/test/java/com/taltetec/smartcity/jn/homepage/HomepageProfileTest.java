package com.taltetec.smartcity.jn.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.MainActivity;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The my-page tab: profile, update check, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomepageProfileTest extends HomepageTestBase {

	@Test
	public void myPageShowsTheProfileAndCounts() {
		final MainActivity main = myPage(PHONE_1, PASSWORD_1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(main, R.id.fans_count).equals("粉丝 1");
			}
		});
		assertEquals("济宁市民", text(main, R.id.user_name));
		assertEquals("关注 0", text(main, R.id.follow_count));
		assertTrue(main.findViewById(R.id.user_name).isSelected());
	}
}
