/*
 * Lists complaint categories, one per row, showing each getName result in the
 * service_adapter_report_type layout. The list passed to the constructor or to setData is read
 * directly, so it must be non-null whenever the list view asks for rows.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.bean.Complaint;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 投诉分类列表适配器：每行显示分类名称
 */
public class ReportTypeAdapter extends BaseAdapter {

	private Context mContext;

	private List<Complaint.ComplaintType> mInfolist;

	private class ViewHolder {
		@ViewInject(R.id.info_title)
		public TextView mInfoTitle;
	}

	public ReportTypeAdapter(Context context, List<Complaint.ComplaintType> list) {
		mContext = context;
		mInfolist = list;
	}

	public void setData(List<Complaint.ComplaintType> list) {
		mInfolist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the list is null.
		return mInfolist.size();
	}

	@Override
	public Complaint.ComplaintType getItem(int position) {
		// There is no range check, so the position must lie inside the list.
		return mInfolist.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_report_type, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mInfoTitle.setText(mInfolist.get(position).getName());
		return convertView;
	}
}
