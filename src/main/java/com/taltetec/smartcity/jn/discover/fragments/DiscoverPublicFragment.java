/*
 * Shows a paged list of discovery posts for one category and lets the user comment on a post from
 * an inline bar. The category string comes from the fragment arguments. initTranstmitData reads it
 * into dType, and queryPost sends it along with the user id and a page number. Each response goes,
 * by request kind, to handleNormalEvent, handleRefreshEvent or handleMoreEvent, which update
 * mPage, the adapter and the list's pull-to-load flag. Tapping a post's comment action stores that
 * post in mPostSet and toggles the comment bar; publishComment posts text against mPostSet, and
 * handlAddCommentEvent asks the adapter to refresh that post.
 */
package com.taltetec.smartcity.jn.discover.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.discover.adapter.BbsBaseFragmentAdapter;
import com.taltetec.smartcity.jn.discover.bean.DiscoverType;
import com.taltetec.smartcity.jn.discover.bean.PostSet;
import com.taltetec.smartcity.jn.discover.dialog.SmilePicker;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.SoftKeyboardUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.util.ArrayList;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * Also receives the list's scroll state through myOnScrollStateChanged, so image loading can be
 * paused while the user drags.
 */
public class DiscoverPublicFragment extends CustomFragment implements XListView.MyScorllListener{
	
	// 请求页数
	private int mPage = 0;

	/**
	 * Only the category constructor uses this; initTranstmitData reads the arguments through a
	 * local variable of the same name.
	 */
	private Bundle mArgs;
	/**
	 * Category value sent with every list request; it stays null when the fragment was created
	 * without arguments.
	 */
	protected String dType;
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;
	@ViewInject(R.id.discovery_list)
	private XListView mListView;
	/* 评论相关控件 */
	private SmilePicker mSmilePicker;
	/**
	 * Post the comment bar currently targets. CommentListener sets it on every comment tap,
	 * including the tap that closes the bar.
	 */
	private PostSet mPostSet;
	@ViewInject(R.id.comment_layout)
	private LinearLayout mCommentLayout;
	@ViewInject(R.id.experience_view)
	private View mExpressView;
	@ViewInject(R.id.emoji_image)
	private ImageView mEmojiImage;
	@ViewInject(R.id.comment_edittext)
	private EditText mCommentEdit;
	@ViewInject(R.id.comment_btn)
	private Button mCommentBtn;
	/**
	 * Injected from the same id as mExpressView, so both fields name one view: the emoji tap shows
	 * it and the picker's dismissal hides it.
	 */
	@ViewInject(R.id.experience_view)
	private View mExpressionView;
	// 展示的adapter
	private BbsBaseFragmentAdapter mAdapter;

	public DiscoverPublicFragment() {
	}

	/**
	 * mArgs is always null at this point in a new instance, so a fresh Bundle always carries the
	 * category under the key initTranstmitData reads.
	 */
	public DiscoverPublicFragment(DiscoverType discoverType) {
		if (mArgs == null) {
			mArgs = new Bundle();
		}
		mArgs.putString("DiscoverType",
				discoverType.getValue());
		setArguments(mArgs);
	}

	@Override
	protected int loadLayout() {
		return R.layout.fragment_discover_base;
	}

	@Override
	protected void initViews(View baseView) {
		ViewInjectUtils.inject(this, baseView);
		// Tells the state view which child holds the real content, so it can swap the list with
		// its loading, empty and failure states.
		mRequestStateView.setContentViewId(R.id.discovery_list);
		// Starts empty; rows arrive later through setData or addData.
		mAdapter = new BbsBaseFragmentAdapter(getActivity(), new ArrayList<PostSet>());
		mListView.setAdapter(mAdapter);

		mSmilePicker = new SmilePicker(getActivity(), mCommentEdit);
	}

	@Override
	protected void initViewsListener() {
		// 点击事件
		ClickListener listener = new ClickListener();
		mEmojiImage.setOnClickListener(listener);
		mCommentBtn.setOnClickListener(listener);
		// 表情展示dialog dismiss时
		mSmilePicker.setOnDismissListener(new DismissListener());
		// listview下拉刷新及上拉加载更多
		mListView.setXListViewListener(new LoadDataListener());
		mListView.setMyScorllListener(this);
		mRequestStateView.setOnRetryListener(new RetryListener());
		
		mAdapter.setOnDynamicLClickListener(new PostClickListener());
		
		mAdapter.setOnDynamicLCommListener(new CommentListener());
		mListView.setOnTouchListener(new TouchListener());
	}

	@Override
	protected void initData() {
		// Arguments must be read before the first request, because queryPost sends dType.
		initTranstmitData();
		startQueryingData();
	}

	@Override
	protected void destroyTasks() {
	}
	

	private void initTranstmitData() {
		Bundle mArgs = getArguments();
		if (mArgs != null) {
			dType = mArgs.getString("DiscoverType");
		}
	}

	/**
	 * 开始请求相关的数据
	 */
	private void startQueryingData() {
		// 判断网络是否可用
		if (!NetUitls.hasNetwork(getActivity().getApplicationContext())) {
			// Without a network no request is sent; the state view's retry action calls
			// startQueryingData again.
			mRequestStateView.showNetWorkStatus();
		} else {
			queryPost(HttpConstants.RequestNewsType.Normal);
			mRequestStateView.showRequestStatus();
		}
	}

	/**
	 * 查询所有贴子
	 * @param mType
	 */
	private void queryPost(final HttpConstants.RequestNewsType mType) {
		// Users who are not logged in are sent with the user id "0".
		String useid = "0";
		if (UserMannager.isLogined(getActivity())) {
			useid = UserMannager.getUserId(getActivity());
		}

		// The first load and a refresh always ask for page 1, while load-more asks for the page
		// after mPage. For example, with mPage 1 a load-more requests page 2. mPage itself only
		// changes in the handlers, after a response succeeds.
		int pageIndex = mType == HttpConstants.RequestNewsType.More ? mPage + 1 : 1;
		new HttpRequestUtil<PostSet.PostSetData>().HttpRequest(HttpCustomRequest.HttpMethod.GET,
				HttpCustomParam.ParamDiscover.getDiscoverPostListParam(useid, dType, pageIndex),
				new CustomRequestListener<PostSet.PostSetData>() {
					@Override
					public void onSuccess(ResponseInfo<PostSet.PostSetData> response, Object result) {
						PostSet.PostSetData data = (PostSet.PostSetData) result;
						if (mType == HttpConstants.RequestNewsType.More) {
							handleMoreEvent(data);
						} else if (mType == HttpConstants.RequestNewsType.Refresh) {
							handleRefreshEvent(data);
						} else {
							handleNormalEvent(data);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure passes null, so each handler runs its own failure path,
						// including stopping the list's refresh or load-more indicator.
						if (mType == HttpConstants.RequestNewsType.More) {
							handleMoreEvent(null);
						} else if (mType == HttpConstants.RequestNewsType.Refresh) {
							handleRefreshEvent(null);
						} else {
							handleNormalEvent(null);
						}
					}

				});
	}


	/**
	 * 发布评论
	 */
	private void publishComment() {
		Activity mActivity = getActivity();
		if (mActivity == null) {
			return;
		}

		// The keyboard is hidden first, whatever the outcome of the checks below.
		SoftKeyboardUtils.hideSystemKeyBoard(mActivity, mCommentBtn);

		// 网络未连接
		if (!NetUitls.hasNetwork(mActivity.getApplicationContext())) {
			ToastUtils.showToast(mActivity, R.string.network_is_disconnected);
			return;
		}
		// 未登录
		if (!UserMannager.isLogined(mActivity)) {
			startLoginActivity(mActivity);
			return;
		}
		// 评论内容为空
		String commentContent = mCommentEdit.getText().toString();
		if (StringUtils.isNullOrEmpty(commentContent)) {
			ToastUtils.showToast(mActivity, R.string.comment_content_null);
			return;
		}
		// 只支持输入数字，文字以及英文
		boolean result = StringUtils.isIncludeExpression(commentContent);
		if (result) {
			ToastUtils.showToast(mActivity, R.string.include_expression);
			return;
		}

		// Disabled to block repeat submits while the request is pending; handlAddCommentEvent
		// enables it again on both success and failure.
		mCommentBtn.setEnabled(false);

		// 类别 1评论
		int type = 1;
		// The id is captured now, so the later adapter refresh targets this post even if another
		// comment tap replaces mPostSet before the response.
		final int postId = mPostSet.dynamic.id;
		new HttpRequestUtil<BaseData>().HttpRequest(
						HttpCustomParam.ParamDiscover.getAddCommentParam(
								UserMannager.getUserId(mActivity), "",
								commentContent,
								String.valueOf(mPostSet.dynamic.userId),
								String.valueOf(mPostSet.dynamic.id),
								type),
						new CustomRequestListener<BaseData>() {
							@Override
							public void onSuccess(
									ResponseInfo<BaseData> responseInfo,
									Object result) {
								BaseData data = (BaseData) result;
								handlAddCommentEvent(data,
										postId);

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// The -1 is not used, because the failure path returns before the
								// adapter refresh.
								handlAddCommentEvent(null, -1);
							}

						});
	}

	/**
	 * 弹出登录界面
	 * 
	 * @param mActivity
	 */
	private void startLoginActivity(Activity mActivity) {
		Intent mLoginIntent = new Intent(mActivity, LoginActivity.class);
		startActivity(mLoginIntent);
	}

	/**
	 * 展示贴子详情
	 */
	public void showBbsDetail(PostSet dynamicItems) {
		Activity mActivity = this.getActivity();
		if (mActivity == null)
			return;
		Intent bbsDetailIntent = new Intent(mActivity,
				BbsDetailActivity.class);
		// The detail screen receives the post id as a string extra.
		bbsDetailIntent.putExtra("dynamicId",
				String.valueOf(dynamicItems.dynamic.id));
		startActivity(bbsDetailIntent);
	}

	/**
	 * 处理第一次加载数据的响应结果
	 * 
	 * @param serviceData
	 */
	private void handleNormalEvent(PostSet.PostSetData serviceData) {
		Activity mActivity = this.getActivity();
		if (mActivity == null) {
			return;
		}

		// A null result means the request itself failed and shows a generic message; a response
		// with success false shows the server's message instead.
		if (serviceData == null || !serviceData.success) {
			mRequestStateView.showFailedStatus();
			ToastUtils.showToast(
					mActivity,
					serviceData == null ? mActivity
							.getString(R.string.request_info_file)
							: serviceData.message);
			return;
		}
		// 判断是否有数据
		if (serviceData.data == null || serviceData.data.size() == 0) {
			mRequestStateView.showNothingStatus();
		} else {
			// Resets paging, since the first page is what is now shown.
			mPage = 1;
			mAdapter.setData(serviceData.data);
			mRequestStateView.showSuccessfulStatus();
			// A page shorter than Constants.DEFAULT_PAGE_SIZE means there is nothing more to
			// fetch, so pull-to-load is turned off; a full page keeps it on.
			mListView.setPullLoadEnable(serviceData.data.size()
					< Constants.DEFAULT_PAGE_SIZE ? false : true);
		}
	}
	
	/**
	 * Finishes a comment post. It re-enables the button, then reports failure with the server's
	 * message or a generic one. On success it clears the draft and has the adapter reload the
	 * commented post by id.
	 */
	private void handlAddCommentEvent( BaseData data, int postId) {
		Activity mActivity = this.getActivity();
		if (mActivity == null) {
			return;
		}
		SoftKeyboardUtils.hideSystemKeyBoard(mActivity, mCommentBtn);
		mCommentBtn.setEnabled(true);
		if (data == null || !data.success) {
			ToastUtils.showToast(
					mActivity,
					data == null ? mActivity
							.getString(R.string.comment_post_file)
							: data.message);
			return;
		}

		ToastUtils.showToast(mActivity,R.string.comment_post_success);

		mCommentEdit.setText("");
		mCommentEdit.clearFocus();
		// 重新请求贴子中的部分数据
		mAdapter.refreshData(postId);
	}

	/**
	 * 处理刷新数据的响应结果
	 * 
	 * @param serviceData
	 */
	private void handleRefreshEvent(PostSet.PostSetData serviceData) {
		// Stopped before the activity check, so the refresh header is reset even when the fragment
		// is no longer attached.
		mListView.stopRefresh();

		Activity mActivity = this.getActivity();
		if (mActivity == null) {
			return;
		}
		// Any failure or empty result keeps the current list and shows no message, unlike the
		// first load.
		if (serviceData == null || !serviceData.success
				|| serviceData.data == null || serviceData.data.size() <= 0) {
			return;
		}
		mPage = 1; // 重置加载页数
		// 把数据解析成条目对象
		mAdapter.setData(serviceData.data);
		mListView.setPullLoadEnable(serviceData.data.size()
				< Constants.DEFAULT_PAGE_SIZE ? false : true);
	}

	/**
	 * 处理加载更多的响应结果
	 * 
	 * @param serviceData
	 */
	private void handleMoreEvent(PostSet.PostSetData serviceData) {
		// Stopped before the activity check for the same reason as in handleRefreshEvent.
		mListView.stopLoadMore();
		Activity mActivity = this.getActivity();
		if (mActivity == null) {
			return;
		}
		// 没有数据
		if (serviceData == null || !serviceData.success) {
			return;
		}
		// An empty page ends paging without moving mPage.
		if (serviceData.data == null || serviceData.data.size() == 0) {
			mListView.setPullLoadEnable(false);
			return;
		}
		// mPage counts pages already shown, so it advances only when a page actually arrives.
		// After pages 1 and 2 arrive, mPage is 2 and the next request asks for page 3.
		mPage++;
		mAdapter.addData(serviceData.data);
		mListView.setPullLoadEnable(serviceData.data.size()
				>= Constants.DEFAULT_PAGE_SIZE ? true : false);
	}

	/**
	 * listview重新加载时的监听器
	 */
	private class RetryListener implements RequestStateView.OnRetryListener {
		@Override
		public void onClick() {
			startQueryingData();
		}
	}

	/**
	 * 点击事件监听器
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Activity mActivity = getActivity();
			if (mActivity == null) {
				return;
			}

			// 表情选择
			if (v.getId() == R.id.emoji_image) {
				// Shows the picker pinned to the bottom of the window, hides the keyboard so the
				// two don't overlap, and shows the expression area that DismissListener hides
				// again.
				mSmilePicker.showAtLocation(mCommentEdit, Gravity.BOTTOM, 0, 0);
				SoftKeyboardUtils.hideSystemKeyBoard(mActivity, mCommentEdit);
				mExpressView.setVisibility(View.VISIBLE);
				return;
			}
			// 发布评论
			if (v.getId() == R.id.comment_btn) {
				publishComment();
			}
		}
	}

	/**
	 * smilepicker dialog dismiss时的监听器
	 */
	private class DismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			mExpressionView.setVisibility(View.GONE);
		}
	}

	/**
	 * 触摸屏幕事件
	 *
	 */
	private class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Activity mActivity = getActivity();
			if (mActivity == null) {
				return false;
			}
			// Any touch on the list closes the comment bar and discards its draft. Returning false
			// lets the list still scroll and handle item clicks.
			mCommentLayout.setVisibility(View.GONE);
			mCommentEdit.setText("");
			SoftKeyboardUtils.hideSystemKeyBoard(getActivity(), mCommentBtn);
			return false;
		}

	}

	/**
	 * XListView下拉刷新and加载监听器
	 * 
	 */
	private class LoadDataListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			queryPost(HttpConstants.RequestNewsType.Refresh);
		}

		@Override
		public void onLoadMore() {
			queryPost(HttpConstants.RequestNewsType.More);

		}
	}
	
	/**
	 * 论坛点击事件监听
	 *
	 */
	private class PostClickListener implements BbsBaseFragmentAdapter.OnPostClickListener {

		@Override
		public void onClick(PostSet dynamicItems) {
			if (dynamicItems == null) {
				return;
			}
			Activity mActivity = getActivity();
			if (mActivity == null) {
				return;
			}
			SoftKeyboardUtils.hideSystemKeyBoard(mActivity, mCommentBtn);
			// While the comment bar is open, a tap on a post only closes the bar and drops the
			// draft; the detail screen opens on the next tap.
			if(mCommentLayout.getVisibility()==View.VISIBLE) {
			    mCommentLayout.setVisibility(View.GONE);
			    mCommentEdit.setText("");
			} else {
			    showBbsDetail(dynamicItems);
		
			}
			
		}

	}
	/**
	 * 论坛点击评论事件监听
	 *
	 */
	private class CommentListener implements BbsBaseFragmentAdapter.OnPostCommentListener {

		@Override
		public void onCommment(PostSet dynamicItems) {
			// Stored before the activity check, so the target post changes even when this tap
			// closes the bar.
			mPostSet = dynamicItems;
			Activity mActivity = getActivity();
			if (mActivity == null) {
				return;
			}
			SoftKeyboardUtils.hideSystemKeyBoard(getActivity(), mCommentBtn);
			// Tapping comment again closes the bar; opening it always starts with an empty field.
			if(mCommentLayout.getVisibility()==View.VISIBLE) {
				mCommentLayout.setVisibility(View.GONE);
			} else {
				mCommentLayout.setVisibility(View.VISIBLE);
				mCommentEdit.setText("");
			}
		}

	}

	@Override
	public void myOnScrollStateChanged(AbsListView view, int scrollState) {
		// Image loads pause while a finger drags the list and resume when scrolling stops; a fling
		// leaves them as they are.
		switch (scrollState) {
		// 当不滚动的时候
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			Glide.with(getActivity()).resumeRequests();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Glide.with(getActivity()).pauseRequests();
			break;
		}
	}
}
