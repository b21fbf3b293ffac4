/*
 * Supplies rows for a list of users who praised a post, one row per PostPraiseData, each showing
 * the praiser's nickname and avatar with the content text hidden. getView reuses an inflated row
 * through its ViewHolder tag, fills it, then binds a fresh click listener, so a tap on the avatar
 * opens OtherHomePageActivity for the praiser shown in that row. setData swaps the whole list and
 * asks the list view to redraw.
 */
package com.taltetec.smartcity.jn.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.discover.bean.PostPraise.PostPraiseData;
import com.taltetec.smartcity.jn.homepage.activitys.OtherHomePageActivity;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 论坛详情点赞列表Adapter
 */
public class BbsDetailCollectionAdapter extends BaseAdapter {
	/** 上下问对象 */
	private Context mContext;
	/**
	 * Held by reference as passed in; getCount reads its size directly, so the list must be
	 * non-null whenever the list view asks for a count.
	 */
	private List<PostPraiseData> mInfolist;

	public BbsDetailCollectionAdapter(Context context, List<PostPraiseData> list) {
		this.mContext = context;
		this.mInfolist = list;
	}

	/**
	 * Replaces the list reference and notifies, so every visible row is rebound against the new
	 * list.
	 */
	public void setData(List<PostPraiseData> list) {
		this.mInfolist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public PostPraiseData getItem(int position) {
		// Out-of-range positions give null instead of throwing; for a three-item list, position 3
		// returns null.
		if (mInfolist == null || position < 0 || mInfolist.size() <= position) {
			return null;
		}
		return mInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids do not follow an item after setData reorders
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the parent's layout params apply
			// while the list view itself attaches the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bbs_detail_comment, parent, false);
			// Fills the @ViewInject fields by their view ids; storing the holder as the tag lets
			// recycled rows skip this lookup.
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		filldata(viewHolder, position);
		// Rebound on every call because a recycled row may last have shown a different position.
		initListener(viewHolder, position);
		return convertView;
	}

	private void initListener(ViewHolder viewHolder, int position) {
		UserOnClickListener listener = new UserOnClickListener(position);
		viewHolder.mUserLogo.setOnClickListener(listener);
	}

	/**
	 * Captures the item when the row is bound, so a tap acts on the praiser that row showed.
	 */
	private class UserOnClickListener implements OnClickListener {

		private PostPraiseData data;

		public UserOnClickListener(int position) {
			data = getItem(position);
		}

		@Override
		public void onClick(View v) {
			// Only the avatar gets this listener, so user_logo is the one id it handles.
			switch (v.getId()) {
			case R.id.user_logo:
				showOtherHome(data);
				break;
			}
		}

	}

	private void showOtherHome(PostPraiseData data) {
		// The receiving page reads the praiser's id as a string under this key.
		Intent intent = new Intent(mContext, OtherHomePageActivity.class);
		intent.putExtra(OtherHomePageActivity.OTHER_USER_ID, String.valueOf(data.praise.useId));
		mContext.startActivity(intent);
	}

	private void filldata(ViewHolder viewHolder, int position) {
		viewHolder.mContent.setVisibility(View.GONE);
		// The name and the avatar both read the item via getItem, which is in range because
		// positions come from getCount.
		viewHolder.mUserName.setText(getItem(position).praise.nickNameOfUser);
		GlideUtils.displayUserIco(mContext, getItem(position).praise.iconPicOfUser, viewHolder.mUserLogo);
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
