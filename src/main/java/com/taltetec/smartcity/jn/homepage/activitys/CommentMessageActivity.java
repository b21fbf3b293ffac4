/*
 * Shows the current user's comment messages in a paged, pull-to-refresh list and opens the related
 * post's detail screen when an item is tapped. The base activity's hooks set up the views, attach
 * the listeners and start the first load. Every load goes through queryingCommentMessage, which
 * picks the page from the RequestType and sends the asynchronous result to one of three handlers.
 * Those handlers share mPage and the adapter: Normal and Refresh replace the list and reset mPage
 * to 1, while More appends items and increments it. RequestStateView shows the network, loading,
 * empty or failed state, but only for Normal loads.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.homepage.adapter.MyCommentMessageAdapter;
import com.taltetec.smartcity.jn.homepage.bean.CommentMessage;
import com.taltetec.smartcity.jn.homepage.bean.CommentMessage.CommentMessageItem;
import com.taltetec.smartcity.jn.homepage.bean.CommentMessage.CommentMessageListData;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpCustomParam.ParamHomePage.MessageType;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.RequestStateView.OnRetryListener;
import com.taltetec.smartcity.jn.widget.XListView;
import com.taltetec.smartcity.jn.widget.XListView.IXListViewListener;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest.HttpMethod;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class CommentMessageActivity extends CustomActivity {

	/**
	 * Decides both which page is requested and which handler receives the response.
	 */
	private enum RequestType {
		Normal, Refresh, More,
	}

	/**
	 * Number of the last page loaded. It stays 0 until the first non-empty Normal or Refresh
	 * response, after which More requests mPage + 1.
	 */
	private int mPage = 0;


	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	@ViewInject(R.id.info_list)
	private XListView mMsgLv;
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;
	private MyCommentMessageAdapter mAdapter;

	@Override
	protected int loadLayout() {
		return R.layout.homepager_activity_comment;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		// Registers the list as the content that the state view swaps with its status displays.
		mRequestStateView.setContentViewId(R.id.info_list);
		mAdapter = new MyCommentMessageAdapter(this,
				new ArrayList<CommentMessage.CommentMessageItem>());
		mMsgLv.setAdapter(mAdapter);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener listener = new UserOnclickListener();
		mMsgLv.setXListViewListener(new LoadDataListener());
		mMsgLv.setOnItemClickListener(new UserItemListener());
		mBackImage.setOnClickListener(listener);

		mRequestStateView.setOnRetryListener(new RetryListener());
	}

	@Override
	protected void initData() {
		queryMsgListInfo(RequestType.Normal);
	}

	@Override
	protected void destroyTasks() {

	}

	private class UserOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_image:
				finish();
				break;
			}
		}
	}

	private class UserItemListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// XListView positions count header views, so the header count is subtracted to get an
			// adapter index. For example, with one header, tapping position 1 reads item 0.
			position = position - mMsgLv.getHeaderViewsCount();
			CommentMessageItem commentMessage = mAdapter.getItem(position);
			if (commentMessage != null) {
				showBbsDetail(commentMessage);
			}
		}
	}

	private void showBbsDetail(CommentMessageItem commentMessage) {
		Intent intent = new Intent(this, BbsDetailActivity.class);
		// The detail screen receives the post id as a string extra under the key "dynamicId".
		intent.putExtra("dynamicId", String.valueOf(commentMessage.message.dynamicId));
		startActivity(intent);
	}

	private void queryMsgListInfo(RequestType type) {
		// Without a network no request is sent and only the network status is shown; the retry
		// listener runs this same check again.
		if (!NetUitls.hasNetwork(getApplicationContext())) {
			mRequestStateView.showNetWorkStatus();
		} else {
			mRequestStateView.showRequestStatus();
			queryingCommentMessage(type);
		}
	}

	private void queryingCommentMessage(final RequestType type) {

		// Normal and Refresh always request page 1, while More requests the page after mPage. For
		// example, after two pages are loaded it asks for page 3.
		RequestParams param = HttpCustomParam.ParamHomePage.getCommentMessageParam(
				RequestType.More == type ? mPage + 1 : 1,
				Constants.DEFAULT_PAGE_SIZE, UserMannager.getUserId(this),MessageType.Commment);
		HttpRequestUtil<CommentMessageListData> commentRequestUtil = new HttpRequestUtil<CommentMessageListData>();
		commentRequestUtil
				.HttpRequest(
						HttpMethod.GET,
						param,
						new CustomRequestListener<CommentMessageListData>() {

							@Override
							public void onSuccess(
									ResponseInfo<CommentMessageListData> arg0,
									Object arg1) {
								// The parsed body is read from the second callback argument, not
								// from the ResponseInfo.
								CommentMessageListData info = (CommentMessageListData) arg1;
								if (RequestType.More == type) {
									handleMoreEvent(info);
								} else if (RequestType.Refresh == type) {
									handleRefreshEvent(info);
								} else {
									handleNormalEvent(info);
								}

							}

							// 请求失败的回调
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// A failure passes null, so each handler takes its failure path;
								// for Refresh and More this only stops the list's progress
								// indicator.
								if (RequestType.More == type) {
									handleMoreEvent(null);
								} else if (RequestType.Refresh == type) {
									handleRefreshEvent(null);
								} else {
									handleNormalEvent(null);
								}
							}
						});
	}

	public void handleNormalEvent(CommentMessageListData info) {

		// A successful but empty result shows the nothing status. A null or unsuccessful result
		// shows the failed status and a toast with the server message, or a generic string when
		// there is no response at all.
		if (null != info && info.success) {
			if (null != info.data && info.data.size() != 0) {
				mPage = 1;
				mAdapter.setData(info.data);
				mRequestStateView.showSuccessfulStatus();
				// A short page of fewer than DEFAULT_PAGE_SIZE items means no further pages, so
				// load-more is switched off; a full page leaves it on.
				mMsgLv.setPullLoadEnable(info.data.size() < Constants.DEFAULT_PAGE_SIZE ? false
						: true);
			} else {
				mRequestStateView.showNothingStatus();
			}
		} else {
			mRequestStateView.showFailedStatus();
			String msg = info == null ? getString(R.string.request_info_file)
					: info.message;
			showToast(msg);
		}

	}

	private void handleRefreshEvent(CommentMessageListData info) {
		// The indicator is stopped before any check so it ends on every outcome. On failure or an
		// empty result, the current list and mPage are left unchanged.
		mMsgLv.stopRefresh();
		if (null != info && info.success && null != info.data
				&& info.data.size() > 0) {
			mPage = 1;
			mAdapter.setData(info.data);
			mMsgLv.setPullLoadEnable(info.data.size() < Constants.DEFAULT_PAGE_SIZE ? false
					: true);
		}
	}

	private void handleMoreEvent(CommentMessageListData info) {
		mMsgLv.stopLoadMore();
		if (null != info && info.success) {
			if (null != info.data && info.data.size() > 0) {
				// mPage advances only when items arrive, so a failed More request asks for the
				// same page next time.
				mPage++;
				mAdapter.addData(info.data);
				mMsgLv.setPullLoadEnable(info.data.size() >= Constants.DEFAULT_PAGE_SIZE ? true
						: false);
			} else {
				// A successful empty page marks the end of the data, so further load-more gestures
				// are disabled.
				mMsgLv.setPullLoadEnable(false);
			}
		}
	}

	private class RetryListener implements OnRetryListener {
		@Override
		public void onClick() {
			// Retry restarts with a Normal load, which includes the network check and the state
			// view updates.
			queryMsgListInfo(RequestType.Normal);
		}
	}

	private class LoadDataListener implements IXListViewListener {
		@Override
		public void onRefresh() {
			// Pull gestures call the request directly, skipping the network check and the state
			// view.
			queryingCommentMessage(RequestType.Refresh);

		}

		@Override
		public void onLoadMore() {
			queryingCommentMessage(RequestType.More);
		}
	}

}
