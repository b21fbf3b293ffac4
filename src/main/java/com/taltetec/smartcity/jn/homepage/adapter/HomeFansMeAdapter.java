/*
 * Shows a list of users, each with an avatar, a nickname and one of three follow-state labels
 * picked by the item's statusNum. Tapping any of those three labels sends an attend request from
 * the current user to the item's interest.meId. The reply reaches handleAddFollow. If the item at
 * the same position still holds that user, the handler writes the returned attentionStatus into it
 * and redraws, so filldata then shows the new label.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.homepage.bean.AttendedUser;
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

public class HomeFansMeAdapter extends BaseAdapter
{

	private Context mContext;

	/**
	 * Backing list, kept by reference. handleAddFollow changes the statusNum of its items in
	 * place.
	 */
	private List<AttendedUser.AttendedUserItem> mInfolist;

	public HomeFansMeAdapter(Context context, List<AttendedUser.AttendedUserItem> data)
	{
		this.mContext = context;
		this.mInfolist = data;

	}

	public void setData(List<AttendedUser.AttendedUserItem> data)
	{
		this.mInfolist = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mInfolist.size();
	}

	@Override
	public AttendedUser.AttendedUserItem getItem(int position)
	{

		// Returns null for a null list or a position outside 0..size-1, which handleAddFollow
		// checks for.
		return mInfolist == null || position < 0 || mInfolist.size() <= position ? null : mInfolist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_fansme, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		filldata(viewHolder, position);
		initListener(viewHolder, position);

		return convertView;
	}

	private void initListener(ViewHolder viewHolder, int position)
	{
		// One listener, holding only the position, is shared by all three state views. Each tap
		// therefore sends the same request whichever label was showing.
		UserOnclickListener listener = new UserOnclickListener(position);
		viewHolder.mAddFollow.setOnClickListener(listener);
		viewHolder.mOneFollow.setOnClickListener(listener);
		viewHolder.mOtherFollow.setOnClickListener(listener);

	}

	private class UserOnclickListener implements View.OnClickListener
	{

		private int mPosition;

		public UserOnclickListener(int position)
		{
			this.mPosition = position;
		}

		@Override
		public void onClick(View v)
		{
			// The item is looked up at click time, so the user id comes from whatever item now
			// sits at that position.
			addFollow(getItem(mPosition).interest.meId, mPosition);
		}
	}

	private class ViewHolder
	{
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;

		@ViewInject(R.id.user_name)
		public TextView mUserName;

		@ViewInject(R.id.follow_tv)
		public TextView mAddFollow;

		@ViewInject(R.id.follow_tv_one)
		public TextView mOneFollow;

		@ViewInject(R.id.follow_tv_other)
		public TextView mOtherFollow;
	}

	private void filldata(ViewHolder viewHolder, int position)
	{
		viewHolder.mUserName.setText(mInfolist.get(position).interest.nickNameOfUserM);

		// Clearing the drawable before setting the default background keeps a recycled row from
		// showing the previous user's picture when this user has no icon.
		if (StringUtils.isNullOrEmpty(mInfolist.get(position).interest.iconPicOfUserM))
		{
			viewHolder.mUserLogo.setImageDrawable(null);
			viewHolder.mUserLogo.setBackgroundResource(R.drawable.ic_default_head);
		}
		else
		{
			GlideUtils.displayUserIco(mContext, mInfolist.get(position).interest.iconPicOfUserM, viewHolder.mUserLogo);
		}
		/*
		 * 未关注，表示发起关注请求的用户没有关注过对方；互相关注，表示发起关注请求的用户和对方都关注了对方；已关注，表示发起关注请求的用户关注过对方，但是对方没有关注过发起关注请求的用
		 * 户
		 */

		if (AttentionStatus.Attendable.getCode() == mInfolist.get(position).statusNum)
		{
			viewHolder.mAddFollow.setVisibility(View.VISIBLE);
			viewHolder.mOtherFollow.setVisibility(View.GONE);
			viewHolder.mOneFollow.setVisibility(View.GONE);
		}
		else if (AttentionStatus.Mutual.getCode() == mInfolist.get(position).statusNum)
		{
			viewHolder.mAddFollow.setVisibility(View.GONE);
			viewHolder.mOtherFollow.setVisibility(View.VISIBLE);
			viewHolder.mOneFollow.setVisibility(View.GONE);
		}
		else if (AttentionStatus.Attended.getCode() == mInfolist.get(position).statusNum)
		{
			viewHolder.mAddFollow.setVisibility(View.GONE);
			viewHolder.mOtherFollow.setVisibility(View.GONE);
			viewHolder.mOneFollow.setVisibility(View.VISIBLE);
		}
	}

	private void addFollow(int userId, int position)
	{
		// Sends the current user's id from UserMannager together with the target id as a string.
		RequestParams requestParams = HttpCustomParam.ParamHomePage.getAttendUserParam(UserMannager.getUserId(mContext), String.valueOf(userId));

		HttpRequestUtil<AttentionStatusData> httpRequestUtil = new HttpRequestUtil<AttentionStatusData>();

		httpRequestUtil.HttpRequest(requestParams, new CustomRequestListener<AttentionStatusData>()
		{

			@Override
			public void onSuccess(ResponseInfo<AttentionStatusData> responseInfo, Object originalData)
			{
				AttentionStatusData data = (AttentionStatusData) originalData;

				// userId and position are captured by the callback, so the reply is applied
				// against the row that was clicked.
				handleAddFollow(data, userId, position);
			}

			@Override
			public void onFailure(HttpException exception, String errorMsg)
			{

				// A failure passes null, so the handler shows the generic failure text.
				handleAddFollow(null, userId, position);
			}
		});
	}

	private void handleAddFollow(AttentionStatusData data, int userId, int position)
	{

		if (data == null || !data.success)
		{
			// Inside this branch success is false whenever data is non-null. A rejected request
			// therefore shows the server's message, and the fixed string appears only when there
			// was no reply.
			ToastUtils.showToast(mContext, data == null || data.success == true ? mContext.getString(R.string.add_follow_file) : data.message);
		}
		else
		{
			AttendedUser.AttendedUserItem userData = getItem(position);
			if (userData != null)
			{
				// Guards against the list having changed while the request was pending. For
				// example, if setData put another user at this position, the reply is dropped with
				// no toast and no change.
				if (userData.interest.meId == userId)
				{
					userData.statusNum = data.attentionStatus;
					ToastUtils.showToast(mContext, data.message);
					notifyDataSetChanged();
				}
			}
		}

	}

}
