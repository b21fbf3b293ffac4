/*
 * Turns a list of system message items into rows for an Android list view. getView inflates a row
 * layout only when no recycled view is offered, fills a ViewHolder by annotation injection and
 * keeps it as the view's tag. filldata then binds the time, nickname, combined text and avatar for
 * that position. setData swaps in a new list and addData appends into the stored one, and both ask
 * the list to redraw.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.homepage.bean.SysMessage;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class MySystemMessageAdapter extends BaseAdapter {

	private Context mContext;
	private List<SysMessage.SysMessageItem> mInfolist;

	/**
	 * Keeps the given list itself, so getCount and addData expect it to be non-null.
	 */
	public MySystemMessageAdapter(Context context,
			List<SysMessage.SysMessageItem> data) {
		this.mContext = context;
		mInfolist = data;
	}

	public void setData(List<SysMessage.SysMessageItem> data) {
		mInfolist = data;
		notifyDataSetChanged();
	}

	public void addData(List<SysMessage.SysMessageItem> data) {
		mInfolist.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public SysMessage.SysMessageItem getItem(int position) {
		// Returns null instead of throwing for a null list or a position outside 0 to size minus
		// one, so position 3 on a 3-item list gives null.
		if (mInfolist != null && position >= 0 && mInfolist.size() > position)
			return mInfolist.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id, so an item's id changes when earlier items are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.homepager_adapter_my_prsise, parent, false);
			// Fills each @ViewInject field from the child view with the matching id inside the new
			// row.
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		filldata(viewHolder, position);
		return convertView;
	}

	private void filldata(ViewHolder viewHolder, int position) {
		SysMessage.SysMessageItem messageItem = mInfolist.get(position);
		SysMessage msg = messageItem.messageSystem;
		viewHolder.mTime.setText(DateUtils.translateInterval(msg.addTime));
		viewHolder.mUserName.setText(msg.nickNameOfYouUser);
		// With no nickname the info line is hidden. Otherwise it shows the nickname followed
		// directly by the content, with no separator.
		if (StringUtils.isNullOrEmpty(msg.nickNameOfYouUser)) {
			viewHolder.mUserInfo.setVisibility(View.GONE);
		} else {
			viewHolder.mUserInfo.setVisibility(View.VISIBLE);
			viewHolder.mUserInfo.setText(msg.nickNameOfYouUser + msg.content);
		}
		GlideUtils.displayUserIco(mContext, msg.iconPicOfYouUser,
				viewHolder.mUserLogo);
	}

	private class ViewHolder {
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;
		@ViewInject(R.id.user_name)
		public TextView mUserName;
		@ViewInject(R.id.user_time)
		public TextView mTime;
		@ViewInject(R.id.user_info)
		private TextView mUserInfo;
		@ViewInject(R.id.comment_message_number)
		public TextView mMessageCount;
	}

}
