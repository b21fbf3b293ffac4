/*
 * Tests XListView's pull-to-refresh and load-more rules through a listener that counts each
 * callback. Pulls are raw down, move and up events passed straight to onTouchEvent, and load-more
 * is asked for by clicking the view at the adapter's last position. Both tests check that a
 * callback fires once while its work is running, fires again only after stopRefresh or
 * stopLoadMore, and not at all once disabled.
 */
package com.taltetec.smartcity.jn.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetsXListViewTest {

    /**
     * Rebuilt in setUp for each test, with one caller header added before setAdapter.
     */
    private XListView mList;
    private int mRefreshes, mLoads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new XListView(activity);
        // 调用者在 setAdapter 之前加自己的 header
        mList.addHeaderView(new TextView(activity));
        mList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mRefreshes++;
            }

            @Override
            public void onLoadMore() {
                mLoads++;
            }
        });
    }

    /**
     * All three events share the down time t and sit 10 ms apart; the tests use 20 px for a pull
     * that stays short of the refresh header and 400 px for one past it.
     */
    private void pullDown(float distance) {
        long t = SystemClock.uptimeMillis();
        mList.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mList.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        mList.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void headersCountRefreshHeaderAndCallersHeader() {
        assertEquals(2, mList.getHeaderViewsCount());
        // With the list's refresh header and the caller's header in front, the first item is at
        // position 2, so getItemAtPosition(2) must give "a".
        assertEquals("a", mList.getItemAtPosition(mList.getHeaderViewsCount()));
    }

    @Test
    public void pullPastHeaderRefreshesOnceUntilStopped() {
        pullDown(20); // 未拉过头部高度：不刷新
        assertEquals(0, mRefreshes);
        pullDown(400);
        pullDown(400); // 刷新中再拉不重复回调
        assertEquals(1, mRefreshes);
        mList.stopRefresh();
        pullDown(400);
        assertEquals(2, mRefreshes);
        mList.stopRefresh();
        // Refreshing is stopped first, so that a pull refused here can only be due to the disabled
        // flag and not to a refresh still running.
        mList.setPullRefreshEnable(false);
        pullDown(400);
        assertEquals(2, mRefreshes);
    }

    @Test
    public void footerLoadsMoreOnceUntilStoppedAndOnlyWhenEnabled() {
        ListAdapter adapter = mList.getAdapter();
        // The adapter ListView builds around the headers, items and footers is asked for its last
        // view, which the test treats as the load-more footer.
        View footer = adapter.getView(adapter.getCount() - 1, null, mList);
        footer.performClick(); // 默认不可加载更多
        assertEquals(0, mLoads);
        mList.setPullLoadEnable(true);
        footer.performClick();
        footer.performClick();
        assertEquals(1, mLoads);
        mList.stopLoadMore();
        footer.performClick();
        assertEquals(2, mLoads);
        mList.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(2, mLoads);
    }
}
