/*
 * Shows a paged list of snapshot items fetched by GET for Constants.CITY_CODE, with
 * pull-to-refresh, load-more, a retry button and a publish button. initData, a retry, or a
 * RESULT_OK return from the publish screen starts a Normal load, while the pull-down and footer
 * listeners start Refresh and More loads. All three kinds go through queryPersonalSnapshotList,
 * whose callback sends the reply to the handler for that kind. mPage holds the last page shown:
 * Normal and Refresh reset it to 1, and More advances it only when items arrive. Load-more is
 * switched off whenever a page returns fewer than Constants.DEFAULT_PAGE_SIZE items.
 */
package com.taltetec.smartcity.jn.serviceCenter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.activitys.PublishActivity;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.serviceCenter.adapter.SnapshotListAdapter;
import com.taltetec.smartcity.jn.serviceCenter.bean.Snapshot;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
    * @ClassName: SnapshotListActivity  
    * @Description: 监控抓拍列表
 */
public class SnapshotListActivity extends CustomActivity{
	
	/**
	 * Fields marked ViewInject are filled by ViewInjectUtils.inject in initViews, so they stay
	 * null until that call has run.
	 */
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;
	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	@ViewInject(R.id.title)
	private TextView mTitle;
	@ViewInject(R.id.push_bbs_image)
	private ImageView mPublishSnapShotImage;
	@ViewInject(R.id.bbs_list)
	private XListView mListView;
	/**
	 * Starts with an empty list; Normal and Refresh replace its rows with setData, and More
	 * appends with addData.
	 */
	private SnapshotListAdapter mAdapter;
	/**
	 * Request code passed to startActivityForResult in publishSnapshot and matched in
	 * onActivityResult.
	 */
	private final int REQUEST_PUBLISH = 1;
	/**
	 * Page number last shown, 0 before any load; a failed or empty More leaves it unchanged, so
	 * the next More asks for the same page again.
	 */
	private int mPage = 0;

	/**
	 * Kind of load; it decides the page requested, whether the loading status is shown and which
	 * handler receives the reply.
	 */
	private enum RequestType{
		Normal,
		Refresh,
		More
	}
	
	@Override
	protected int loadLayout() {
		return R.layout.homepager_activity_readily_report;
	}

	@Override
	protected void initViews() {
		// Must run first, because every following line dereferences an injected field.
		ViewInjectUtils.inject(this);
		// The state view switches R.id.bbs_list between the status screens and the list itself.
		mRequestStateView.setContentViewId(R.id.bbs_list);
		mAdapter = new SnapshotListAdapter(SnapshotListActivity.this,new ArrayList<>());
		mListView.setAdapter(mAdapter);
		mRequestStateView.setOnRetryListener(new UsersOnRetryListener());
		mTitle.setText(R.string.ssp);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener onclickListener = new UserOnclickListener();
		mBackImage.setOnClickListener(onclickListener);
		mPublishSnapShotImage.setOnClickListener(onclickListener);
		mListView.setXListViewListener(new UserXListViewListener());
	}

	@Override
	protected void initData() {
		queryPersonalSnapshotList(RequestType.Normal);
	}

	@Override
	protected void destroyTasks() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the publish screen triggers a full Normal reload of page 1 with
		// the loading status; every other result goes to the superclass.
		if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_PUBLISH){
			queryPersonalSnapshotList(RequestType.Normal);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void queryPersonalSnapshotList(final RequestType requestType){
		// Only a first-page load shows the loading state; Refresh and More keep the rows in view.
		if(requestType == RequestType.Normal){
			mRequestStateView.showRequestStatus();
		}
		// Example: after two pages are loaded mPage is 2, so More asks for page 3, while Normal
		// and Refresh always ask for page 1.
		int page = 0;
		if(requestType == RequestType.More){
			page = mPage + 1;
		}else{
			page = 1;
		}
		HttpRequestUtil<Snapshot.SnapshotListData> httpRequestUtil = new HttpRequestUtil<Snapshot.SnapshotListData>();
		// The parsed reply is read from attachment and cast to SnapshotListData; the kind captured
		// in requestType picks the handler when the callback runs.
		httpRequestUtil.HttpRequest(
				HttpCustomRequest.HttpMethod.GET,
				HttpCustomParam.ParamService.getSnapshotListParam(page, String.valueOf(Constants.CITY_CODE)),
				new CustomRequestListener<Snapshot.SnapshotListData>() {
					@Override
					public void onSuccess(ResponseInfo<Snapshot.SnapshotListData> responseInfo, Object attachment) {
						Snapshot.SnapshotListData bean = (Snapshot.SnapshotListData)attachment;
						if(requestType == RequestType.More){
							handleMoreEvent(true, bean);
						}else if(requestType == RequestType.Refresh){
							handleRefreshEvent(bean);
						}else if(requestType == RequestType.Normal){
							handleNormalEvent(bean);
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure passes null, which drives each handler into its failure
						// branch.
						if(requestType == RequestType.More){
							handleMoreEvent(true, null);
						}else if(requestType == RequestType.Refresh){
							handleRefreshEvent(null);
						}else if(requestType == RequestType.Normal){
							handleNormalEvent(null);
						}
					}
				});
	}
	
	/**
	 * Success with at least one item shows the list and sets mPage to 1; success with no items
	 * shows the empty status; a null bean or a false success flag shows the failed status plus a
	 * toast with the server message, or the fallback string when bean is null.
	 */
	private void handleNormalEvent(Snapshot.SnapshotListData bean) {
		if(bean !=null && bean.success){
			if(bean.data!=null && bean.data.snapshotItems != null && bean.data.snapshotItems.size()!= 0){
				mPage = 1;
				mAdapter.setData(bean.data.snapshotItems);
				mRequestStateView.showSuccessfulStatus();
				// Example: if DEFAULT_PAGE_SIZE were 20, a page of 15 items turns load-more off,
				// while a full page of 20 keeps it on.
				mListView.setPullLoadEnable(bean.data.snapshotItems.size() < Constants.DEFAULT_PAGE_SIZE?false:true);
			}else{
				mRequestStateView.showNothingStatus();
			}
		}else{
			mRequestStateView.showFailedStatus();
			ToastUtils.showToast(this, (bean==null)?getString(R.string.request_info_file):bean.message);
		}
	}

	private void handleRefreshEvent(Snapshot.SnapshotListData bean) {
		// The pull header is stopped before any checks, so it closes on failure too; only a
		// successful non-empty reply replaces the rows, and otherwise the old rows stay with no
		// message.
		mListView.stopRefresh();
		if(bean != null && bean.success){
			if(bean.data != null && bean.data.snapshotItems != null && bean.data.snapshotItems.size() > 0){
				mPage = 1;
				mAdapter.setData(bean.data.snapshotItems);
				mListView.setPullLoadEnable(bean.data.snapshotItems.size() < Constants.DEFAULT_PAGE_SIZE?false:true);
			}
		}
		
	}

	private void handleMoreEvent(boolean isSuccess,Snapshot.SnapshotListData bean) {
		// The footer is stopped first in every case; a non-empty page is appended and advances
		// mPage, a successful empty page turns load-more off, and a failure changes nothing else,
		// so the user can pull again.
		mListView.stopLoadMore();
		if(bean != null && bean.success){
			if(bean.data != null && bean.data.snapshotItems != null && bean.data.snapshotItems.size() > 0){
				mPage = mPage + 1;
				mAdapter.addData(bean.data.snapshotItems);
				mListView.setPullLoadEnable(bean.data.snapshotItems.size() < Constants.DEFAULT_PAGE_SIZE?false:true);
			}else{
				mListView.setPullLoadEnable(false);
			}
		}
	}
	
	/**
	    * @Title: publishSnapshot 
	    * @Description: 发布监控抓拍信息
	 */
	private void publishSnapshot() {
		// Logged-in users open the publish screen for a result, so a successful publish reloads
		// the list; others are sent to login without a result, so coming back does not reload.
		if (UserMannager.isLogined(SnapshotListActivity.this)) {
			Intent intent = new Intent(this, PublishActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("isPushHome", false);
			startActivityForResult(intent, REQUEST_PUBLISH);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	private class UserOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// One listener instance serves both the back and publish buttons, so it dispatches by
			// view id.
			if(v.getId() == R.id.back_image){
				finish();
			}else if (v.getId() == R.id.push_bbs_image) {
				publishSnapshot();
			}
		}
	}
	/**
	 * Pulling down reloads page 1; scrolling to the footer asks for the next page.
	 */
	private class UserXListViewListener implements XListView.IXListViewListener{
		/**
		 * Pulling down reloads page 1, and scrolling to the footer asks for the next page.
		 */
		@Override
		public void onRefresh() {
			queryPersonalSnapshotList(RequestType.Refresh);
		}

		@Override
		public void onLoadMore() {
			queryPersonalSnapshotList(RequestType.More);
		}
	}
	/**
	 * Retry on the failed status screen repeats a Normal first-page load.
	 */
	private class UsersOnRetryListener implements RequestStateView.OnRetryListener{
		@Override
		public void onClick() {
			queryPersonalSnapshotList(RequestType.Normal);
		}
	}
}
