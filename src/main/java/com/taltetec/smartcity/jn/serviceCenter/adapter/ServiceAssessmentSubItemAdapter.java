package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.bean.GuideData;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 办事指南列表适配器：每行显示指南名称和副标题
 */
public class ServiceAssessmentSubItemAdapter extends BaseAdapter {

	private Context mContext;

	private List<GuideData> mInfolist;

	private class ViewHolder {
		@ViewInject(R.id.info_title)
		public TextView mInfoTitle;

		@ViewInject(R.id.info_subtitle)
		public TextView mInfoSubtitle;
	}

	public ServiceAssessmentSubItemAdapter(Context context, List<GuideData> list) {
		mContext = context;
		mInfolist = list;
	}

	public void setData(List<GuideData> list) {
		mInfolist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public GuideData getItem(int position) {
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_assessment_sub_item, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GuideData data = mInfolist.get(position);
		viewHolder.mInfoTitle.setText(data.name);
		viewHolder.mInfoSubtitle.setText(data.subtitle);
		return convertView;
	}
}
