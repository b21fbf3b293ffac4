package com.taltetec.smartcity.jn.homepage.adapter;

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
 * 工作进度列表适配器，每行一条文字
 */
public class DetailScheduleAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mInfolist;

	public DetailScheduleAdapter(Context context, List<String> data) {
		this.mContext = context;
		this.mInfolist = data;
	}

	public void setData(List<String> data) {
		this.mInfolist = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public String getItem(int position) {
		return mInfolist == null || position < 0 || mInfolist.size() <= position ? null : mInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.homepager_adapter_detail_schedule, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mInfoTitle.setText(mInfolist.get(position));
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.info_title)
		public TextView mInfoTitle;
	}
}
