/*
 * Lists the signed-in user's complaints page by page and lets the user open one or start a new
 * report. Each load goes through queryinginfo with a RequestType. Normal is the first load, retry
 * or reload after a child screen returns OK, and drives the state view; Refresh refetches page 1
 * on pull-down; More fetches page mPage + 1. The callbacks dispatch to the matching handle method.
 * mPage holds the last page merged, and pull-up loading stays enabled only while full pages keep
 * arriving.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.homepage.adapter.GovernmentReportAdapter;
import com.taltetec.smartcity.jn.homepage.adapter.GovernmentReportAdapter.OnCompliantOnclick;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.serviceCenter.activitys.GovernmentAffairsReportActivity;
import com.taltetec.smartcity.jn.serviceCenter.bean.Complaint;
import com.taltetec.smartcity.jn.serviceCenter.bean.Complaint.ComplaintListData;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;
import com.taltetec.smartcity.jn.widget.XListView.IXListViewListener;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 政府举报页面
 *
 */
public class GovernmentReportActivity extends CustomActivity {

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;

	@ViewInject(R.id.push_report_image)
	private ImageView mPushReportImage;

	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;

	@ViewInject(R.id.info_list)
	private XListView mListView;

	private GovernmentReportAdapter mAdapter;

	/**
	 * Selects the page requested and the handler that receives the response: More asks for the
	 * next page, the other two for page 1.
	 */
	private enum RequestType {
		Normal, Refresh, More
	}

	/**
	 * Request code shared by the detail screen and the new-report screen, so an OK result from
	 * either one reloads the list.
	 */
	private final int REQUEST_PUBLISH = 1;

	/**
	 * Last page merged into the adapter; 0 until the first non-empty Normal or Refresh response
	 * sets it to 1.
	 */
	private int mPage = 0;

	@Override
	protected int loadLayout() {
		return R.layout.homepager_activity_government_report;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(GovernmentReportActivity.this);
		mRequestStateView.setContentViewId(R.id.info_list);
		mAdapter = new GovernmentReportAdapter(GovernmentReportActivity.this, new ArrayList<Complaint>());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener clickListener = new UserOnclickListener();
		mPushReportImage.setOnClickListener(clickListener);
		mBackImage.setOnClickListener(clickListener);
		mListView.setXListViewListener(new LoadDataListener());
		mAdapter.setOnCompliantOnclick(new UserOnCompliantOnclick());
		mRequestStateView.setOnRetryListener(new RetryListener());
	}

	@Override
	protected void initData() {
		queryInfoList(RequestType.Normal);
	}

	@Override
	protected void destroyTasks() {

	}

	private void queryInfoList(RequestType type) {
		// Only Normal loads check connectivity and show the loading or no-network state; Refresh
		// and More call queryinginfo directly and rely on the list's own indicators.
		if (!NetUitls.hasNetwork(getApplicationContext())) {
			mRequestStateView.showNetWorkStatus();
		} else {
			mRequestStateView.showRequestStatus();
			queryinginfo(type);
		}
	}

	/**
	 * 读取政府举报列表
	 */
	private void queryinginfo(final RequestType type) {
		int page = 1;
		if (type == RequestType.More) {
			// 当前加载的更多数据为 下一页中的数据
			page = mPage + 1;
		}
		// For example, after two pages mPage is 2, so More requests page 3 with DEFAULT_PAGE_SIZE
		// items, while Normal and Refresh request page 1.
		RequestParams requestParams = HttpCustomParam.ParamHomePage.getPersonalComplaintParam(page, Constants.DEFAULT_PAGE_SIZE,
				UserMannager.getUserId(GovernmentReportActivity.this));
		new HttpRequestUtil<ComplaintListData>().HttpRequest(requestParams, new CustomRequestListener<ComplaintListData>() {

			@Override
			public void onSuccess(ResponseInfo<ComplaintListData> responseInfo, Object tag) {
				ComplaintListData bean = (ComplaintListData) tag;
				// type is final so the anonymous listener can route the response to the handler
				// for the request that started it.
				if (type == RequestType.More) {
					handleMoreEvent(bean);
				} else if (type == RequestType.Refresh) {
					handleRefreshEvent(bean);
				} else {
					handleNormalEvent(bean);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				// A transport failure is passed on as null; each handler treats null like an
				// unsuccessful response.
				ComplaintListData data = null;
				if (type == RequestType.More) {
					handleMoreEvent(data);
				} else if (type == RequestType.Refresh) {
					handleRefreshEvent(data);
				} else {
					handleNormalEvent(data);
				}
			}
		});
	}

	private class RetryListener implements RequestStateView.OnRetryListener {
		@Override
		public void onClick() {
			queryInfoList(RequestType.Normal);
		}
	}

	private class UserOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back_image) {
				GovernmentReportActivity.this.finish();
			} else if (id == R.id.push_report_image) {
				startGovernmentAffairsReportActivity();
			}
		}

	}

	private class LoadDataListener implements IXListViewListener {

		@Override
		public void onRefresh() {
			queryinginfo(RequestType.Refresh);
		}

		@Override
		public void onLoadMore() {
			queryinginfo(RequestType.More);
		}
	}

	private void showDetail(Complaint bean) {
		Intent intent = new Intent(GovernmentReportActivity.this, GovernmentReportDetailActivity.class);
		intent.putExtra("compliantDetail", bean);
		// Started for a result so that a RESULT_OK return from the detail screen reloads the list
		// through onActivityResult.
		startActivityForResult(intent, REQUEST_PUBLISH);
	}

	public void startGovernmentAffairsReportActivity() {
		Intent intent = new Intent(GovernmentReportActivity.this, GovernmentAffairsReportActivity.class);
		intent.putExtra("isPushHome", true);
		startActivityForResult(intent, REQUEST_PUBLISH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, including a cancel, goes to the superclass and leaves the list as it
		// is.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PUBLISH) {
			queryInfoList(RequestType.Normal);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private class UserOnCompliantOnclick implements OnCompliantOnclick {

		@Override
		public void onClick(Complaint bean) {
			// A null item from the adapter is ignored rather than opening an empty detail screen.
			if (bean != null) {
				showDetail(bean);
			}
		}
	}

	/**
	 * Replaces the whole list and resets mPage to 1. Failure shows the failed state and a toast;
	 * an empty result shows the empty state with no toast. Pull-up loading is enabled only for a
	 * full page: with a page size of 10, 10 items enable it and 7 disable it.
	 */
	private void handleNormalEvent(ComplaintListData bean) {
		if (bean == null || !bean.success) {
			mRequestStateView.showFailedStatus();
			showToast(bean == null ? getString(R.string.request_info_file) : bean.message);
		} else if (bean.data == null || bean.data.size() <= 0) {
			mRequestStateView.showNothingStatus();
		} else {
			mPage = 1;
			mAdapter.setData(bean.data);
			mRequestStateView.showSuccessfulStatus();
			mListView.setPullLoadEnable(bean.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void handleRefreshEvent(ComplaintListData bean) {
		// Stops the refresh indicator on every outcome; a failed or empty refresh keeps the
		// current list, mPage and pull-load setting.
		mListView.stopRefresh();
		if (bean != null && bean.success && bean.data != null && bean.data.size() > 0) {
			mPage = 1;
			mAdapter.setData(bean.data);
			mAdapter.notifyDataSetChanged();
			// 如果当前每页的数据小于默认的所以不能再加载更多了
			mListView.setPullLoadEnable(bean.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
		}
	}

	private void handleMoreEvent(ComplaintListData bean) {
		// Stops the load-more indicator first. A success with items advances mPage by one and
		// appends them; a success with no items disables further loading; a failure leaves mPage
		// and pull-load unchanged, so the user can pull up again.
		mListView.stopLoadMore();
		if (bean != null && bean.success) {
			if (bean.data != null && bean.data.size() > 0) {
				mPage++;
				mAdapter.addData(bean.data);
				mAdapter.notifyDataSetChanged();
				mListView.setPullLoadEnable(bean.data.size() < Constants.DEFAULT_PAGE_SIZE ? false : true);
			} else {
				mListView.setPullLoadEnable(false);
			}
		}
	}

}
