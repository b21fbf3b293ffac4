package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.bean.CityStyle;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 城市风采列表适配器：每行显示标题和来源
 */
public class CityStyleListAdapter extends BaseAdapter {

	private Context mContext;

	private List<CityStyle> mInfolist;

	private class ViewHolder {
		@ViewInject(R.id.info_title)
		public TextView mInfoTitle;

		@ViewInject(R.id.info_subtitle)
		public TextView mInfoSource;
	}

	public CityStyleListAdapter(Context context, List<CityStyle> list) {
		mContext = context;
		mInfolist = list;
	}

	public void setData(List<CityStyle> list) {
		mInfolist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public CityStyle getItem(int position) {
		return mInfolist.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_assessment_sub_item, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CityStyle data = mInfolist.get(position);
		viewHolder.mInfoTitle.setText(data.title);
		viewHolder.mInfoSource.setText(data.source);
		return convertView;
	}
}
