/*
 * Feeds a list view with contact rows built from ContentData. Each row shows a name, one of three
 * action views picked by the item's type, and a section header. getView recycles rows through a
 * ViewHolder that annotation injection fills, then filldata binds one item and InitListener
 * attaches a click handler to the follow and invitation views. Both handlers end in the same
 * common toast. The header logic relies on items of one type sitting next to each other in the
 * list.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.downloader.ImageDownloader;
import com.taltetec.smartcity.jn.homepage.bean.fake.ContentData;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class AddContactsAdapter extends BaseAdapter
{

	private Context mContext;

	/**
	 * Backing list, replaced wholesale by setData and kept by reference. getCount and filldata
	 * read it directly, so it must be non-null while the list is shown.
	 */
	private List<ContentData> mInfolist;

	private ImageDownloadListener mListener;

	public AddContactsAdapter(Context context, List<ContentData> data)
	{
		this.mContext = context;
		this.mInfolist = data;

	}

	public void setData(List<ContentData> data)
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
	public ContentData getItem(int position)
	{

		// Returns null instead of throwing for a null list or a position outside 0..size-1. For
		// example, with 3 items, position 3 yields null.
		return mInfolist == null || position < 0 || mInfolist.size() <= position ? null : mInfolist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the position, so ids shift when items are removed or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// A row is inflated only when there is no view to recycle. The holder is stored as the
		// tag, so a recycled row skips both inflation and view lookup.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_add_content, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled rows, so every visible state has to be set inside
		// filldata.
		filldata(viewHolder, position);
		return convertView;
	}

	private class ViewHolder
	{
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;

		@ViewInject(R.id.user_name)
		public TextView mUserName;

		@ViewInject(R.id.follow_tv)
		public TextView mFolloTv;

		@ViewInject(R.id.follow_other_one)
		public TextView mFollowOne;

		@ViewInject(R.id.invitation)
		private TextView mInvitation;

		@ViewInject(R.id.type_layout)
		public LinearLayout mTypeLayout;

		@ViewInject(R.id.tv_type)
		public TextView mTypeText;
	}

	private void filldata(ViewHolder viewHolder, int position)
	{
		ContentData data = mInfolist.get(position);

		viewHolder.mUserName.setText(data.username);

		String typeDesc = null;

		// The literal is the receiver of endsWith, so a type of "0" selects this branch. Each
		// branch shows exactly one of the three action views and hides the other two. When no
		// branch matches, typeDesc stays null.
		if ("0".endsWith(data.type))
		{
			typeDesc = mContext.getString(R.string.zb_follow);
			viewHolder.mFolloTv.setVisibility(View.VISIBLE);
			viewHolder.mFollowOne.setVisibility(View.GONE);
			viewHolder.mInvitation.setVisibility(View.GONE);
		}
		else if ("1".endsWith(data.type))
		{
			typeDesc = mContext.getString(R.string.zb_invitation);
			viewHolder.mFolloTv.setVisibility(View.GONE);
			viewHolder.mFollowOne.setVisibility(View.GONE);
			viewHolder.mInvitation.setVisibility(View.VISIBLE);
		}
		else if ("2".endsWith(data.type))
		{
			typeDesc = mContext.getString(R.string.yj_follow);
			viewHolder.mFolloTv.setVisibility(View.GONE);
			viewHolder.mFollowOne.setVisibility(View.VISIBLE);
			viewHolder.mInvitation.setVisibility(View.GONE);
		}

		// The type header is shown only on the first item of each type group
		if (position == 0)
		{
			viewHolder.mTypeText.setText(typeDesc);
			viewHolder.mTypeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// Compares with the previous item's type. For example, types 0,0,1 show headers on
			// rows 0 and 2 only. Both branches set the header's visibility because a recycled row
			// may carry the other state.
			if (data.type.equals(getItem(position - 1).type))
			{
				viewHolder.mTypeLayout.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.mTypeText.setText(typeDesc);
				viewHolder.mTypeLayout.setVisibility(View.VISIBLE);
			}
		}
		// Listeners are rebuilt on every bind. The handler ignores position and branches on the
		// clicked view's id.
		InitListener(viewHolder, position);

	}

	private void InitListener(ViewHolder viewHolder, int position)
	{
		UserOnClickListener onChickListener = new UserOnClickListener();
		viewHolder.mInvitation.setOnClickListener(onChickListener);
		viewHolder.mFolloTv.setOnClickListener(onChickListener);

	}

	/**
	 * Only the follow and invitation views get this listener. Any other id falls through with no
	 * action.
	 */
	private class UserOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.follow_tv)
			{
				toFollowOther();
			}
			else if (v.getId() == R.id.invitation)
			{
				toInvitationOther();
			}
		}
	}

	private void toFollowOther()
	{
		ToastUtils.showCommToast(mContext);
	}

	private void toInvitationOther()
	{
		ToastUtils.showCommToast(mContext);
	}

	/**
	 * Holds the adapter through a WeakReference, so a pending download does not keep it reachable.
	 * A finished download triggers a redraw, and a failure leaves the list untouched.
	 */
	private static class ImageDownloadListener implements ImageDownloader.OnDownloadListener
	{

		private WeakReference<AddContactsAdapter> mAdapterRef;

		public ImageDownloadListener(AddContactsAdapter adapter)
		{
			mAdapterRef = new WeakReference<AddContactsAdapter>(adapter);
		}

		@Override
		public void onSuccess(Bitmap bitmap)
		{
			AddContactsAdapter adapter = mAdapterRef.get();
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailed()
		{

		}
	}
}
