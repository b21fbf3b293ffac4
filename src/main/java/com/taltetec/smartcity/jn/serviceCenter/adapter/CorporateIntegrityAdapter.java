/*
 * Binds a list of CorporateData into rows of four text views: distance, name, the register value
 * shown in the grade view, and Location. getView inflates and injects a ViewHolder once per new
 * row view and reuses it through the view's tag. setData replaces the list and redraws.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.bean.fake.CorporateData;

import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class CorporateIntegrityAdapter extends BaseAdapter{
	private Context mContext;
	private List<CorporateData> mInfolist;
	
	public CorporateIntegrityAdapter(Context context,List<CorporateData> infolist){
		mContext = context;
		mInfolist = infolist;
	}
	/**
	 * Swaps in the new list reference and redraws; getCount calls size() on it, so it must not be
	 * null.
	 */
	public void setData(List<CorporateData> infolist){
		mInfolist = infolist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public CorporateData getItem(int position) {
		// Returns null for a null list or an out-of-range position instead of throwing.
		return (mInfolist!=null && position>=0 && mInfolist.size()>position)?mInfolist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row view is inflated and injected once, with its holder kept in the tag for later
		// reuse.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_corporate_integrity, parent, false);
			ViewInjectUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		filldata(holder, position);
		return convertView;
	}
	
	private void filldata(ViewHolder holder, int position) {
		// Goes through getItem, which returns null out of range; positions passed by the list view
		// are within getCount, so bean is set when bound normally.
		CorporateData bean = getItem(position);
		
		holder.mDistance.setText(bean.distance);
		holder.mName.setText(bean.name);
		// The register field is what appears in the view with id grade.
		holder.mGrade.setText(bean.register);
		holder.mLocation.setText(bean.Location);
	
	}
	/**
	 * Fields are filled by ViewInjectUtils.inject from each inflated row view.
	 */
	private class ViewHolder{
		@ViewInject(R.id.distance)
		public TextView mDistance;
		@ViewInject(R.id.name)
		public TextView mName;
		@ViewInject(R.id.grade)
		public TextView mGrade;
		@ViewInject(R.id.location)
		public TextView mLocation;
	}
}
