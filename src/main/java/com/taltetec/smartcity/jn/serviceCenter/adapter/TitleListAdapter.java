/*
 * Template for two-line rows. Subclasses choose the title and subtitle text for each item. This
 * class holds the list, recycles rows and binds them in the service_adapter_assessment_sub_item
 * layout. Data comes from the constructor or setData and is kept by reference, not copied.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 标题列表适配器：每行显示标题和副标题（办事指南、政策法规、城市风采共用）
 */
public abstract class TitleListAdapter<T> extends BaseAdapter {

	private Context mContext;

	/**
	 * Read by reference; getCount needs it to be non-null.
	 */
	private List<T> mInfolist;

	private class ViewHolder {
		@ViewInject(R.id.info_title)
		public TextView mInfoTitle;

		@ViewInject(R.id.info_subtitle)
		public TextView mInfoSubtitle;
	}

	public TitleListAdapter(Context context, List<T> list) {
		mContext = context;
		mInfolist = list;
	}

	/** 行标题 */
	protected abstract String getTitle(T data);

	/** 行副标题 */
	protected abstract String getSubtitle(T data);

	public void setData(List<T> list) {
		mInfolist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public T getItem(int position) {
		// A null list or an out-of-range position gives null instead of throwing.
		if (mInfolist != null && position >= 0 && mInfolist.size() > position) {
			return mInfolist.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated once and keeps its holder in the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_assessment_sub_item, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		T data = mInfolist.get(position);
		// Both lines are set again on every bind, so a recycled row never shows text from its
		// previous item.
		viewHolder.mInfoTitle.setText(getTitle(data));
		viewHolder.mInfoSubtitle.setText(getSubtitle(data));
		return convertView;
	}
}
