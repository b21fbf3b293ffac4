/*
 * Lists contact names for a search screen, one string per row. getView inflates a row once, lets
 * ViewInjectUtils bind the holder fields named by @ViewInject ids, and reuses that holder through
 * the row's tag; filldata then writes only the name. A nested listener holds the adapter weakly
 * and redraws it when an image download succeeds.
 */
package com.taltetec.smartcity.jn.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.downloader.ImageDownloader;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class SearchContactsAdapter extends BaseAdapter {

	private Context mContext;

	private List<String> mInfolist;
	private ImageDownloadListener mListener;

	public SearchContactsAdapter(Context context, List<String> data) {
		mContext = context;
		mInfolist = data;
	}

	public void setData(List<String> data) {
		mInfolist = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Unlike getItem this has no null check, so the list given to the constructor or setData
		// must not be null.
		return mInfolist.size();
	}

	@Override
	public String getItem(int position) {
		// Returns null for a null list or an out-of-range position, e.g. position 3 of a 3-item
		// list.
		return mInfolist != null && position >= 0 && mInfolist.size() > position ? mInfolist.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_contacts_serach, parent,
					false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		filldata(viewHolder, position);
		return convertView;
	}

	private void filldata(ViewHolder viewHolder, int position) {
		// Reads the list directly rather than through getItem, so the position must be in range.
		viewHolder.mUserName.setText(mInfolist.get(position));
	}

	private class ViewHolder {
		@ViewInject(R.id.user_name)
		public TextView mUserName;
		@ViewInject(R.id.follow_tv_other)
		public TextView mOtherFollow;
		@ViewInject(R.id.follow_tv)
		public TextView mFolloTv;
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;
	}

	/**
	 * Static with a weak reference, so a pending download does not keep the adapter and its
	 * context alive; once the adapter is collected, success does nothing.
	 */
	private static class ImageDownloadListener implements ImageDownloader.OnDownloadListener {

		private WeakReference<SearchContactsAdapter> mAdapterRef;

		public ImageDownloadListener(SearchContactsAdapter adapter) {
			mAdapterRef = new WeakReference<SearchContactsAdapter>(adapter);
		}

		@Override
		public void onSuccess(Bitmap bitmap) {
			SearchContactsAdapter adapter = mAdapterRef.get();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailed() {
		}
	}
}
