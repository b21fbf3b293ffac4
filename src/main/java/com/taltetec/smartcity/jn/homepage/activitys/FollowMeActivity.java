/*
 * Fetches a list of AttendedUser items for the signed-in user through the attended-user request
 * and shows it in a list view backed by a RequestStateView. initViews binds the views; initData
 * builds the adapter and sends the request. Both callbacks feed handlerQueryFans, which selects
 * the failed, empty or content state. The retry button reruns the same request, and closing the
 * screen always returns RESULT_OK.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.SearContactsActivity;
import com.taltetec.smartcity.jn.homepage.adapter.HomeFollowMeAdapter;
import com.taltetec.smartcity.jn.homepage.bean.AttendedUser;
import com.taltetec.smartcity.jn.homepage.bean.AttendedUser.AttendedUserListData;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 我粉丝的activity
 *
 */
public class FollowMeActivity extends CustomActivity {

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.title)
	private TextView mTitle;

	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;

	@ViewInject(R.id.info_list)
	private ListView mInfoList;

	private HomeFollowMeAdapter mAdapter;

	@Override
	protected int loadLayout() {
		return R.layout.activity_homepage_follow_me;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(FollowMeActivity.this);
		// Registers the list as the content the state view swaps with its loading, empty and
		// failure states.
		mRequestStateView.setContentViewId(R.id.info_list);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener clickListener = new UserOnclickListener();
		mBackImage.setOnClickListener(clickListener);
		mRequestStateView.setOnRetryListener(new RetryListener());
	}

	@Override
	protected void initData() {
		// The adapter is created just before the first query, so it exists before any callback can
		// call setData on it.
		mAdapter = new HomeFollowMeAdapter(this, new ArrayList<AttendedUser.AttendedUserItem>());
		mInfoList.setAdapter(mAdapter);
		queringData();
	}

	@Override
	protected void destroyTasks() {

	}

	private void queringData() {
		RequestParams requestParams = HttpCustomParam.ParamHomePage.getAttendeUserParam(UserMannager.getUserId(FollowMeActivity.this));
		new HttpRequestUtil<AttendedUser.AttendedUserListData>().HttpRequest(requestParams, new CustomRequestListener<AttendedUserListData>() {

			@Override
			public void onSuccess(ResponseInfo<AttendedUserListData> responseInfo, Object tag) {
				// The parsed response body comes from tag, not responseInfo, hence the cast.
				AttendedUserListData bean = (AttendedUserListData) tag;
				handlerQueryFans(bean);
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				// A network failure is forwarded as null and handled like an unsuccessful
				// response.
				AttendedUser.AttendedUserListData data = null;
				handlerQueryFans(data);
			}
		});
		// Puts the view in the loading state after dispatch; the handler replaces it once a
		// callback runs.
		mRequestStateView.showRequestStatus();
	}

	@Override
	public void finish() {
		// Every close path reports RESULT_OK, so a caller waiting for a result sees OK whether the
		// user pressed the back image or the system back key.
		setResult(Activity.RESULT_OK);
		super.finish();

	}

	public void StartSearchActivity() {
		Intent intent = new Intent(FollowMeActivity.this, SearContactsActivity.class);
		startActivity(intent);
	}

	private class RetryListener implements RequestStateView.OnRetryListener {
		@Override
		public void onClick() {
			// Retry sends the same request again and shows the loading state.
			queringData();
		}
	}

	private class UserOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back_image) {
				FollowMeActivity.this.finish();
			}
		}

	}

	/**
	 * Null or unsuccessful shows the failed state and a toast with the generic error (null) or the
	 * server message. Success with a null or empty list shows the empty state and toasts the
	 * server message. Only a non-empty list reaches the adapter; for example, success with zero
	 * items never clears old adapter data.
	 */
	private void handlerQueryFans(AttendedUserListData bean) {
		if (bean == null || !bean.success) {
			mRequestStateView.showFailedStatus();
			ToastUtils.showToast(FollowMeActivity.this, bean == null ? getString(R.string.request_info_file) : bean.message);
		} else if (bean.data == null || bean.data.size() == 0) {
			mRequestStateView.showNothingStatus();
			ToastUtils.showToast(FollowMeActivity.this, bean == null ? getString(R.string.request_info_file) : bean.message);
		} else {
			mRequestStateView.showSuccessfulStatus();
			mAdapter.setData(bean.data);
		}
	}

}
