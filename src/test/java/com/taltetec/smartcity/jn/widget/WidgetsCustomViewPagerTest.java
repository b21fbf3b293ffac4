/*
 * Checks with Robolectric that giving a CustomViewPager a second adapter restarts its automatic
 * slide timer instead of letting the first adapter's slide still fire. The main looper is idled in
 * fixed steps, and the current page index is read between them.
 */
package com.taltetec.smartcity.jn.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsCustomViewPagerTest {

    /**
     * Three plain views, so one slide from page 0 lands on index 1.
     */
    private static List<View> pages(Activity activity) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            views.add(new View(activity));
        }
        return views;
    }

    @Test
    public void settingAdapterAgainRestartsTheFiveSecondSlide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewPager banner = new CustomViewPager(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(banner);

        banner.setAdapter(new CustomViewPager.CustomViewPagerAdapter(pages(activity)));
        // At 3 s the first adapter's slide is still pending; without cancelling it, it would fire
        // at 5 s, inside the next 2.5 s idle, and the index at the first check would be 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        banner.setAdapter(new CustomViewPager.CustomViewPagerAdapter(pages(activity)));
        // 5.5 s after the first adapter: its slide was cancelled, so nothing moved yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, banner.getCurrentPageIndex());
        // 5 s after the second adapter: one slide
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, banner.getCurrentPageIndex());
    }
}
