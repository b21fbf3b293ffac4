/*
 * Binds followed-user items into rows that show each user's nickname, avatar and a follow-state
 * button, and sends a follow request when one of those buttons is tapped. getView inflates or
 * reuses a row, filldata picks the avatar and which of three buttons shows from the item's
 * statusNum, and initListener attaches a position-bound listener. A tap goes through addFollow to
 * the network helper, whose reply lands in handleAddFollow. On success that writes the returned
 * status into the item and calls notifyDataSetChanged, so the next filldata pass shows the new
 * button.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.homepage.bean.AttendedUser.AttendedUserItem;
import com.taltetec.smartcity.jn.homepage.bean.AttentionStatus;
import com.taltetec.smartcity.jn.homepage.bean.AttentionStatusData;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.List;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class HomeFollowMeAdapter extends BaseAdapter {

	private Context mContext;
	private List<AttendedUserItem> mInfolist;

	public HomeFollowMeAdapter(Context context, List<AttendedUserItem> data) {
		this.mContext = context;
		this.mInfolist = data;
	}

	public void setData(List<AttendedUserItem> data) {
		this.mInfolist = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public AttendedUserItem getItem(int position) {
		// Returns null rather than throwing for a missing list or a position outside 0..size-1,
		// e.g. position 3 on a 3-item list; handleAddFollow relies on this null.
		if (mInfolist == null || position < 0 || mInfolist.size() <= position) {
			return null;
		}
		return mInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_fansme, parent, false);
			ViewInjectUtils.inject(mViewHolder, convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// 初始化数据
		filldata(mViewHolder, position);
		// 初始化监听器
		initListener(mViewHolder, position);
		return convertView;
	}

	private void initListener(ViewHolder holder, int position) {
		// One listener per bind, holding the position; all three buttons share it, so any of them,
		// whatever state it shows, sends the same follow request for that row's user.
		UserOnclickListener listener = new UserOnclickListener(position);
		holder.mAddFollow.setOnClickListener(listener);
		holder.mOneFollow.setOnClickListener(listener);
		holder.mOtherFollow.setOnClickListener(listener);
	}

	private void filldata(ViewHolder holder, int position) {
		holder.mUserName.setText(mInfolist.get(position).interest.nickNameOfUser);
		if (StringUtils.isNullOrEmpty(mInfolist.get(position).interest.iconPicOfUser)) {
			// Clearing the drawable first drops any avatar a recycled row still shows, so the
			// default head background becomes visible.
			holder.mUserLogo.setImageDrawable(null);
			holder.mUserLogo.setBackgroundResource(R.drawable.ic_default_head);
		} else {
			GlideUtils.displayUserIco(mContext,
					mInfolist.get(position).interest.iconPicOfUser, holder.mUserLogo);
		}
		// Exactly one button is made visible for each of the three known codes; a statusNum
		// matching none of them leaves visibility as the row last had it.
		if (AttentionStatus.Attendable.getCode() == mInfolist.get(position).statusNum) {
			holder.mAddFollow.setVisibility(View.VISIBLE);
			holder.mOtherFollow.setVisibility(View.GONE);
			holder.mOneFollow.setVisibility(View.GONE);
		} else if (AttentionStatus.Mutual.getCode() == mInfolist.get(position).statusNum) {
			holder.mAddFollow.setVisibility(View.GONE);
			holder.mOtherFollow.setVisibility(View.VISIBLE);
			holder.mOneFollow.setVisibility(View.GONE);
		} else if (AttentionStatus.Attended.getCode() == mInfolist.get(position).statusNum) {
			holder.mAddFollow.setVisibility(View.GONE);
			holder.mOtherFollow.setVisibility(View.GONE);
			holder.mOneFollow.setVisibility(View.VISIBLE);
		}
	}

	private class ViewHolder {
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;
		@ViewInject(R.id.user_name)
		public TextView mUserName; 	
		@ViewInject(R.id.follow_tv)
		public TextView mAddFollow;
		@ViewInject(R.id.follow_tv_one)
		public TextView mOneFollow;// 我关注的
		@ViewInject(R.id.follow_tv_other)
		public TextView mOtherFollow;// 互相关注
	}

	private void addFollow(final int userId, final int position) {
		// The request pairs the signed-in user's id from UserMannager with the target user's id as
		// a string.
		RequestParams params = HttpCustomParam.ParamHomePage.getAttendUserParam(
				UserMannager.getUserId(mContext), String.valueOf(userId));
		new HttpRequestUtil<AttentionStatusData>().HttpRequest(params,
				new CustomRequestListener<AttentionStatusData>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(
							ResponseInfo<AttentionStatusData> responseInfo,
							Object obj) {
						AttentionStatusData data = (AttentionStatusData) obj;
						handleAddFollow(data, userId, position);
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						handleAddFollow(null, userId, position);
					}
				});
	}

	private void handleAddFollow(AttentionStatusData data, int userId,
			int position) {
		// A null reply, which is what onFailure passes, shows the string resource; a reply with
		// success false shows the server's message instead.
		if (data == null || data.success == false) {
			String msg = mContext.getString(R.string.add_follow_file);
			if (data != null && data.success == false) {
				msg = data.message;
			}
			ToastUtils.showToast(mContext, msg);
			return;
		}
		// The list may have been replaced by setData while the request was pending, so the item is
		// re-read by position and updated only if it is still the same user, e.g. a reply for user
		// 42 is dropped when position 3 now holds user 57.
		AttendedUserItem userData = getItem(position);
		if (userData != null && userData.interest.youId == userId) {
			userData.statusNum = data.attentionStatus;
			ToastUtils.showToast(mContext, data.message);
			notifyDataSetChanged();
		}
	}

	private class UserOnclickListener implements View.OnClickListener {

		private int mPosition;

		public UserOnclickListener(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the item at click time, so the user id comes from the current list rather than
			// from bind time.
			addFollow(getItem(mPosition).interest.youId, mPosition);
		}

	}
}
