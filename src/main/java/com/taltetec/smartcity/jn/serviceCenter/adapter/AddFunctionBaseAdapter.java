/*
 * Lists the services of one module and lets the user toggle each one into or out of the
 * common-service set. Each row shows the item's name and icon, and its add icon is marked selected
 * when ServiceMoudleMannager.getCommonService() contains the item. A tap flips that mark, rereads
 * the ServiceIndicator list stored as JSON in preferences under "commonService"/"service", adds or
 * removes the indicator for this module position and row position, hands the list to
 * ServiceMoudleMannager.loadCommonService and writes it back as JSON. The module position given to
 * the constructor goes into every indicator this adapter writes.
 */
package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.utils.GsonUtils;
import com.taltetec.smartcity.jn.utils.PreferenceUtils;
import com.taltetec.smartcity.jn.utils.ServiceMoudleMannager;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class AddFunctionBaseAdapter  extends BaseAdapter{
	
	/**
	 * Index of this adapter's module; paired with a row position, it forms each ServiceIndicator.
	 */
	private int mMoudlePosition;
	private Context mContext;
	private List<ServiceMoudleMannager.ServiceItem> mInfolist;
	
	public AddFunctionBaseAdapter(Context context,List<ServiceMoudleMannager.ServiceItem> infolist,int moudlePostion){
		mContext = context;
		mInfolist = infolist;
		mMoudlePosition=moudlePostion;
	}
	/**
	 * Swaps in the new list reference and redraws; getCount calls size() on it, so it must not be
	 * null.
	 */
	public void setData(List<ServiceMoudleMannager.ServiceItem> infolist){
		mInfolist = infolist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public ServiceMoudleMannager.ServiceItem getItem(int position) {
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
		// Standard recycling: a new row view is inflated and injected once, its holder stored in
		// the tag, and recycled views reuse that holder.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_service_add_function, parent, false);
			ViewInjectUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		filldata(holder, position);
		return convertView;
	}
	
	private void filldata(ViewHolder holder, int position) {
		// Reads the item straight from the list by position; the selected mark depends on
		// contains(), and so on how ServiceItem compares for equality.
		ServiceMoudleMannager.ServiceItem bean = mInfolist.get(position);
		
		holder.mInfoTitle.setText(mContext.getText(bean.nameId));
		holder.mFunctionLogo.setBackgroundResource(bean.drawableId);
		holder.mAddFunction.setSelected(ServiceMoudleMannager.getCommonService().contains(bean));
		// A new listener is made on each bind so that it carries the current position and holder
		// of the recycled row.
		holder.mAllLayout.setOnClickListener(new ClickListener(position, holder));
	}
	private class ViewHolder{
		@ViewInject(R.id.info_title)
		public TextView mInfoTitle;
		@ViewInject(R.id.add_function)
		private ImageView mAddFunction;
		@ViewInject(R.id.logo)
		private ImageView mFunctionLogo;
		@ViewInject(R.id.all_layout)
		public RelativeLayout mAllLayout;
	
	}
	private class ClickListener implements View.OnClickListener{
		private int mPosition = 0;
		private ViewHolder mViewHolder=null;
		public ClickListener(int postion,ViewHolder viewHolder) {
			mPosition = postion;
			mViewHolder = viewHolder;
		}
		
		@Override
		public void onClick(View v) {
			// The saved list is reread on every tap; when parsing yields null, an empty list is
			// used so the first toggle can still be saved.
			final String serviceIndicatorStr=PreferenceUtils.getString(mContext, "commonService", "service", null);
			List<ServiceMoudleMannager.ServiceIndicator> services=GsonUtils.parseJson(serviceIndicatorStr, new TypeToken<List<ServiceMoudleMannager.ServiceIndicator>>() {});
			if(services==null){
				services=new ArrayList<ServiceMoudleMannager.ServiceIndicator>();
			}
			// The indicator refers to an item by module index and row position, not by the item
			// object.
			ServiceMoudleMannager.ServiceIndicator serviceIndicator=new ServiceMoudleMannager.ServiceIndicator(mMoudlePosition, mPosition);
			// The icon's current mark decides the direction: a selected row is unmarked and its
			// indicator removed, and an unselected row is marked and its indicator added; remove
			// finds the stored entry through ServiceIndicator equality.
			if(mViewHolder.mAddFunction.isSelected()){
				mViewHolder.mAddFunction.setSelected(false);
				services.remove(serviceIndicator);
			}else{
				mViewHolder.mAddFunction.setSelected(true);
				services.add(serviceIndicator);
			}
			// The in-memory common services are updated before the same list is saved, so both
			// hold the same entries.
			ServiceMoudleMannager.loadCommonService(services);
			PreferenceUtils.putString(mContext, "commonService", "service", GsonUtils.objectToJson(services));
		}
	}
}
