/*
 * Renders one list that mixes a post's comments and praises, picking the row kind at bind time by
 * instanceof. PostComment rows show nickname, emoji-rendered content, avatar and relative add
 * time; PostPraiseData rows hide the content and show the praise time. Both kinds share one layout
 * and ViewHolder, so filldata resets visibility and listeners for each kind. Avatar taps go
 * through showOtherHome, which opens PersonBbsActivity when the id matches the logged-in user and
 * OtherHomePageActivity otherwise, and comment rows also report taps to an optional
 * OnConmmentClickListener.
 */
package com.taltetec.smartcity.jn.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.discover.bean.PostComment;
import com.taltetec.smartcity.jn.discover.bean.PostPraise.PostPraiseData;
import com.taltetec.smartcity.jn.homepage.activitys.OtherHomePageActivity;
import com.taltetec.smartcity.jn.homepage.activitys.PersonBbsActivity;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.SmileUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 论坛详情评论列表Adapter
 */
public class BbsDetailCommentAdapter extends BaseAdapter {

	/**
	 * Called for a tap on a comment row, on its avatar or anywhere on the row, with the
	 * PostComment bound when the row was filled.
	 */
	public interface OnConmmentClickListener {

		void onClick(PostComment data);
	}

	/** 上下问对象 */
	private Context mContext;
	/**
	 * Holds PostComment and PostPraiseData entries side by side; an entry of any other type leaves
	 * the row's views as they were last bound.
	 */
	private List<Object> mInfolist;
	/**
	 * May be null, in which case a comment tap only navigates, and only from the avatar.
	 */
	private OnConmmentClickListener mCommentListener;

	public BbsDetailCommentAdapter(Context context, List<Object> list) {
		this.mContext = context;
		this.mInfolist = list;
	}

	public void setData(List<Object> list) {
		this.mInfolist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public Object getItem(int position) {
		if (mInfolist == null || position < 0 || mInfolist.size() <= position) {
			return null;
		}
		return mInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The listener objects read this field at click time, so a newly set callback also applies to
	 * rows already bound.
	 */
	public void setOnConmmentClickListener(OnConmmentClickListener mListener) {
		this.mCommentListener = mListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bbs_detail_comment, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Click listeners are bound inside filldata, since which ones a row needs depends on its
		// item type.
		filldata(viewHolder, position);
		return convertView;
	}

	private void initCommentListener(ViewHolder viewHolder, int position) {
		UserOnClickListener listener = new UserOnClickListener(position);
		viewHolder.mUserLogo.setOnClickListener(listener);
		// The whole row shares the listener so a tap anywhere reaches the comment callback, while
		// only the avatar id also opens a home page.
		viewHolder.mAllLayout.setOnClickListener(listener);
	}

	private class UserOnClickListener implements OnClickListener {

		private PostComment data;

		public UserOnClickListener(int position) {
			data = (PostComment) getItem(position);
		}

		@Override
		public void onClick(View v) {
			// The callback runs before navigation, for avatar and row taps alike.
			if (mCommentListener != null) {
				mCommentListener.onClick(data);
			}
			switch (v.getId()) {
			case R.id.user_logo:
				showOtherHome(data.myUserid);
				break;
			}
		}
	}

	private void showOtherHome(int useId) {
		// Compared as strings because the id is an int here; useId 42 against a stored "42" opens
		// the user's own PersonBbsActivity.
		String userId = UserMannager.getUserId(mContext);
		if (String.valueOf(useId).equals(userId)) {
			Intent intent = new Intent(mContext, PersonBbsActivity.class);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, OtherHomePageActivity.class);
			// The id is sent as its decimal string.
			intent.putExtra("otherUserId", String.valueOf(useId));
			mContext.startActivity(intent);
		}
	}

	private void filldata(ViewHolder viewHolder, int position) {

		Object object = getItem(position);
		// A null from getItem fails both instanceof tests, so an out-of-range position changes
		// nothing.
		if (object instanceof PostComment) {
			PostComment data = (PostComment) getItem(position);
			viewHolder.mUserName.setText(data.nickNameOfUser);
			Spannable span = SmileUtils.getSmiledText(mContext, data.content);
			viewHolder.mContent.setText(span, BufferType.SPANNABLE);
			GlideUtils.displayUserIco(mContext, data.iconPicOfUser, viewHolder.mUserLogo);
			// Made visible again because a praise row may have set it to GONE on this recycled
			// view.
			viewHolder.mContent.setVisibility(View.VISIBLE);
			// translateInterval turns the comment's addTime into display text; the praise branch
			// uses praiseTime instead.
			viewHolder.mTime.setText(DateUtils.translateInterval(data.addTime));
			initCommentListener(viewHolder, position);
		} else if (object instanceof PostPraiseData) {
			PostPraiseData data = (PostPraiseData) getItem(position);
			viewHolder.mContent.setVisibility(View.GONE);
			viewHolder.mUserName.setText(data.praise.nickNameOfUser);
			GlideUtils.displayUserIco(mContext, data.praise.iconPicOfUser, viewHolder.mUserLogo);
			viewHolder.mTime.setText(DateUtils.translateInterval(data.praise.praiseTime));
			// Praise rows get only an avatar listener; the whole-row listener a recycled comment row
			// brings is cleared.
			initPraiseListener(viewHolder, position);
		}
	}

	private void initPraiseListener(ViewHolder viewHolder, int position) {
		UserPraiseOnClickListener listener = new UserPraiseOnClickListener(position);
		viewHolder.mUserLogo.setOnClickListener(listener);
		viewHolder.mAllLayout.setOnClickListener(null);
	}

	private class UserPraiseOnClickListener implements OnClickListener {

		private PostPraiseData data;

		public UserPraiseOnClickListener(int position) {
			// The cast holds because initPraiseListener is called only from the PostPraiseData
			// branch of filldata.
			data = (PostPraiseData) getItem(position);
		}

		@Override
		public void onClick(View v) {
			// Praise rows never reach the comment callback; only the avatar tap is handled.
			switch (v.getId()) {
			case R.id.user_logo:
				showOtherHome(data.praise.useId);
				break;
			}
		}
	}

	private class ViewHolder {
		@ViewInject(R.id.all_layout)
		public RelativeLayout mAllLayout;
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;
		@ViewInject(R.id.name)
		public TextView mUserName;
		@ViewInject(R.id.content)
		public TextView mContent;
		@ViewInject(R.id.time)
		public TextView mTime;
	}
}
