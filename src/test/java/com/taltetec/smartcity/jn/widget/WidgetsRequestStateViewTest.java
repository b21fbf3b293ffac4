/*
 * Drives one RequestStateView through the querying, failed, empty, network and success states,
 * checking the state queries after each change. The retry buttons of the failed, empty and network
 * layouts all go to the one OnRetryListener. The content child is added and registered by id
 * before any state is shown.
 */
package com.taltetec.smartcity.jn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.taltetec.smartcity.jn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsRequestStateViewTest {

    /**
     * A field rather than a local, because the anonymous listener cannot assign to a local; it
     * counts retries across the whole test, so the checks expect the running totals 1, 2 and 3.
     */
    private int mRetries;

    @Test
    public void statesSwitchAndFailedEmptyAndNetButtonRetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestStateView stateView = new RequestStateView(activity, Robolectric.buildAttributeSet().build());
        View content = new View(activity);
        content.setId(View.generateViewId());
        stateView.addView(content);
        stateView.setContentViewId(content.getId());
        stateView.setOnRetryListener(new RequestStateView.OnRetryListener() {
            @Override
            public void onClick() {
                mRetries++;
            }
        });

        stateView.showRequestStatus();
        assertTrue(stateView.isQueryingState());
        assertFalse(stateView.isSuccuessState());

        stateView.showFailedStatus();
        assertEquals(RequestStateView.RequestState.Failed, stateView.getRequestState());
        assertFalse(stateView.isQueryingState());
        // The button is looked up among stateView's descendants by the app's resource id, so the
        // test depends on RequestStateView keeping these ids in its layouts.
        stateView.findViewById(R.id.state_query_failed).performClick();
        assertEquals(1, mRetries);

        stateView.showNothingStatus();
        stateView.findViewById(R.id.state_database_null).performClick();
        assertEquals(2, mRetries);

        // 有网络时“设置网络”按钮即重试
        stateView.showNetWorkStatus();
        assertTrue(stateView.isShowNetworkState());
        stateView.findViewById(R.id.net_setting_btn).performClick();
        assertEquals(3, mRetries);

        // Showing success must clear the network flag set above, not just set the success flag.
        stateView.showSuccessfulStatus();
        assertTrue(stateView.isSuccuessState());
        assertFalse(stateView.isShowNetworkState());
    }
}
