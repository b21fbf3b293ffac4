/*
 * Shows Sex values as single-text rows for a popup list. Male and Female map to their strings, and
 * any other value, including null, maps to the unknown label. refreshData swaps in a new list and
 * redraws.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.bean.User.Sex;

import java.util.ArrayList;
import java.util.List;

public class SexPickerAdapter extends BaseAdapter {
	private List<Sex> mSexList;
	private Context mContext;
	
	public SexPickerAdapter(Context context){
		mContext=context;
		// Starts with an empty list so the count is 0 before the first refreshData call.
		// refreshData needs a non-null list.
		mSexList=new ArrayList<>();
	}
	
	public void refreshData(List<Sex> sexList){
		mSexList=sexList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mSexList.size();
	}

	@Override
	public Sex getItem(int position) {
		// Has no range check, so an out-of-range position throws.
		return mSexList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row stores its holder in its tag through initView, and a reused row reads it back.
		if(convertView==null){
			convertView = initView();
		}
		Sex sex=getItem(position);
		ViewHolder viewHolder=(ViewHolder) convertView.getTag();
		if(sex==Sex.Male){
			viewHolder.mPopupInfo.setText(mContext.getString(R.string.male));
		}else if(sex==Sex.Female){
			viewHolder.mPopupInfo.setText(mContext.getString(R.string.female));
		}else{
			viewHolder.mPopupInfo.setText(mContext.getString(R.string.sex_unknown));
		}
		
		return convertView;
	}
	
	@SuppressLint("InflateParams")
	private View initView(){
		// Inflating with no parent means the root layout params in the XML are not applied.
		View view=LayoutInflater.from(mContext).inflate(R.layout.popup_list_item, null);
		ViewHolder holder=new ViewHolder();
		holder.mPopupInfo=(TextView) view.findViewById(R.id.infos);
		view.setTag(holder);
		return view;
	}
	
	private class ViewHolder{
		public TextView mPopupInfo;
	}

}
