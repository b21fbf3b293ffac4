/*
 * Message hub screen: a list whose header holds two rows, comment messages and system messages,
 * each opening its own activity. initViews injects the activity fields, inflates the header,
 * injects its rows into HeadViewHolder, then attaches the header and the adapter.
 * initViewsListener relies on those header fields already being set. No data is loaded into the
 * adapter in this class, since initData is empty.
 */
package com.taltetec.smartcity.jn.homepage.activitys;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taltetec.smartcity.jn.CustomActivity;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.homepage.adapter.MyMessageAdapter;
import com.taltetec.smartcity.jn.widget.RequestStateView;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 类描述：个人消息
 */
public class MyMessageActivity extends CustomActivity {

	@ViewInject(R.id.info_list)
	private ListView mInfoList;

	@ViewInject(R.id.back_image)
	private ImageView mBackImage;
	
	@ViewInject(R.id.net_state_view)
	private RequestStateView mRequestStateView;

	private MyMessageAdapter mAdapter;
	private HeadViewHolder mHeadViewHolder;

	@Override
	protected int loadLayout() {
		return R.layout.homepager_activity_my_message;
	}

	@Override
	protected void initViews() {
		ViewInjectUtils.inject(this);
		// Tells the state view that info_list is the content it switches on and off.
		mRequestStateView.setContentViewId(R.id.info_list);
		mAdapter = new MyMessageAdapter(this);
		// Inflated against the list so it takes the list's layout params, but not attached;
		// addHeaderView attaches it.
		View headView = LayoutInflater.from(this).inflate(R.layout.homepager_my_message_head, mInfoList, false);
		mHeadViewHolder = new HeadViewHolder();
		ViewInjectUtils.inject(mHeadViewHolder, headView);
		// Added before setAdapter, since older ListView versions reject addHeaderView once an
		// adapter is set.
		mInfoList.addHeaderView(headView);

		mInfoList.setAdapter(mAdapter);
	}

	@Override
	protected void initViewsListener() {
		UserOnclickListener userOnclick = new UserOnclickListener();
		mBackImage.setOnClickListener(userOnclick);
		mHeadViewHolder.mCommentMessage.setOnClickListener(userOnclick);
		mHeadViewHolder.mSystemMessage.setOnClickListener(userOnclick);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void destroyTasks() {

	}

	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The header rows share this listener and are matched by the same ids that
			// HeadViewHolder injects.
			if (v.getId() == R.id.back_image) {
				MyMessageActivity.this.finish();
			} else if(v.getId() == R.id.system_message){
				StartSystemActivity();
			}else if(v.getId() == R.id.comment_message){
				StartCommentActivity();
			}
		}
	}

	/**
	 * Holds the header's two rows; it is filled by injecting against the inflated header view
	 * rather than the activity.
	 */
	private class HeadViewHolder {

		@ViewInject(R.id.comment_message)
		public RelativeLayout mCommentMessage;
		@ViewInject(R.id.system_message)
		public RelativeLayout mSystemMessage;
	}

	// 开始系统消息页面
	public void StartSystemActivity() {
		Intent intent = new Intent(this, SystemMessageActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the praise message screen with no extras.
	 */
	public void StartPressActivity() {
		Intent intent = new Intent(this, PraiseMessageActivity.class);
		startActivity(intent);
	}

	// 评论消息
	public void StartCommentActivity() {
		Intent intent = new Intent(this, CommentMessageActivity.class);
		startActivity(intent);
	}
}
