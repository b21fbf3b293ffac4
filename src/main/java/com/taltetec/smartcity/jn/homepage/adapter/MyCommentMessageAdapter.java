/*
 * Binds comment-notification items into rows that show the commenter's name and avatar, the
 * comment text, its age, and the post it was made on with that post's author and first image.
 * getView inflates or reuses a row, and filldata copies the fields from the item and its message
 * on each bind; initListener is called per bind but attaches nothing. Items come in through the
 * constructor, setData, which replaces the list, or addData, which appends to it.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.homepage.bean.CommentMessage;
import com.taltetec.smartcity.jn.homepage.bean.CommentMessage.CommentMessageItem;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 评论消息adapter
 * 
 */
public class MyCommentMessageAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommentMessageItem> mInfolist;

	public MyCommentMessageAdapter(Context context, List<CommentMessageItem> data) {
		this.mContext = context;
		this.mInfolist = data;
	}

	public void setData(List<CommentMessageItem> data) {
		this.mInfolist = data;
		notifyDataSetChanged();
	}

	public void addData(List<CommentMessageItem> data) {
		// Appends into the held list object, so the list passed to the constructor or setData
		// grows too.
		this.mInfolist.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public CommentMessageItem getItem(int position) {
		// Out-of-range positions, e.g. 5 on a 5-item list, give null instead of an exception.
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
					R.layout.homepager_adapter_my_message_comment, parent, false);
			// Fills the holder's @ViewInject fields once per inflated row; the tag lets a recycled
			// row skip the lookup.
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

	}

	private void filldata(ViewHolder holder, int position) {
		CommentMessageItem item = mInfolist.get(position);
		CommentMessage commentMessage = item.message;
		holder.mBbsContent.setText(commentMessage.contentOfDynamic);
		holder.mUserName.setText(commentMessage.nickNameOfUser);
		// translateInterval turns the message's addTime into the text shown as the comment's age.
		holder.Time.setText(DateUtils.translateInterval(commentMessage.addTime));
		holder.mPushName.setText(commentMessage.nickNameOfUser1);
		holder.mCommentText.setText(commentMessage.content);
		// Hidden when the item has no images, otherwise only the first image is shown; both
		// branches set visibility, so a recycled row does not keep the previous item's choice.
		if (item.resourceImg == null || item.resourceImg.size() == 0) {
			holder.mBbsImage.setVisibility(View.GONE);
		} else {
			holder.mBbsImage.setVisibility(View.VISIBLE);
			GlideUtils.displayIcoCenter(mContext,
					HttpConstants.getImagePath(item.resourceImg.get(0).url), holder.mBbsImage);
		}
		// The avatar path goes through HttpConstants.getImagePath before loading, the same as the
		// post image.
		GlideUtils.displayIcoCenter(mContext, HttpConstants.getImagePath(commentMessage.iconPicOfUser),
				holder.mUserLogo);
	}

	private class ViewHolder {
		@ViewInject(R.id.comment)
		public ImageView mCommentImage;
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;
		@ViewInject(R.id.user_name)
		public TextView mUserName;
		@ViewInject(R.id.user_time)
		public TextView Time;
		@ViewInject(R.id.comment_list)
		public LinearLayout mCommentList;
		@ViewInject(R.id.info_text)
		public TextView mCommentText;
		@ViewInject(R.id.bbs_image)
		private ImageView mBbsImage;
		@ViewInject(R.id.bbs_content)
		private TextView mBbsContent;
		@ViewInject(R.id.push_bbs_name)
		private TextView mPushName;
	}
}
