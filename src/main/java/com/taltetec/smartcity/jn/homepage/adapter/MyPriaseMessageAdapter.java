/*
 * Binds like-notification items into rows that show who liked, their avatar, how long ago, and the
 * liked post's text, author and first image. getView inflates or reuses a row and filldata
 * rewrites the shown fields from the item and its message on each bind; no click listeners are
 * attached. Items arrive through the constructor, setData, which replaces the list, or addData,
 * which appends to it.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.homepage.bean.PraiseMessage;
import com.taltetec.smartcity.jn.homepage.bean.PraiseMessage.PraiseMessageItem;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 点赞消息adapter
 * 
 */
public class MyPriaseMessageAdapter extends BaseAdapter {

	private Context mContext;
	private List<PraiseMessageItem> mInfolist;

	public MyPriaseMessageAdapter(Context context, List<PraiseMessageItem> data) {
		this.mContext = context;
		this.mInfolist = data;
	}

	public void setData(List<PraiseMessageItem> data) {
		this.mInfolist = data;
		notifyDataSetChanged();
	}

	public void addData(List<PraiseMessageItem> data) {
		// Appends into the held list object, so the caller's list grows too, then redraws.
		this.mInfolist.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public PraiseMessageItem getItem(int position) {
		// Out-of-range positions, e.g. 2 on a 2-item list, give null instead of an exception.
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
					R.layout.homepager_adapter_my_message_like, parent, false);
			ViewInjectUtils.inject(mViewHolder, convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// 初始化数据
		filldata(mViewHolder, position);
		return convertView;
	}

	private void filldata(ViewHolder holder, int position) {
		PraiseMessageItem item = mInfolist.get(position);
		PraiseMessage praiseMessage = item.message;
		holder.mBbsContent.setText(praiseMessage.contentOfDynamic);
		holder.mUserName.setText(praiseMessage.nickNameOfUser);
		// translateInterval turns the message's addTime into the text shown as the like's age.
		holder.mTime.setText(DateUtils.translateInterval(praiseMessage.addTime));
		holder.mPushName.setText(praiseMessage.nickNameOfUser1);
		// Hidden when the item has no images, otherwise only the first is shown; both branches set
		// visibility, so a recycled row never keeps the previous item's choice.
		if (item.resourceImg == null || item.resourceImg.size() == 0) {
			holder.mBbsImage.setVisibility(View.GONE);
		} else {
			holder.mBbsImage.setVisibility(View.VISIBLE);
			GlideUtils.displayIcoCenter(mContext,
					HttpConstants.getImagePath(item.resourceImg.get(0).url), holder.mBbsImage);
		}
		// The avatar path goes through HttpConstants.getImagePath before loading, the same as the
		// post image.
		GlideUtils.displayIcoCenter(mContext, HttpConstants.getImagePath(praiseMessage.iconPicOfUser),
				holder.mUserLogo);
	}

	private class ViewHolder {
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;
		@ViewInject(R.id.user_name)
		public TextView mUserName;
		@ViewInject(R.id.user_time)
		public TextView mTime;
		@ViewInject(R.id.bbs_image)
		private ImageView mBbsImage;
		@ViewInject(R.id.bbs_content)
		private TextView mBbsContent;
		@ViewInject(R.id.push_bbs_name)
		private TextView mPushName;
	}
}
